/*
 * Loads a subject's question-type info from the homework API, keeps it as JSON in shared
 * preferences under one fixed key, and reads the type order back from there. fetchQuestionTypes
 * writes the cache only from its success callback. getQuestionTypeOrder reads whatever was last
 * saved and falls back to per-subject defaults.
 */
package com.obbelix.whitehorse.questiontype

import android.util.Log
import com.obbelix.ailearn.lib.cache.CacheManager
import com.obbelix.ailearn.lib.common.utils.QuestionTypeForSubjectUtils
import com.obbelix.ailearn.lib.extensions.JsonUtil
import com.obbelix.whitehorse.homework.model.QuestionTypeBean
import com.obbelix.whitehorse.utils.ApiClient
import com.obbelix.whitehorse.utils.RequestHelper

/**
 * description 题型相关工具类
 */
object QuestionTypeUtils {
    /**
     * 题型信息持久化到sp
     */
    private fun saveToSp(bean: QuestionTypeBean) {
        // The key carries no subject or grade, so each save replaces the previous one.
        CacheManager.saveStringToSP("key_subject_question_type", JsonUtil.toJson(bean))
    }

    /**
     * 从sp读取题型信息
     */
    private fun loadFromSp(): QuestionTypeBean? {
        val questionTypeJson = CacheManager.getStringFromSP("key_subject_question_type")
        // Null or empty text yields null without parsing.
        return if (questionTypeJson.isNullOrEmpty().not()) {
            JsonUtil.parse(questionTypeJson!!, QuestionTypeBean::class.java)
        } else null
    }


    /**
     * 从服务器获取题型信息，并持久化
     */
    fun fetchQuestionTypes(subjectId: Int, grade: Int) {
        RequestHelper.subscribe(ApiClient.getHomeworkApi()?.getQuestionTypes(subjectId, grade)!!, object : RequestHelper.Callback<QuestionTypeBean> {
            override fun onStart() {
            }

            // Null data leaves the existing cache untouched.
            override fun onSuccess(data: QuestionTypeBean?) {
                data?.let {
                    saveToSp(it)
                }
            }

            // Failures are only logged, and the old cached value stays.
            override fun onError(e: Throwable) {
                Log.e("QuestionTypeUtils", "e = " + Log.getStackTraceString(e))
            }
        })
    }

    /**
     * 返回题型顺序，缓存中没有时按学科和年级取默认顺序
     */
    fun getQuestionTypeOrder(subjectId: Int, grade: Int): List<Int> {
        val questionTypeBean = loadFromSp()
        var questionTypeIds = questionTypeBean?.queTypeOrder
        // For example, a cached bean whose queTypeOrder is empty falls through to the defaults for
        // subjectId and grade.
        if (questionTypeIds.isNullOrEmpty()) {
            questionTypeIds = QuestionTypeForSubjectUtils.getQuestionTypeListFromSubject(subjectId, grade)
        }
        return questionTypeIds ?: ArrayList()
    }
}
