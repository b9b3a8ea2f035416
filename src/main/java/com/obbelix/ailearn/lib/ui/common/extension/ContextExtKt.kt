/*
 * Context helpers that show a toast with a chosen layout, gravity and length, and that send app
 * exit and logout broadcasts.
 */
package com.obbelix.ailearn.lib.ui.common.extension

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.obbelix.resources.AppResources
import com.obbelix.ailearn.lib.extensions.getScreenDensity

/**
 * 在当前界面居中的toast
 */
fun Context.showToastWithGravity(message: String,
                                 msgTime: Boolean = false,
                                 positon: Int = Gravity.CENTER,
                                 customLayout: Boolean = false) {
    val inflater: LayoutInflater = LayoutInflater.from(this)
    var layout: View? = null
    var textView: TextView? = null
    // customLayout picks between two layouts; if the chosen layout has no text view, a
    // NullPointerException is raised.
    if (customLayout) {
        layout = inflater.inflate(AppResources.LayoutIds.view_comm_toast, null)
        textView = layout.findViewById(AppResources.IdRes.toast_text)
    } else if (!customLayout) {
        layout = inflater.inflate(AppResources.LayoutIds.comm_tip_message_layout, null)
        textView = layout.findViewById(AppResources.IdRes.comm_tip_msg_tv)
    }
    if (textView == null) {
        throw NullPointerException()
    }
    textView.text = message

    val toast = Toast(this.applicationContext)
    toast.duration = if (msgTime) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
    // Top and bottom toasts are offset from their edge by 50 times the screen density, which is
    // 100 px at density 2.0; other gravities use no offset.
    val offsetY = if (Gravity.TOP == positon) {
        (50 * this.applicationContext.getScreenDensity()).toInt()
    } else if (Gravity.BOTTOM == positon) {
        (50 * this.applicationContext.getScreenDensity()).toInt()
    } else {
        0
    }
    toast.setGravity(positon, 0, offsetY)
    toast.view = layout
    toast.show()
}

/**
 * 发送广播退出当前APP
 */
fun Context.exitCurrentApp() {
    val exitIntent = Intent("broadcast_action_current_app_exit")
    // A local broadcast reaches only receivers registered in this process.
    LocalBroadcastManager.getInstance(this.applicationContext).sendBroadcast(exitIntent)
}

/**
 * 退出所有的APP
 */
fun Context.exitAllApp() {
    val exitIntent = Intent("broadcast_action_obbelix_app_exit")
    // Sent through the system rather than locally, so receivers in other apps listening for this
    // action also get it.
    this.applicationContext.sendBroadcast(exitIntent)
}

fun Context.logout(msg: String? = "") {
    val intent = Intent("broadcast_action_logout")
    // The message travels as the msg extra, which defaults to an empty string.
    intent.putExtra("msg", msg)
    LocalBroadcastManager.getInstance(this.applicationContext).sendBroadcast(intent)
}
