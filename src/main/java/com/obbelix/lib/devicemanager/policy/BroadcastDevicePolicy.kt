/*
 * Turns each DevicePolicy call into a broadcast: the action is ACTION_PREFIX plus an operation
 * name, and any list, APK path or package name travels as an extra. Nothing is applied locally and
 * no reply is awaited, so the list setters return true unconditionally and isSupported is always
 * true. Lists are normalized by toArrayList first, and both send helpers add the same two flags
 * and send through the application context, doing nothing when the context is null.
 */
package com.obbelix.lib.devicemanager.policy

import android.content.Context
import android.content.Intent

import java.util.ArrayList

/**
 * Holds only the context; every setter is stateless and fire-and-forget.
 */
class BroadcastDevicePolicy(private val context: Context) : DevicePolicy() {

    /**
     * Each toggle picks one of two fixed action strings and sends it with no extras, e.g.
     * setHomeEnabled(false) sends action_disable_button_home.
     */
    override fun setHomeEnabled(enabled: Boolean) {
        val action =
            if (enabled) ACTION_ENABLE_BUTTON_HOME else ACTION_DISABLE_BUTTON_HOME
        sendBroadcastAction(context, action)
    }

    override fun setBackEnabled(enabled: Boolean) {
        val action =
            if (enabled) ACTION_ENABLE_BUTTON_BACK else ACTION_DISABLE_BUTTON_BACK
        sendBroadcastAction(context, action)
    }

    override fun setRecentEnabled(enabled: Boolean) {
        val action =
            if (enabled) ACTION_ENABLE_BUTTON_RECENT else ACTION_DISABLE_BUTTON_RECENT
        sendBroadcastAction(context, action)
    }

    /**
     * The path goes unchecked into the param_apk_path extra; a null path still sends the
     * broadcast, with a null extra.
     */
    override fun installSilently(apkPath: String?) {
        val intent = Intent(ACTION_SILENT_INSTALL)
        intent.putExtra(PARAM_APK_PATH, apkPath)
        sendBroadcast(context, intent)
    }

    override fun uninstallSilently(packageName: String?) {
        val intent = Intent(ACTION_SILENT_UNINSTALL)
        intent.putExtra(PARAM_PACKAGE_NAME, packageName)
        sendBroadcast(context, intent)
    }

    /**
     * Returns true once the broadcast is handed off, even if the context was null; whether any
     * receiver applied the list is not reported back. A null list goes out as an empty list, not
     * as a missing extra.
     */
    override fun setAppWhiteList(list: List<String>?): Boolean {
        val intent = Intent(ACTION_WRITE_APP_WHITE_LIST)
        val whiteList = toArrayList(list)
        intent.putStringArrayListExtra(PARAM_APP_WHITE_LIST, whiteList)
        sendBroadcast(context, intent)
        return true
    }

    override fun getAppWhiteList(): List<String> {
        return ArrayList<String>().also {
            it.add("error.not.implemented")
        }
    }

    override fun setWifiAdvancedEnabled(enabled: Boolean) {
        val action =
            if (enabled) ACTION_ENABLE_WIFI_ADVANCED_OPTION else ACTION_DISABLE_WIFI_ADVANCED_OPTION
        sendBroadcastAction(context, action)
    }

    override fun setSettingVisible(enabled: Boolean) {
        val action = if (enabled) ACTION_ENABLE_ALL_SETTINGS else ACTION_DISABLE_ALL_SETTINGS
        sendBroadcastAction(context, action)
    }

    override fun setSystemUiEnabled(enabled: Boolean) {
        val action =
            if (enabled) ACTION_ENABLE_NOTIFICATION_CENTER else ACTION_DISABLE_NOTIFICATION_CENTER
        sendBroadcastAction(context, action)
    }

    override fun setUrlWhiteList(list: List<String>?): Boolean {
        val intent = Intent(ACTION_WRITE_NETWORK_WHITE_LIST)
        val whiteList = toArrayList(list)
        intent.putStringArrayListExtra(PARAM_NETWORK_WHITE_LIST, whiteList)
        sendBroadcast(context, intent)
        return true
    }

    override fun getUrlWhiteList(): List<String> {
        return ArrayList<String>().also {
            it.add("error.not.implemented")
        }
    }


    /**
     * Sends the list under the network app white list action and extra, the same pairing used by
     * no other setter here; returns true unconditionally like the other list setters.
     */
    override fun setBlockedList(list: List<String>?): Boolean {
        val intent = Intent(ACTION_WRITE_NETWORK_APP_WHITE_LIST)
        val whiteList = toArrayList(list)
        intent.putStringArrayListExtra(PARAM_NETWORK_APP_WHITE_LIST, whiteList)
        sendBroadcast(context, intent)
        return true
    }

