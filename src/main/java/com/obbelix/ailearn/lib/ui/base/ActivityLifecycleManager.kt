/*
 * Tracks the process's activities through one Application.ActivityLifecycleCallbacks object, which
 * does nothing until it is registered with the Application. Created activities are added to a list
 * of weak references and get the fragment lifecycle callbacks. Resumed activities become the top
 * activity. Destroyed activities are removed and have the fragment callbacks detached. finishAll
 * uses the list to close every tracked activity, and the top reference lets callers find the
 * foreground activity while it is still usable.
 */
package com.obbelix.ailearn.lib.ui.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.obbelix.ailearn.android.event.UserEvent
import com.obbelix.ailearn.lib.ui.base.backflow.BackFlow
import com.obbelix.ailearn.lib.ui.common.IPageRecord
import java.lang.ref.WeakReference

class ActivityLifecycleManager private constructor() {
    companion object {
        /**
         * A lazy delegate over a holder object, so the single instance is built on first access.
         */
        val sInstance by lazy { Holder.instance }
    }

    private object Holder {
        val instance = ActivityLifecycleManager()
    }

    private var mTopActivity: WeakReference<Activity>? = null
    private var mWActivityList = ArrayList<WeakReference<Activity>>()

    /**
     * Returns the most recently resumed activity only while it is still referenced and neither
     * finishing nor destroyed. If the list is empty it returns null, even when a top reference is
     * still set.
     */
    fun getTopAliveActivity(): Activity? {
        if (mWActivityList.size > 0) {
            if (mTopActivity != null && mTopActivity!!.get() != null) {
                val activity = mTopActivity!!.get()!!
                return if (activity.isFinishing || activity.isDestroyed) {
                    null
                } else {
                    mTopActivity!!.get()
                }
            }
        }
        return null
    }

    fun finishAll() {
        synchronized(mWActivityList) {
            for (storedActivity in mWActivityList) {
                val activity = storedActivity.get()
                activity?.finish()
            }
        }
    }

    /**
     * Records a page event only on a fresh creation. A non-null savedInstanceState means the
     * activity is being recreated, so it is not counted again. Pages whose code is null are
     * skipped.
     */
    private fun pageStatistics(activity: Activity?, savedInstanceState: Bundle?) {
        if (activity != null && savedInstanceState == null && activity is IPageRecord) {
            val code = activity.getPageCode()
            if (code != null) {
                UserEvent(code).submitForRecord()
            }
        }
    }

    val mActivityLifecycleCB = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            if (activity != null) {
                mWActivityList.add(WeakReference(activity))
            }

            if (activity != null && activity is FragmentActivity) {
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(FragmentLifecycleManager.sInstance.mFragmentLifecycleCB, true)
            }
            pageStatistics(activity, savedInstanceState)
        }

        override fun onActivityStarted(activity: Activity?) {
        }

        override fun onActivityResumed(activity: Activity?) {
            if (activity != null) {
                mTopActivity = WeakReference(activity)
            }
            BackFlow.onActivityResumedCallBackFlow(activity)
        }

        override fun onActivityPaused(activity: Activity?) {
        }

        override fun onActivityStopped(activity: Activity?) {
        }

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity?) {
            if (activity != null) {
                // WeakReference compares by identity, so match on the referenced activity
                mWActivityList.removeAll { it.get() === activity }
            }

            if (activity != null && activity is FragmentActivity) {
                activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(FragmentLifecycleManager.sInstance.mFragmentLifecycleCB)
            }
        }

    }

}
