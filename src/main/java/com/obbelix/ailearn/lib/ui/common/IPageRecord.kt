package com.obbelix.ailearn.lib.ui.common

/**
 * A page whose views are recorded as an event under its page code (see ActivityLifecycleManager).
 */
interface IPageRecord {
    /**
     * Null means the view is not recorded.
     */
    fun getPageCode(): String?
}
