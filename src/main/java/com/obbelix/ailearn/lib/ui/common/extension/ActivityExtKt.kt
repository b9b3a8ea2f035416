/*
 * Activity helpers for a tag-keyed loading dialog, a loading fragment placed in a container, and
 * starting and finishing activities with shared transition animations. Each fragment helper except
 * the finder returns early once the activity is no longer alive.
 */
package com.obbelix.ailearn.lib.ui.common.extension

import android.app.Activity
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import com.obbelix.resources.AppResources
import com.obbelix.ailearn.lib.extensions.isActivityAlive
import com.obbelix.ailearn.lib.ui.fragment.LoadingFragment
import com.obbelix.ailearn.lib.ui.widgets.dialog.CommLoadingDialog

private const val TAG_LOADING_DIALOG: String = "tag_loading_dialog"

/**
 *显示动画dialog
 */
fun FragmentActivity.showLoadingDialog(message: String? = null) {
    if (!isActivityAlive) return
    // Reuses the dialog already registered under the tag, so repeated calls update one dialog
    // instead of stacking new ones; a fragment of another class under the tag is replaced by a new
    // instance.
    var dialog = supportFragmentManager.findFragmentByTag(TAG_LOADING_DIALOG)
    if (dialog == null || dialog !is CommLoadingDialog) {
        dialog = CommLoadingDialog()
    }
    // Showing a dialog that is already added would throw, so in that case only the message is
    // updated.
    if (!dialog.isAdded) dialog.show(supportFragmentManager, TAG_LOADING_DIALOG)
    dialog.setContentMessage(message)
}

/**
 *取消动画dialog
 */
fun FragmentActivity.cancelLoadingDialog() {
    if (!isActivityAlive) return
    val fragment = supportFragmentManager.findFragmentByTag(TAG_LOADING_DIALOG)
    if (fragment != null && fragment is DialogFragment) {
        // Allowing state loss lets the dismissal go through even after the activity state has been
        // saved.
        fragment.dismissAllowingStateLoss()
    }
}

fun FragmentActivity.addLoadingFragment(resId: Int) {
    if (!isActivityAlive) return
    supportFragmentManager.beginTransaction().add(resId, LoadingFragment(), LoadingFragment.TAG)
        .commit()
}

fun FragmentActivity.findLoadingFragment(): LoadingFragment? {
    val fragment = supportFragmentManager.findFragmentByTag(LoadingFragment.TAG)
    if (fragment != null) {
        // Expects only a LoadingFragment under this tag; any other fragment there makes the cast
        // throw.
        return fragment as LoadingFragment
    }
    return null
}

fun FragmentActivity.removeLoadingFragment() {
    if (!isActivityAlive) return
    val loadingFragment = findLoadingFragment()
    loadingFragment?.remove()
}


/**
 * 关闭当前activity
 */
fun Activity.finishActivityAnimation() {
    overridePendingTransition(AppResources.AnimRes.activity_trans_in, AppResources.AnimRes.activity_trans_out)
    finish()
}

/**
 * 启动一个Activity
 */
fun Activity.startActivityAnimation(intent: Intent) {
    startActivity(intent)
    // Called right after startActivity so the animation applies to that launch.
    overridePendingTransition(AppResources.AnimRes.activity_trans_in, AppResources.AnimRes.activity_trans_out)
}
