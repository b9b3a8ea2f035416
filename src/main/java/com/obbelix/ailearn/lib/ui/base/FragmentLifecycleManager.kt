package com.obbelix.ailearn.lib.ui.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.obbelix.ailearn.android.event.UserEvent
import com.obbelix.ailearn.lib.ui.common.IPageRecord

/**
 * Process-wide singleton; its callbacks are registered on every FragmentActivity by
 * ActivityLifecycleManager and record the views of fragments that are IPageRecords.
 */
class FragmentLifecycleManager private constructor() {
    companion object {
        /**
         * lazy is synchronized by default, so all threads get one instance.
         */
        val sInstance by lazy { FragmentLifecycleManager() }
    }

    /**
     * The callback keeps no state, so one object serves every fragment manager.
     */
    val mFragmentLifecycleCB = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentCreated(fm: FragmentManager?, f: Fragment?, savedInstanceState: Bundle?) {
            // As for activities, a fragment recreated from saved state is not counted again.
            if (savedInstanceState == null && f is IPageRecord) {
                // A null page code records nothing.
                f.getPageCode()?.let { UserEvent(it).submitForRecord() }
            }
        }
    }
}
