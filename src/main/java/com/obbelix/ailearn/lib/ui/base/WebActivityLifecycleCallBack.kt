package com.obbelix.ailearn.lib.ui.base

/**
 * Lifecycle of a web container activity, handed on to the page (see LifecycleCallBackHandler).
 */
interface WebActivityLifecycleCallBack {
    /**
     * Each method follows the activity callback of the same name.
     */
    fun onResume()
    fun onPause()
    fun onDestroy()
}
