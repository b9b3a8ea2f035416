/*
 * Implements DevicePolicy by forwarding each request to six manager objects, passing
 * adminComponent, built from ObbelixDeviceAdminReceiver, as the first argument of every call.
 * Construction has side effects: the init block runs applyDefaultPolicy, which writes fixed lists
 * and flags and ends with setSystemUiEnabled(false), so each new instance reapplies that baseline.
 * Most public methods return early, or return false or an empty list, when isSupported is false,
 * which it never is here. The home, back, recent and system UI setters pass the inverse of their
 * flag, and getters turn a null result into an empty list.
 */
package com.obbelix.lib.devicemanager.policy

import android.content.ComponentName
import android.content.Context
import android.util.Log

import com.huawei.android.a.a.a_2
import com.huawei.android.a.a.b
import com.huawei.android.a.a.c
import com.huawei.android.a.a.d
import com.huawei.android.a.a.e
import com.huawei.android.a.a.f
import com.obbelix.lib.devicemanager.DeviceManagerResources
import com.obbelix.lib.devicemanager.InstallResultManager
import com.obbelix.lib.devicemanager.PackageUtils
import com.obbelix.lib.devicemanager.receivers.ObbelixDeviceAdminReceiver

import java.util.ArrayList

class HuaweiDevicePolicy(private val context: Context) : DevicePolicy() {

    /**
     * Manager instances are created once per policy object; the init block below relies on them
     * already being set.
     */
    private val phoneManager = e()
    private val appWhiteListManager = d()
    private val settingsManager = b()
    private val networkManager = c()
    private val wirelessManager = f()
    private val appManager = a_2()
    private val adminComponent = ComponentName(context, ObbelixDeviceAdminReceiver::class.java)

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below the manager fields and adminComponent; moved above them, applyDefaultPolicy would
     * run against uninitialized fields.
     */
    init {
        applyDefaultPolicy()
    }

    /**
     * Reapplied on every construction with fixed values, so changing the baseline means editing
     * this method; the final setSystemUiEnabled(false) is the last write to that flag during
     * construction.
     */
    private fun applyDefaultPolicy() {
        if (!isSupported()) {
            return
        }
        settingsManager.a(adminComponent)
        val list = ArrayList<String>().apply {
            add("com.obbelix.havocinheaven")
        }
        appWhiteListManager.c(adminComponent, list)
        settingsManager.a(
            adminComponent,
            "com.obbelix.havocinheaven",
            "com.obbelix.havocinheaven.activity.LauncherActivity"
        )
        val keys = ArrayList<String>().apply {
            add("HOME")
        }
        settingsManager.a(adminComponent, keys)
        phoneManager.k(adminComponent, true)
        phoneManager.l(adminComponent, false)
        phoneManager.a(adminComponent, true)
        phoneManager.i(adminComponent, true)
        phoneManager.e(adminComponent, true)
        phoneManager.b(adminComponent, false)
        phoneManager.c(adminComponent, true)
        phoneManager.j(adminComponent, true)

        wirelessManager.b(adminComponent, true)
        wirelessManager.a(adminComponent, true)
        wirelessManager.c(adminComponent, true)
        wirelessManager.d(adminComponent, true)

        val disallowedList = ArrayList<String>().apply {
            add("com.obbelix.havocinheaven")
        }
        appManager.a(adminComponent, disallowedList)

        val passList = ArrayList<String>().apply {
            add("com.huawei.android.launcher")
        }

        appManager.a(adminComponent, passList)

        Log.e("disallowed list: ", "print list:")
        appManager.a(adminComponent).forEach {
            Log.e("disallowed list: ", it.toString())
        }
        setSystemUiEnabled(false)
    }

    override fun setHomeEnabled(enabled: Boolean) {
        if (!isSupported()) {
            return
        }
        // The manager takes the inverse flag: setHomeEnabled(false) passes true, and the back,
        // recent and system UI setters follow the same rule.
        phoneManager.f(adminComponent, !enabled)
    }

    override fun setBackEnabled(enabled: Boolean) {
        if (!isSupported()) {
            return
        }
        phoneManager.h(adminComponent, !enabled)
    }

    override fun setRecentEnabled(enabled: Boolean) {
        if (!isSupported()) {
            return
        }
        phoneManager.g(adminComponent, !enabled)
    }

