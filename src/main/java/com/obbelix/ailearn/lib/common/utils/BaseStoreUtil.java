/*
 * Finds a writable directory named by cacheChildDir, creating it when absent, by trying candidate
 * parents in a fixed order through makeFile.
 */
package com.obbelix.ailearn.lib.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class BaseStoreUtil {

    /**
     * 获取存储目录：应用外部缓存优先；不要求外部存储时依次用内部缓存、内部文件目录；最后是SD卡根目录
     */
    public static File getRootDir(Context context, String cacheChildDir, boolean isCacheOnExternalStorage) {
        File cacheDir = null;
        if (context != null) {
            cacheDir = makeFile(context.getExternalCacheDir(), cacheChildDir);
            if (cacheDir != null) {
                return cacheDir;
            }
            if (!isCacheOnExternalStorage) {
                cacheDir = makeFile(context.getCacheDir(), cacheChildDir);
                if (cacheDir != null) {
                    return cacheDir;
                }
                cacheDir = makeFile(context.getFilesDir(), cacheChildDir);
                if (cacheDir != null) {
                    return cacheDir;
                }
            }
        }
        // Reached when the context is null or no app directory worked; the SD card root is the
        // last candidate.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Still null when the root is not writable or the child cannot be made.
            return makeFile(Environment.getExternalStorageDirectory(), cacheChildDir);
        }
        // Only reached with nothing found and external storage not mounted, so this is always
        // null.
        return cacheDir;
    }

    private static File makeFile(File parent, String child) {
        // The parent must be an existing, writable directory; getExternalCacheDir may give null
        // when storage is unavailable.
        if (parent == null || !parent.isDirectory() || !parent.canWrite()) {
            return null;
        }
        File file = new File(parent, child);
        // A missing child is created with its parents; an existing entry is returned as it is, and
        // a failed mkdirs gives null.
        return !file.exists() && !file.mkdirs() ? null : file;
    }
}
