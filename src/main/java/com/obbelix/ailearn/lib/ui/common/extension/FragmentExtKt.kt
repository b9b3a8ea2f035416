/*
 * Fragment versions of the loading dialog helpers, which check that both the activity and the
 * fragment are alive and then delegate to the host activity's helpers.
 */
package com.obbelix.ailearn.lib.ui.common.extension

import android.support.v4.app.Fragment
import com.obbelix.ailearn.lib.extensions.isActivityAlive
import com.obbelix.ailearn.lib.extensions.isFragmentAlive

/**
 *显示动画dialog
 */
fun Fragment.showLoadingDialog(message: String? = null) {
    if (!isActivityAlive || !isFragmentAlive) return
    activity?.showLoadingDialog(message)
}

/**
 *取消动画dialog
 */
fun Fragment.cancelLoadingDialog() {
    if (!isActivityAlive || !isFragmentAlive) return
    activity?.cancelLoadingDialog()
}
