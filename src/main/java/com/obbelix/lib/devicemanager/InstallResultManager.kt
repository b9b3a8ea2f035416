/*
 * Reports install results as an "android.intent.install.result" broadcast carrying the package
 * name and a return code of 1 or -1. recordAndVerify stores the expected version and checks the
 * installed package after 45 seconds, while SilentInstallReceiver reports success sooner on
 * PACKAGE_ADDED. Both paths go through sendBroadcastResult, which removes the package from the
 * pending map so the delayed check skips a package already reported.
 */
package com.obbelix.lib.devicemanager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object InstallResultManager {

    private val TAG = InstallResultManager::class.java.simpleName

    /**
     * Package name to expected versionCode; a present key means no result has been broadcast yet.
     */
    private val pendingInstalls = HashMap<String, Int>()


    /**
     * 安装后通过广播回传结果
     */
    private fun sendBroadcastResult(context: Context?, packageName: String, returnCode: Int) {
        if (context == null) {
            return
        }
        if (InstallResultManager.pendingInstalls.containsKey(packageName)) {
            // 避免同一个安装结果有两次广播
            InstallResultManager.pendingInstalls.remove(packageName)
        }
        val intent = Intent("android.intent.install.result")
        intent.putExtra("packageName", packageName)
        intent.putExtra("returnCode", returnCode)
        context.applicationContext.sendBroadcast(intent)
    }

    @Synchronized
    fun recordAndVerify(context: Context, packageName: String, versionCode: Int) {
        // A repeated call for the same package overwrites the expected version, and each call
        // schedules its own delayed check.
        InstallResultManager.pendingInstalls[packageName] = versionCode

        GlobalScope.launch(Dispatchers.Main) {
            delay(45_000)
            if (!InstallResultManager.pendingInstalls.containsKey(packageName)) {
                // 结果已由PACKAGE_ADDED广播回传并移出map
                return@launch
            }
            val installedInfo =
                PackageUtils.getInstalledPackage(context, packageName)
            var localCheck = 1
            // Fails when the package is absent or its versionCode differs; expecting 12 but
            // finding 11 gives -1.
            if (installedInfo == null || installedInfo.versionCode != versionCode) {
                localCheck = -1
            }
            if (localCheck == 1) {
                Log.i(TAG, "local check result : $packageName success")
            } else {
                Log.e(TAG, "local check result : $packageName failed")
                Log.e(TAG, "local version :${installedInfo?.versionCode} , target version: $versionCode")
            }
            sendBroadcastResult(context, packageName, localCheck)
        }
    }

    /**
     * 监听安装广播
     */
    class SilentInstallReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) {
                return
            }
            // In delegate mode only the manager package reports results, so other apps ignore the
            // broadcast.
            if (DeviceManager.getCustomizedDevice().isDelegateMode && !DeviceManager.isAiLearnApp(context)) {
                return
            }
            if (intent != null && Intent.ACTION_PACKAGE_ADDED == intent.action) {
                val data = intent.data
                if (data != null) {
                    val packageName = data.schemeSpecificPart
                    Log.i(TAG, "install result from receiver : $packageName success")
                    // PACKAGE_ADDED carries no version, so any addition counts as success, even
                    // for packages never passed to recordAndVerify.
                    InstallResultManager.sendBroadcastResult(context, packageName, 1)
                }
            }
        }
    }

}