    override fun installSilently(apkPath: String?) {
        if (!isSupported()) {
            return
        }
        // A null path stops here. After the path goes to appWhiteListManager, the APK is parsed
        // again and, only if PackageUtils returns package info, its packageName and versionCode go
        // to InstallResultManager.recordAndVerify; inside run those names resolve to the
        // PackageInfo fields, not to members of this class.
        if (apkPath == null) {
            return
        }
        appWhiteListManager.a(adminComponent, apkPath)
        PackageUtils.getArchivePackageInfo(context, apkPath)?.run {
            InstallResultManager.recordAndVerify(context, packageName, versionCode)
        }
    }

    override fun uninstallSilently(packageName: String?) {
        if (!isSupported()) {
            return
        }
        // Only names containing a dot are forwarded, e.g. "com.example.app" passes and "app" is
        // ignored, with no signal to the caller either way.
        if (packageName != null && packageName.contains(".")) {
            appWhiteListManager.a(adminComponent, packageName, true)
        }
    }

    override fun setAppWhiteList(list: List<String>?): Boolean {
        if (!isSupported()) {
            // 设置app白名单
            return false
        }
        // Null or empty input returns false before the current list is read, so no manager call is
        // made.
        if (list == null || list.isEmpty()) {
            // 白名单列表为空
            return false
        }
        // 原有app白名单
        val originWhiteList = appWhiteListManager.a(adminComponent)
        // The value getAppWhiteList would return is passed to b only when it is non-null and
        // non-empty; the new list is written afterwards, and true is returned whatever those calls
        // do.
        if (originWhiteList != null && !originWhiteList.isEmpty()) {
            appWhiteListManager.b(adminComponent, originWhiteList)
        }
        appWhiteListManager.a(adminComponent, list)
        return true
    }

    override fun getAppWhiteList(): List<String> {
        if (!isSupported()) {
            // 获取app白名单
            return ArrayList()
        }
        return appWhiteListManager.a(adminComponent) ?: ArrayList()
    }

    override fun setSettingVisible(enabled: Boolean) {
        if (!isSupported()) {
            return
        }
        // true passes an empty list; false passes the setting_items string array converted to a
        // List.
        if (enabled) {
            settingsManager.a(adminComponent, ArrayList())
        } else {
            // 只显示设置白名单中的项
            val settingsList =
                context.resources.getStringArray(DeviceManagerResources.ArrayRes.setting_items)
                    .toList()
            settingsManager.a(adminComponent, settingsList)
        }
    }

    override fun setSystemUiEnabled(enabled: Boolean) {
        if (!isSupported()) {
            return
        }
        phoneManager.d(adminComponent, !enabled)
    }

    override fun setUrlWhiteList(list: List<String>?): Boolean {
        if (!isSupported()) {
            // 设置网络白名单
            return false
        }
        // Runs before the null/empty check, so a null or empty list still reaches this call and
        // the method then returns true, unlike setAppWhiteList, which returns false for the same
        // input.
        networkManager.a(adminComponent)
        if (list == null || list.isEmpty()) {
            return true
        }
        // The manager call takes an ArrayList: an ArrayList argument is reused as is and any other
        // List is copied; the manager's own Boolean result is returned.
        val whiteArrayList = if (list is ArrayList<String>) {
            list
        } else {
            ArrayList<String>().also {
                it.addAll(list)
            }
        }
        return networkManager.a(adminComponent, whiteArrayList)
    }

    override fun getUrlWhiteList(): List<String> {
        if (!isSupported()) {
            // 获取网络白名单
            return ArrayList()
        }
        // A null result from the manager becomes an empty list, so callers never receive null.
        return networkManager.b(adminComponent) ?: ArrayList()
    }

    override fun setBlockedList(list: List<String>?): Boolean {
        if (!isSupported()) {
            // 设置应用网络权限列表
            return false
        }
        // Same pattern as setUrlWhiteList, with networkManager.c before the check and
        // networkManager.b for the write; null or empty input returns true.
        networkManager.c(adminComponent)
        if (list == null || list.isEmpty()) {
            return true
        }
        // 当前需要联网的应用
        val needNetworkList = if (list is ArrayList<String>) {
            list
        } else {
            ArrayList<String>().also {
                it.addAll(list)
            }
        }
        return networkManager.b(adminComponent, needNetworkList)
    }

    override fun getBlockedList(): List<String> {
        if (!isSupported()) {
            // 获取应用网络权限列表
            return ArrayList()
        }
        return networkManager.d(adminComponent) ?: ArrayList()
    }

    /**
     * Unconditionally true, so every isSupported guard in this class passes.
     */
    override fun isSupported(): Boolean {
        return true
    }

    override fun setWifiAdvancedEnabled(enabled: Boolean) {

    }

    companion object
}
