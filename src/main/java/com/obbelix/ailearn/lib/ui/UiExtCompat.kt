/*
 * Exposes Kotlin UI extension functions as @JvmStatic methods for Java callers: loading dialogs,
 * animated activity transitions and toasts. It also sends the app's exit and logout broadcasts.
 * Current-app exit and logout use LocalBroadcastManager, so only receivers in this process get
 * them. Exiting all apps sends a normal system broadcast from the application context.
 */
package com.obbelix.ailearn.lib.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.LocalBroadcastManager
import android.view.Gravity
import com.obbelix.ailearn.lib.ui.common.extension.cancelLoadingDialog
import com.obbelix.ailearn.lib.ui.common.extension.finishActivityAnimation
import com.obbelix.ailearn.lib.ui.common.extension.showLoadingDialog
import com.obbelix.ailearn.lib.ui.common.extension.showToastWithGravity
import com.obbelix.ailearn.lib.ui.common.extension.startActivityAnimation

object UiExtCompat {

    @JvmStatic
    fun showLoadingDialog(activity: FragmentActivity, message: String? = null) = activity.showLoadingDialog(message)

    /**
     * Java callers get an empty-string message here, while the two-argument form defaults to null
     * when called from Kotlin.
     */
    @JvmStatic
    fun showLoadingDialog(activity: FragmentActivity) = showLoadingDialog(activity, "")

    @JvmStatic
    fun cancelLoadingDialog(activity: FragmentActivity) = activity.cancelLoadingDialog()

    @JvmStatic
    fun finishActivityAnimation(activity: Activity) = activity.finishActivityAnimation()

    @JvmStatic
    fun startActivityAnimation(activity: Activity, intent: Intent) = activity.startActivityAnimation(intent)

    @JvmStatic
    fun showToastWithGravity(context: Context, message: String, showFlame: Boolean = false, gravity: Int = Gravity.CENTER, iconRotate: Boolean = false) =
        context.showToastWithGravity(message, showFlame, gravity, iconRotate)

    @JvmStatic
    fun exitCurrentApp(context: Context) {
        LocalBroadcastManager.getInstance(context.applicationContext)
                .sendBroadcast(Intent("broadcast_action_current_app_exit"))
    }

    @JvmStatic
    fun exitAllApp(context: Context) {
        context.applicationContext.sendBroadcast(Intent("broadcast_action_obbelix_app_exit"))
    }

    /**
     * The tip is sent under the "msg" extra and may be null, since the parameter type allows it.
     */
    @JvmStatic
    fun logout(context: Context, logoutTipStr: String? = "") {
        val intent = Intent("broadcast_action_logout")
        intent.putExtra("msg", logoutTipStr)
        LocalBroadcastManager.getInstance(context.applicationContext).sendBroadcast(intent)
    }

    @JvmStatic
    fun showLoadingDialog(fragment: Fragment, message: String? = null) = fragment.showLoadingDialog(message)

    @JvmStatic
    fun cancelLoadingDialog(fragment: Fragment) = fragment.cancelLoadingDialog()

}
