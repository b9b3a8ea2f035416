package com.obbelix.ailearn.lib.common.utils;

import android.content.Context;
import android.util.Log;

import com.obbelix.account.AppAccountManager;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.common.upload.Uploader;
import com.obbelix.ailearn.lib.extensions.StringUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class CacheStoreUtil {

    /**
     * where all of the app data are stored:
     * log, cache, image and so on.
     */
    public static final String OBBELIX_DIR = "/obbelix";

    /**
     * where the cache files are stored.
     */
    public static final String OBBELIX_CACHE = OBBELIX_DIR + "/cache";

    /**
     * where the image caches are stored.
     * the image caches here are different from the cache above.
     */
    public static final String OBBELIX_IMAGES = OBBELIX_DIR + "/images";

    /**
     * where the draw path are stored.
     */
    public static final String OBBELIX_DRAWS = OBBELIX_DIR + "/draws";

    /**
     * file name prefix of user pictures
     */
    public static final String UFILE_HEADER = "u-";

    /**
     * where the logs are stored.
     */
    public static final String OBBELIX_LOGS = OBBELIX_DIR + "/logs";

    /**
     * file name prefix of pictures taken by the camera.
     */
    public static final String TAKE_CAMERA_PIC_PATH = "camera_pic_temp";

    public static final String OBBELIX_EVENTS = OBBELIX_DIR + "/events";

    public static final String OBBELIX_PEN_EVENTS = OBBELIX_DIR + "/pen_events";

    /**
     * get the dir used for cache
     */
    public static File getCacheDir(Context context) {
        return BaseStoreUtil.getRootDir(context, OBBELIX_CACHE, false);
    }

    /**
     * method to get the image cache dir
     */
    public static File getImagesDir(Context context) {
        return BaseStoreUtil.getRootDir(context, OBBELIX_IMAGES, false);
    }

       /**
     * method to get the image cache dir
     */
    public static File getImagesDir(Context context,String prefixDir) {
        return BaseStoreUtil.getRootDir(context, OBBELIX_IMAGES + "/" + prefixDir, false);
    }

    /**
     * method to get the log dir
     */
    public static File getLogsDir(Context context) {
        return BaseStoreUtil.getRootDir(context, OBBELIX_LOGS, false);
    }

    public static File getUserEventDir(Context context) {
        return BaseStoreUtil.getRootDir(context, OBBELIX_EVENTS, false);
    }

    public static File getPenEventDir(Context context) {
        return BaseStoreUtil.getRootDir(context, OBBELIX_PEN_EVENTS, false);
    }

    /**
     * method to get the take camera pic path
     */
    public static String getCameraPicPath(Context context) {
        File picDir = BaseStoreUtil.getRootDir(context, OBBELIX_IMAGES, true);
        if (picDir == null) {
            return null;
        }
        // The millisecond timestamp makes each camera path distinct, for example
        // ".../camera_pic_temp1700000000000.png". This is the only getter here that passes true to
        // getRootDir.
        return new StringBuffer().append(picDir.getAbsolutePath()).append("/")
                .append(TAKE_CAMERA_PIC_PATH).append(System.currentTimeMillis()).append(".png").toString();
    }

    /**
     * method to get the draws image save path
     */
    public static String getDrawPath(Context context, String errorId, int index) {
        File picDir = BaseStoreUtil.getRootDir(context, OBBELIX_IMAGES, false);
        if (picDir == null) {
            return null;
        }
        return new StringBuffer().append(picDir.getAbsolutePath()).append("/")
                .append(UFILE_HEADER).append(errorId).append("_").append(index).append(".png").toString();
    }

    /**
     * method to get the path a step/step image saved
     */
    public static String getDrawPath(Context context, int stepType, String stepId, String errorId, int index) {
        File picDir = BaseStoreUtil.getRootDir(context, OBBELIX_DRAWS, false);
        if (picDir == null) {
            return null;
        }
        StringBuffer b = new StringBuffer();
        b.append(picDir.getAbsolutePath()).append("/").append(UFILE_HEADER)
                .append(AppAccountManager.getUserId()).append("_").
                append(stepType).append("_").append(stepId).append("_");
        if (errorId != null) {
            b.append(errorId).append("_");
        }
        b.append(index).append(".png");
        return b.toString();
    }

    /**
     * Deletes every file whose name starts with the same prefix getDrawPath builds, which covers
     * every index. With a null errorId the prefix also matches files that have any errorId.
     */
    public static final void deleteDrawPics(Context context, int stepType, String stepId, String errorId) {
        File picDir = BaseStoreUtil.getRootDir(context, OBBELIX_DRAWS, false);
        if (picDir == null) {
            return;
        }
        final StringBuffer fileWithoutIndex = new StringBuffer();
        fileWithoutIndex.append(UFILE_HEADER).append(AppAccountManager.getUserId()).append("_").
                append(stepType).append("_").append(stepId).append("_");
        if (errorId != null) {
            fileWithoutIndex.append(errorId);
            fileWithoutIndex.append("_");
        }
        File[] deleteFiles = picDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (!pathname.isFile()) {
                    return false;
                }

                String name = pathname.getName();
                return name.startsWith(fileWithoutIndex.toString());
            }
        });

        // listFiles returns null when the directory cannot be read; then there is nothing to delete.
        if (deleteFiles == null) {
            return;
        }
        for (File file : deleteFiles) {
            FileUtils.deleteQuietly(file);
        }
    }

    public static void moveImg(Context context, String srcPath, String targetFileName) {
        // The target name is hashed with MD5, so the same targetFileName always maps to the same
        // cache file. moveFile fails when that destination already exists.
        String disPath = getCacheDir(context) + "/" + StringUtil.md5Encrypt(targetFileName);
        try {
            FileUtils.moveFile(new File(srcPath), new File(disPath));
            Logger.error("ljj", "remove img success, srcPath:" + srcPath + " ,disPath:" + disPath);
        } catch (IOException e) {
            Logger.warn("obbelix", Log.getStackTraceString(e));
            Logger.error("ljj", "remove img fail:" + srcPath + " ,disPath:" + disPath);
        }
    }


    /**
     * get the cache size of the cache dir and the image dir
     *
     * @throws Exception
     */
    public static long getCacheSize(Context context) throws Exception {
        long folderSize = 0;
        File cacheDir = getCacheDir(context);
        File imageCacheDir = getImagesDir(context);
        if (cacheDir != null) {
            folderSize += FileUtils.sizeOfDirectory(cacheDir);
        }
        if (imageCacheDir != null) {
            folderSize += FileUtils.sizeOfDirectory(imageCacheDir);
        }
        return folderSize;
    }

    /**
     * delete all of the cache
     *
     * @throws Exception
     */
    public static boolean deleteCache(Context context) throws Exception {
        boolean succFlag = true;
        File cacheDir = getCacheDir(context);
        if (cacheDir != null) {
            try {
                FileUtils.cleanDirectory(cacheDir);
            } catch (Exception e) {
                succFlag = false;
                Logger.warn("obbelix", Log.getStackTraceString(e));
            }
        }
        File imageDir = getImagesDir(context);
        if (imageDir != null) {
            try {
                FileUtils.cleanDirectory(imageDir);
            } catch (Exception e) {
                succFlag = false;
                Logger.warn("obbelix", Log.getStackTraceString(e));
            }
        }
        return succFlag;
    }


    /**
     * method to get the base url to save crop pic
     */
    public static String getCropPicPath(Context context) {

        File picDir = BaseStoreUtil.getRootDir(context, OBBELIX_IMAGES, false);
        if (picDir == null) {
            return null;
        }
        // The path has no extension and takes its name from the current upload task id.
        return new StringBuffer().append(picDir.getAbsolutePath()).append("/")
                .append(UFILE_HEADER).append(Uploader.getTaskId()).toString();
    }

}
