package com.obbelix.whitehorse.homework.model

import com.obbelix.aixue.android.lib.networking.model.BaseResponse

/**
 *
 * description 服务器返回的题型信息
 */
data class QuestionTypeBean(var subjectID: Int?, var subjectName: String?, var queTypeInfo: List<QuestionTypeInfo>?, var queTypeOrder: List<Int>?) : BaseResponse()
