/*
 * Builds the file name and download folder for an upgrade package; the full path is null whenever
 * external storage isn't mounted, so callers must check for null.
 */
package com.obbelix.ailearn.lib.common.update.util;

import android.content.Context;
import android.os.Environment;

public class ApkComm {
    public static String getUpgradeApkName(Context context, int version) {
        // Version 12 yields the package name followed directly by "12.apk", with no separator.
        return context.getPackageName() + String.valueOf(version) + ".apk";
    }

    public static String getUpgradeApkPath() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory() + "/download";
        } else {
            return null;
        }
    }

    public static String getUpgradeApkFile(Context context, int version) {
        String dir = ApkComm.getUpgradeApkPath();
        if (dir != null) {
            return dir + "/" + ApkComm.getUpgradeApkName(context, version);
        } else {
            return null;
        }
    }
}
