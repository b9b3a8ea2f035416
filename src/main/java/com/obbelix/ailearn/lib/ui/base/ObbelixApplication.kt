package com.obbelix.ailearn.lib.ui.base

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager

/**
 * Base application of the apps: tracks activities (page views, back flow, finishing all) and
 * answers the logout and exit broadcasts sent by Context.logout, GoLoginHandler, exitCurrentApp
 * and exitAllApp.
 */
abstract class ObbelixApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Registered in onCreate, before any activity exists, so every activity is tracked from
        // its start.
        registerActivityLifecycleCallbacks(ActivityLifecycleManager.sInstance.mActivityLifecycleCB)
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        // Local broadcasts stay inside this process. Only the all-apps exit is registered
        // system-wide.
        localBroadcastManager.registerReceiver(logoutReceiver, IntentFilter(ACTION_LOGOUT))
        localBroadcastManager.registerReceiver(exitReceiver, IntentFilter(ACTION_CURRENT_APP_EXIT))
        // The exit of all apps is a system-wide broadcast.
        registerReceiver(exitReceiver, IntentFilter(ACTION_OBBELIX_APP_EXIT))
    }

    /**
     * Called on the logout broadcast with its "code" (a number, 0 when absent) and "msg".
     */
    abstract fun handleLogout(kickedOffCode: Int, message: String)

    /**
     * Prepares the X5 web kernel before the first web page (QbSdk.initX5Environment with the real
     * SDK). The X5 stand-in in stubs/com/tencent/smtt runs on the system WebView, which needs no
     * preparing.
     */
    fun initX5WebView() {
    }

    /**
     * Property initializers run at construction, before onCreate, so both receivers exist when
     * they are registered.
     */
    private val logoutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // code arrives as a string: "401" gives 401, and a missing or non-numeric value gives
            // 0.
            handleLogout(intent.getStringExtra("code")?.toIntOrNull() ?: 0, intent.getStringExtra("msg") ?: "")
        }
    }

    private val exitReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Both exit actions do only this: finish every tracked activity.
            ActivityLifecycleManager.sInstance.finishAll()
        }
    }

    companion object {
        /**
         * Senders must use these exact strings. Changing one means the receiver no longer hears
         * its sender.
         */
        const val ACTION_LOGOUT = "broadcast_action_logout"
        const val ACTION_CURRENT_APP_EXIT = "broadcast_action_current_app_exit"
        const val ACTION_OBBELIX_APP_EXIT = "broadcast_action_obbelix_app_exit"
    }
}
