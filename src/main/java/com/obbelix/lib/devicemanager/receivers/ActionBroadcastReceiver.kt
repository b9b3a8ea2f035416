/*
 * Turns incoming broadcast intents into DeviceManager calls. The intent action picks the call, and
 * any list, path or package name comes from string extras. Handling is gated on the package name
 * of the app hosting the receiver. If that name does not match the hard-coded value, every intent
 * is ignored. Each branch makes a fresh DeviceManager.getDeviceManager(context) call, and the
 * receiver keeps no state between broadcasts.
 */
package com.obbelix.lib.devicemanager.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.obbelix.lib.devicemanager.DeviceManager

/**
 *
 * 设备配置指令广播接收器
 *
 * 这里提供对外Action接口
 * 每个Action对应需要调用的方法，以及可以他们的参数
 *
 */
class ActionBroadcastReceiver : BroadcastReceiver() {
    /**
     * Both parameters are nullable here, so the early return below is the only guard before
     * context and intent are used.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }
        //允许通过广播的方式写入配置信息的包必须是指定包
        when (context.packageName) {

            "com.ailearn.manager" -> {
                // An action that matches none of the branches below falls through without effect
                // or error.
                when (intent.action) {
                    //App配置
                    ACTION_WRITE_APP_WHITE_LIST -> {
                        // getStringArrayListExtra returns null when the extra is absent, and that
                        // null is handed straight to setAppWhiteList; the whole stored list is
                        // replaced, not merged.
                        intent.getStringArrayListExtra(PARAM_APP_WHITE_LIST).apply {
                            DeviceManager.getDeviceManager(context).setAppWhiteList(this)
                        }
                    }
                    ACTION_SILENT_INSTALL -> {
                        // The APK path is passed to installSilently as is, including null when
                        // PARAM_APK_PATH is missing.
                        intent.getStringExtra(PARAM_APK_PATH).let {
                            DeviceManager.getDeviceManager(context).installSilently(it)
                        }
                    }
                    ACTION_SILENT_UNINSTALL -> {
                        // The package name from PARAM_PACKAGE_NAME goes directly to
                        // uninstallSilently, and no check is made that the package exists.
                        intent.getStringExtra(PARAM_PACKAGE_NAME).let {
                            DeviceManager.getDeviceManager(context).uninstallSilently(it)
                        }
                    }
                    ACTION_WRITE_NETWORK_WHITE_LIST -> {
                        intent.getStringArrayListExtra(PARAM_NETWORK_WHITE_LIST).apply {
                            DeviceManager.getDeviceManager(context).setUrlWhiteList(this)
                        }
                    }
                    ACTION_WRITE_NETWORK_APP_WHITE_LIST -> {
                        intent.getStringArrayListExtra(PARAM_NETWORK_APP_WHITE_LIST).apply {
                            // The network-app whitelist is written through setBlockedList, the
                            // same setter WhiteListActivity uses for its network-app type.
                            DeviceManager.getDeviceManager(context).setBlockedList(this)
                        }
                    }
                    //onKey配置
                    ACTION_ENABLE_BUTTONS_ALL -> {
                        // Sets back, recent and home together in that order; the single-key
                        // actions below change only one of the three.
                        DeviceManager.getDeviceManager(context).apply {
                            setBackEnabled(true)
                            setRecentEnabled(true)
                            setHomeEnabled(true)
                        }
                    }
                    ACTION_DISABLE_BUTTONS_ALL -> {
                        DeviceManager.getDeviceManager(context).apply {
                            setBackEnabled(false)
                            setRecentEnabled(false)
                            setHomeEnabled(false)
                        }
                    }
                    ACTION_ENABLE_BUTTON_BACK -> {
                        DeviceManager.getDeviceManager(context).setBackEnabled(true)
                    }
                    ACTION_ENABLE_BUTTON_HOME -> {
                        DeviceManager.getDeviceManager(context).setHomeEnabled(true)
                    }
                    ACTION_ENABLE_BUTTON_RECENT -> {
                        DeviceManager.getDeviceManager(context).setRecentEnabled(true)
                    }
                    ACTION_DISABLE_BUTTON_BACK -> {
                        DeviceManager.getDeviceManager(context).setBackEnabled(false)
                    }
                    ACTION_DISABLE_BUTTON_HOME -> {
                        DeviceManager.getDeviceManager(context).setHomeEnabled(false)
                    }
                    ACTION_DISABLE_BUTTON_RECENT -> {
                        DeviceManager.getDeviceManager(context).setRecentEnabled(false)
                    }
                    //ALL SETTINGS
                    ACTION_ENABLE_ALL_SETTINGS -> {
                        // Makes all setting entries visible or hidden at once, with no per-item
                        // control.
                        DeviceManager.getDeviceManager(context).setSettingVisible(true)
                    }
                    ACTION_DISABLE_ALL_SETTINGS -> {
                        DeviceManager.getDeviceManager(context).setSettingVisible(false)
                    }
                    //Wifi设置更改允许与禁止
                    ACTION_ENABLE_WIFI_ADVANCED_OPTION -> {
                        // Only the Wi-Fi advanced options are toggled; the rest of the Wi-Fi
                        // settings are not touched here.
                        DeviceManager.getDeviceManager(context).setWifiAdvancedEnabled(true)
                    }
                    ACTION_DISABLE_WIFI_ADVANCED_OPTION -> {
                        DeviceManager.getDeviceManager(context).setWifiAdvancedEnabled(false)
                    }
                    //通知栏允许与禁止
                    ACTION_ENABLE_NOTIFICATION_CENTER -> {
                        // The notification-centre actions map onto setSystemUiEnabled.
                        DeviceManager.getDeviceManager(context).setSystemUiEnabled(true)
                    }
                    ACTION_DISABLE_NOTIFICATION_CENTER -> {
                        DeviceManager.getDeviceManager(context).setSystemUiEnabled(false)
                    }
                }
            }
        }
    }

    /**
     * Senders must use these exact strings as the intent action. For example,
     * ACTION_ENABLE_BUTTONS_ALL has the value "action_enable_button_all", with "button" in the
     * singular, so a hand-typed plural would match nothing.
     */
    companion object {
        //写app白名单
        const val ACTION_WRITE_APP_WHITE_LIST = "action_write_app_white_list"

        //写入联网App白名单
        const val ACTION_WRITE_NETWORK_APP_WHITE_LIST = "action_write_network_app_white_list"

        //静默安装
        const val ACTION_SILENT_INSTALL = "action_silent_install"

        //静默删除
        const val ACTION_SILENT_UNINSTALL = "action_silent_uninstall"

        //写联网在白名单
        const val ACTION_WRITE_NETWORK_WHITE_LIST = "action_write_network_white_list"

        //一放全放
        const val ACTION_ENABLE_BUTTONS_ALL = "action_enable_button_all"

        //一锁全锁
        const val ACTION_DISABLE_BUTTONS_ALL = "action_disable_button_all"

        //启用或禁用BACK键
        const val ACTION_ENABLE_BUTTON_BACK = "action_enable_button_back"

        //启用或禁用HOME键
        const val ACTION_ENABLE_BUTTON_HOME = "action_enable_button_home"

        //启用或禁用RECENT键
        const val ACTION_ENABLE_BUTTON_RECENT = "action_enable_button_recent"

        //启用或禁用BACK键
        const val ACTION_DISABLE_BUTTON_BACK = "action_disable_button_back"

        //启用或禁用HOME键
        const val ACTION_DISABLE_BUTTON_HOME = "action_disable_button_home"

        /**
         * Pairs with ACTION_ENABLE_BUTTON_RECENT; both call setRecentEnabled, with false and true.
         */
        const val ACTION_DISABLE_BUTTON_RECENT = "action_disable_button_recent"

        //启用或禁用所有设置项
        const val ACTION_ENABLE_ALL_SETTINGS = "action_enable_all_settings"

        /**
         * Pairs with ACTION_ENABLE_ALL_SETTINGS through setSettingVisible(false).
         */
        const val ACTION_DISABLE_ALL_SETTINGS = "action_disable_all_settings"

        //启用或禁用Wifi高级设置
        const val ACTION_ENABLE_WIFI_ADVANCED_OPTION = "action_enable_wifi_advanced_option"

        /**
         * Pairs with ACTION_ENABLE_WIFI_ADVANCED_OPTION through setWifiAdvancedEnabled(false).
         */
        const val ACTION_DISABLE_WIFI_ADVANCED_OPTION = "action_disable_wifi_advanced_option"

        //启用通知栏
        const val ACTION_ENABLE_NOTIFICATION_CENTER = "action_enable_notification_center"

        //禁用通知栏
        const val ACTION_DISABLE_NOTIFICATION_CENTER = "action_disable_notification_center"

        //参数：应用白名单
        const val PARAM_APP_WHITE_LIST = "param_app_white_list"

        //参数：联网应用白名单
        const val PARAM_NETWORK_APP_WHITE_LIST = "param_network_app_white_list"

        //参数：安装apk的路径
        const val PARAM_APK_PATH = "param_apk_path"

        //参数：需要删除的App包名
        const val PARAM_PACKAGE_NAME = "param_package_name"

        //参数：联网域名白名单
        const val PARAM_NETWORK_WHITE_LIST = "param_network_white_list"
    }
}
