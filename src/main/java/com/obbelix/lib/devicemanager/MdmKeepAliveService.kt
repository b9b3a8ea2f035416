/*
 * Keeps the process in the foreground with a notification that stays shown while the service runs;
 * binding is not supported.
 */
package com.obbelix.lib.devicemanager

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

/**
 * 以前台服务方式运行的保活服务
 */
class MdmKeepAliveService : Service() {

    companion object {
        private const val TAG = "MdmKeepAliveService"
    }

    override fun onCreate() {
        super.onCreate()
        Log.e(TAG, "MdmKeepAliveService onCreate")
        val builder = Notification.Builder(this)
        builder.setTicker("Foreground Service Start")
        builder.setContentTitle("Ai学设备管控")
        builder.setContentText("Ai学设备管控服务正在运行")
        // startForeground needs a non-zero id, and the same id must be reused to update or remove
        // this notification.
        startForeground(20180719, builder.build())
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onDestroy() {
        Log.e(TAG, "MdmKeepAliveService onDestroy")
        super.onDestroy()
    }

}
