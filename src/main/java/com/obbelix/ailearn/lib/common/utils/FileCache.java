/*
 * Maps image URLs to files in a cache directory chosen once by the constructor. That directory is
 * /obbelix/imageCache on external storage when storage is mounted and the directory can be
 * created, otherwise the app's internal cache dir. getFile turns a network URL into a file name by
 * stripping '/' and ':'. It falls back to the MD5 of that name when the plain name does not exist,
 * and creates an empty file so the caller can write into it.
 */
package com.obbelix.ailearn.lib.common.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.extensions.StringUtil;

import java.io.File;
import java.net.URLEncoder;

public class FileCache {

    public static final String SDCard = "" + Environment.getExternalStorageDirectory();
    public static final String ROOT_PATH = SDCard + "/obbelix/";
    public static final String IMAGE_CACHE = ROOT_PATH + "imageCache/";
    public static final String IMAGE_SAVE = ROOT_PATH + "imageSave/";

    private File cacheDir;

    public FileCache(Context context) {
        // Find the dir to save cached images
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            File file = new File(ROOT_PATH);
            if (!file.exists())
                file.mkdir();
            cacheDir = new File(IMAGE_CACHE);
            if (!cacheDir.exists()) {
                cacheDir = new File(file, "imageCache");
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                if (!cacheDir.exists()) {
                    // Falls back when the external directory still could not be made.
                    cacheDir = context.getCacheDir();
                }
            }
        } else {
            cacheDir = context.getCacheDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public File getFile(String url) {
        File f = null;
        if (URLUtil.isNetworkUrl(url)) {
            String filName = filteSpecialCharacter(url);
            try {
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                f = new File(cacheDir, filName);
                // A file already saved under the plain name is preferred; otherwise the md5 name
                // is used and is created empty if absent.
                if (!f.exists()) {
                    f = new File(cacheDir, StringUtil.md5Encrypt(filName));
                }
                if (!f.exists()) {
                    f.createNewFile();
                    Logger.debug("ImageLoader", "f: not ==" + f);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If creating the file throws, the URL-encoded full URL is used as the name
                // instead, and that file is not created.
                String encodedUrl = URLEncoder.encode(url);
                f = new File(cacheDir, encodedUrl);
            }
        } else if (url.startsWith(Environment.getExternalStorageDirectory()
                .getPath())) {
            // Paths already under external storage are used as they are; any other non-network
            // string yields null.
            f = new File(url);
        }

        return f;
    }

    public static String filteSpecialCharacter(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        key = key.replaceAll("/", "");
        key = key.replaceAll(":", "");
        return key;
    }

    File getCacheDir() {
        return cacheDir;
    }
}
