package com.obbelix.whitehorse.homework.model

import com.obbelix.aixue.android.lib.networking.model.BaseResponse

/**
 *
 * description 题型信息
 */
data class QuestionTypeInfo(var id: Long?, var name: String?, var score: Int?) : BaseResponse()
