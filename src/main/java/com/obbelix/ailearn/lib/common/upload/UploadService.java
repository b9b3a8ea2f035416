/*
 * Runs image uploads in the background: each start request carries a task of type 1 as a text
 * extra, which is parsed with Gson and posted as a multipart form to the task's callback URL on
 * its own thread. The task id stays in a shared static list from start until the upload ends, so
 * isUploading can report it. Each worker stops the service with its own start id.
 */
package com.obbelix.ailearn.lib.common.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.util.Map;
import java.util.Vector;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadService extends Service {
    public static final String NEW_SOCIAL_SHARE = "new_social_share";
    public static final String SUBJECT_OF_NEW_FEED = "subject_of_new_feed";
    public static final String LIVE_FEED_BEAN = "live_feed_bean";
    public static final String IMG_URL = "img_url";
    public static final String EXTRA_ACTION = "_action";
    public static final String EXTRA_TYPE = "_type";
    public static final String FEED_UPLOAD_RESULT = "feed_upload_result";
    public static final String UPLOAD_PROGRESS = "upload_progress";
    public static final String UPLOAD_TASK_ID = "upload_task_id";
    public static final String FEED_ID = "feed_id";
    public static final String SID = "sid";
    public static final String AID = "aid";
    public static final String LIVE_ORDER_ID = "live_order_id";

    // 应用之间扩展数据传输
    public static final String EXTRA_UPLOAD = "com.obbelix.bangbang.upload.extra_upload";

    // 正在上传的图片名
    private static Vector<String> uploadingTaskIndexs = new Vector<String>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 图片任务（类型 1）：把图片连同回调参数提交到任务的回调地址，完成后移出上传中列表
     * (stands in for the object-storage upload, whose SDK is not available, and its callback)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String extra = intent == null ? null : intent.getStringExtra(EXTRA_UPLOAD);
        // Requests with no extra or a type other than 1 stop at once; stopSelf(startId) stops the
        // service only if no newer start request has arrived.
        if (extra == null || intent.getIntExtra(EXTRA_TYPE, 0) != 1) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final UploadImageTask task = new Gson().fromJson(extra, UploadImageTask.class);
        // Added before the thread starts, so isUploading is already true when onStartCommand
        // returns.
        uploadingTaskIndexs.add(task.getTaskId());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    upload(task);
                } catch (Exception e) {
                    Log.e("UploadService", "upload " + task.getTaskId() + " failed", e);
                }
                // The catch above swallows failures, so the id is removed after both success and
                // error.
                uploadingTaskIndexs.remove(task.getTaskId());
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private static void upload(UploadImageTask task) throws Exception {
        File image = new File(task.getImagePath());
        // String.valueOf turns a null uid into the text "null"; the file part is named after the
        // task id and sent as image/png.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(UploadImageTask.UID, String.valueOf(task.getUid()))
                .addFormDataPart("file", task.getTaskId(), RequestBody.create(MediaType.parse("image/png"), image));
        if (task.getParams() != null) {
            for (Map.Entry<String, String> entry : task.getParams().entrySet()) {
                body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Request request = new Request.Builder().url(task.getCallbackUrl()).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Any non-2xx status becomes an exception, which the worker logs; try-with-resources
            // closes the response either way.
            if (!response.isSuccessful()) {
                throw new Exception("http " + response.code());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Vector is synchronized, which matters because the main thread adds ids while worker threads
     * remove them.
     */
    public static boolean isUploading(String index) {
        return uploadingTaskIndexs.contains(index);
    }
}
