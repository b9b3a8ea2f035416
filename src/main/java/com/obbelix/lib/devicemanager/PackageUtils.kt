/*
 * Looks up package metadata, either for an installed app by scanning the installed list or for an
 * APK file at a given path.
 */
package com.obbelix.lib.devicemanager

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object PackageUtils {

    fun getInstalledPackage(context: Context, packageName: String): PackageInfo? {
        val packageManager = context.packageManager
        val installedPackages = packageManager
            .getInstalledPackages(0)
        // Linear scan of packages fetched with flags 0, so results carry only basic fields such as
        // versionCode; null means not installed.
        for (installedPackage in installedPackages) {
            if (installedPackage.packageName == packageName) {
                return installedPackage
            }
        }
        return null
    }

    fun getArchivePackageInfo(context: Context?, apkPath: String): PackageInfo? {
        if (context == null) {
            return null
        }
        val packageManager = context.packageManager
        return packageManager.getPackageArchiveInfo(
            apkPath,
            PackageManager.GET_ACTIVITIES
        )
    }

}
