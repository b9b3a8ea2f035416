/*
 * Receives broadcasts and drops any with a null intent or no AppMessageModel extra. Passes the
 * rest to onAppMessage, which subclasses override and which by default only logs.
 */
package com.obbelix.ailearn.lib.common.ipc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * 公用消息监听广播接收者
 */
open class AppMessageReceiver : BroadcastReceiver() {
    companion object {
        const val TAG = "AppMessageReceiver"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // Logged before the null check, so even a null intent produces a log line.
        Log.d(TAG, "action:${intent?.action}")
        intent ?: return
        val message = intent.getParcelableExtra<AppMessageModel>(AppMessageConstants.KEY_APP_MSG) ?: return
        onAppMessage(context, message)
    }

    /**
     * 处理收到的APP消息，子类覆写
     */
    open fun onAppMessage(context: Context, message: AppMessageModel) {
        Log.d(TAG, "message:$message")
    }
}
