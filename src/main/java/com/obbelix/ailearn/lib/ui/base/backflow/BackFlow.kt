/*
 * Closes several stacked pages in one step. back() finishes the current page and keeps the
 * remaining count and optional data in shared static state. Each page must call
 * onActivityResumedCallBackFlow when it resumes; handleBack then offers it the data and finishes
 * it too, as long as the count is positive and its intent carries the flag set by
 * startActivityForBackFlow or addBackFlowFlagToIntent.
 */
package com.obbelix.ailearn.lib.ui.base.backflow

import android.app.Activity
import android.content.Context
import android.content.Intent

import org.json.JSONObject

object BackFlow {
    private const val EXTRA_ENABLE_BACK_FLOW = "extra_enable_back_flow"

    private var sBackCount = 0

    private var sBackData: JSONObject? = null

    /**
     * @param intent 原始的跳转意图
     */
    fun startActivityForBackFlow(context: Context, intent: Intent) {
        intent.putExtra(EXTRA_ENABLE_BACK_FLOW, true)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    fun addBackFlowFlagToIntent(intent: Intent): Intent {
        intent.putExtra(EXTRA_ENABLE_BACK_FLOW, true)
        return intent
    }

    /**
     * 用于监听actvity的resume生命周期，实现回退流
     */
    fun onActivityResumedCallBackFlow(activity: Activity?) {
        if (activity != null) {
            handleBack(activity)
        }
    }

    /**
     * @param backCount back的程度
     */
    @JvmOverloads
    fun back(activity: Activity, backCount: Int, backData: JSONObject? = null) {
        // backCount includes the current page; e.g. 3 stores 2, so the next two flagged pages also
        // close as they resume.
        sBackCount = backCount - 1
        sBackData = backData
        activity.finish()
    }

    fun back(activity: Activity) {
        back(activity, 1)
    }

    fun back(activity: Activity, backData: JSONObject?) {
        back(activity, 1, backData)
    }

    private fun handleBack(activity: Activity) {
        if (activity is IBackDataHandler && sBackData != null) {
            if (activity.backDataCallBack(sBackData)) {
                sBackData = null
            }
        }
        // 回退未结束时，关闭当前页面并继续回退
        if (!checkBackFinish(activity)) {
            sBackCount--
            activity.finish()
            // Re-checks after the decrement so count and data are cleared once the count reaches
            // 0.
            checkBackFinish(activity)
        }
    }

    /**
     * 1.sBackCount必须大于0
     * 2.intent是否带back flow flag
     */
    private fun checkBackFinish(activity: Activity): Boolean {
        // When either condition fails, both fields are cleared, so a later ordinary resume does
        // nothing.
        var isFinish = !(sBackCount > 0 &&
                activity.intent.getBooleanExtra(EXTRA_ENABLE_BACK_FLOW, false))
        if (isFinish) {
            sBackCount = 0
            sBackData = null
        }
        return isFinish
    }
}
