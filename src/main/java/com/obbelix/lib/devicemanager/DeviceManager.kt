/*
 * Picks and caches one DevicePolicy per process from the device's brand and model, and offers
 * helpers to read a system property and inspect an APK. getDeviceManager builds the policy once: a
 * null context gives an uncached no-op, delegate-mode devices outside the manager app get a
 * broadcast-based policy, and other models map to a policy per model. Later calls return the
 * cached instance whatever context they pass.
 */
package com.obbelix.lib.devicemanager

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import com.obbelix.lib.devicemanager.policy.BroadcastDevicePolicy
import com.obbelix.lib.devicemanager.policy.DevicePolicy
import com.obbelix.lib.devicemanager.policy.HisenseDeviceManager
import com.obbelix.lib.devicemanager.policy.HuaweiDevicePolicy
import com.obbelix.lib.devicemanager.policy.InstallerDeviceManager
import com.obbelix.lib.devicemanager.policy.NoopDeviceManager

/**
 * Ai学设备管理工具类
 */
object DeviceManager {

    /**
     * Set on the first call with a non-null context and never cleared, so the chosen policy lasts
     * for the process.
     */
    private var cachedManager: DevicePolicy? = null

    /**
     * 获取系统版本
     *
     * @return 系统版本
     */
    val systemVersion: String
        get() = getSystemProperty("ro.software.version", "unknown")

    // 判断本APP是否Ai学 manager APP
    @JvmStatic
    fun isAiLearnApp(context: Context): Boolean {
        return "com.ailearn.manager" == context.packageName
    }


    @JvmStatic
    fun getCustomizedDevice(): CustomizedDevice {
        // Builds the key as BRAND_MODEL; for example brand "Foo" and model "Bar 1" become "Foo_Bar
        // 1", which must equal a CustomizedDevice.model exactly.
        return CustomizedDevice.fromModel("${Build.BRAND}_${Build.MODEL}")
    }

    @JvmStatic
    @Synchronized
    fun getDeviceManager(context: Context?): DevicePolicy {
        if (context == null) {
            return NoopDeviceManager()
        }
        if (cachedManager != null) {
            return cachedManager!!
        }
        val customizedDevice = getCustomizedDevice()
        // The delegate check runs before the when, so a delegate-mode model reaches its own policy
        // only inside the manager package itself.
        if (customizedDevice.isDelegateMode && !isAiLearnApp(context)) {
            // 代理模式, 通过广播由代理APP安装
            cachedManager = BroadcastDevicePolicy(context)
            return cachedManager!!
        }
        cachedManager = when (customizedDevice) {
            CustomizedDevice.HISENSE_E81, CustomizedDevice.HISENSE_E9, CustomizedDevice.HISENSE_HITV300C -> HisenseDeviceManager(
                context.applicationContext,
                customizedDevice
            )
            CustomizedDevice.LENOVO_TB8X04F -> InstallerDeviceManager(context.applicationContext)
            CustomizedDevice.HUAWEI_T3 -> HuaweiDevicePolicy(context.applicationContext)
            CustomizedDevice.UNKNOWN -> NoopDeviceManager()
        }
        return cachedManager!!
    }

    @JvmStatic
    private fun getSystemProperty(propName: String, defaultValue: String): String {
        try {
            // SystemProperties is read by reflection; any failure, such as the class or method
            // being unavailable, prints the trace and falls back to defaultValue.
            val clazz = Class.forName("android.os.SystemProperties")
            val getMethod = clazz.getMethod("get", String::class.java, String::class.java)
            return getMethod.invoke(clazz, propName, defaultValue) as String
        } catch (e: Exception) {
            e.printStackTrace()
            return defaultValue
        }

    }

    @JvmStatic
    fun getApplicationInfoFromApk(context: Context?, apkPath: String): ApplicationInfo? {
        if (context == null) {
            return null
        }
        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageArchiveInfo(
            apkPath,
            PackageManager.GET_ACTIVITIES
        )
        return packageInfo?.applicationInfo
    }


}
