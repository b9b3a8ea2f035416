/*
 * Builds image upload tasks and hands them to UploadService through an intent. The context comes
 * from a static field set by the constructor, so an Uploader must be created before any
 * uploadImage call.
 */
package com.obbelix.ailearn.lib.common.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

@SuppressLint("SimpleDateFormat")
public class Uploader {
    private static Context context;
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

    public Uploader(Context context) {
        Uploader.context = context;
    }

    public static String getTaskId() {
        String uuid = UUID.randomUUID().toString();
        // Yields an eight-digit yyyyMMdd date, a dash, a random UUID and ".png"; UploadService
        // also uses it as the uploaded file's name.
        return sdf.format(new Date()) + "-" + uuid + ".png";
    }

    public static final String uploadImage(String uid, String imagePath, String callbackUrl,
                                           Map<String, String> params) {
        return uploadImage(
                getUploadImageTash(null, uid, imagePath, callbackUrl, params));
    }

    public static UploadImageTask getUploadImageTash(String taskId, String uid, String imagePath, String callbackUrl,
                                                     Map<String, String> params){
        if (taskId == null) {
            taskId = getTaskId();
        }
        String callbackBody = null;
        // Without a callback URL the body stays null; with one but no params it becomes an empty
        // string.
        if (callbackUrl != null) {
            StringBuffer sb = new StringBuffer();
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if ("text".equals(entry.getKey())) {
                        try {
                            callbackBody = URLEncoder.encode(entry.getValue(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        callbackBody = entry.getValue();
                    }
                    // Each entry adds "&key=value", so {a=1} gives "&a=1" with a leading
                    // ampersand; only the value under key "text" is URL-encoded as UTF-8.
                    sb.append("&").append(entry.getKey()).append("=").append(callbackBody);
                }
            }
            callbackBody = sb.toString();
        }
        return new UploadImageTask(uid, taskId, imagePath, callbackUrl, callbackBody, params);
    }

    public static final String uploadImage(UploadImageTask task) {
        Context context = Uploader.context;
        Intent intent = new Intent(context, UploadService.class);
        // The task travels as its toString text, which UploadService parses with Gson.
        intent.putExtra(UploadService.EXTRA_UPLOAD, task.toString());
        intent.putExtra(UploadService.EXTRA_TYPE, task.getTaskType());
        context.startService(intent);
        // Returns as soon as the service is asked to start, before the upload finishes.
        return task.getTaskId();
    }

}