    override fun getBlockedList(): List<String> {
        return ArrayList<String>().also {
            it.add("error.not.implemented")
        }
    }

    /**
     * putStringArrayListExtra needs an ArrayList: null becomes a new empty list, an ArrayList is
     * passed through as the same instance, and any other List is copied element by element, e.g.
     * listOf("a", "b") becomes a new ArrayList [a, b].
     */
    private fun toArrayList(list: List<String>?): ArrayList<String> {
        return when {
            list == null -> ArrayList()
            list is ArrayList<String> -> list as ArrayList<String>
            else -> ArrayList<String>().also { arrayList ->
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val str = iterator.next()
                    arrayList.add(str)
                }
            }
        }
    }

    /**
     * Flags are added before the null check, so a null context just drops the broadcast with no
     * error. FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in apps that are in the stopped state
     * get the intent.
     */
    private fun sendBroadcastAction(context: Context?, action: String) {
        val intent = Intent(action)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        if (context == null) {
            return
        }
        context.applicationContext?.sendBroadcast(intent)
    }

    /**
     * Same as sendBroadcastAction but for an intent that already carries extras; the flags are
     * added to the caller's own intent object.
     */
    private fun sendBroadcast(context: Context?, intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        if (context == null) {
            return
        }
        context.applicationContext?.sendBroadcast(intent)
    }

    /**
     * Reports support unconditionally; nothing here checks that any receiver is registered for
     * these actions.
     */
    override fun isSupported(): Boolean {
        return true
    }

    companion object {

        /**
         * Every action string is this prefix plus an operation name, and a receiver has to match
         * the full concatenated string, e.g. action_silent_install.
         */
        private const val ACTION_PREFIX = "action_"

        private const val ACTION_DISABLE_BUTTON_HOME = "${ACTION_PREFIX}disable_button_home"
        private const val ACTION_ENABLE_BUTTON_HOME = "${ACTION_PREFIX}enable_button_home"

        private const val ACTION_DISABLE_BUTTON_BACK = "${ACTION_PREFIX}disable_button_back"
        private const val ACTION_ENABLE_BUTTON_BACK = "${ACTION_PREFIX}enable_button_back"

        private const val ACTION_DISABLE_BUTTON_RECENT = "${ACTION_PREFIX}disable_button_recent"
        private const val ACTION_ENABLE_BUTTON_RECENT = "${ACTION_PREFIX}enable_button_recent"

        private const val ACTION_SILENT_INSTALL = "${ACTION_PREFIX}silent_install"
        /**
         * Extra keys carry their own param_ prefix and are not built from ACTION_PREFIX.
         */
        private const val PARAM_APK_PATH = "param_apk_path"

        private const val ACTION_SILENT_UNINSTALL = "${ACTION_PREFIX}silent_uninstall"
        private const val PARAM_PACKAGE_NAME = "param_package_name"

        private const val ACTION_WRITE_APP_WHITE_LIST = "${ACTION_PREFIX}write_app_white_list"
        private const val PARAM_APP_WHITE_LIST = "param_app_white_list"

        private const val ACTION_DISABLE_WIFI_ADVANCED_OPTION = "${ACTION_PREFIX}disable_wifi_advanced_option"
        private const val ACTION_ENABLE_WIFI_ADVANCED_OPTION = "${ACTION_PREFIX}enable_wifi_advanced_option"

        private const val ACTION_DISABLE_ALL_SETTINGS = "${ACTION_PREFIX}disable_all_settings"
        private const val ACTION_ENABLE_ALL_SETTINGS = "${ACTION_PREFIX}enable_all_settings"

        private const val ACTION_DISABLE_NOTIFICATION_CENTER = "${ACTION_PREFIX}disable_notification_center"
        private const val ACTION_ENABLE_NOTIFICATION_CENTER = "${ACTION_PREFIX}enable_notification_center"

        private const val ACTION_WRITE_NETWORK_WHITE_LIST = "${ACTION_PREFIX}write_network_white_list"
        private const val PARAM_NETWORK_WHITE_LIST = "param_network_white_list"

        private const val ACTION_WRITE_NETWORK_APP_WHITE_LIST = "${ACTION_PREFIX}write_network_app_white_list"
        private const val PARAM_NETWORK_APP_WHITE_LIST = "param_network_app_white_list"


    }

}
