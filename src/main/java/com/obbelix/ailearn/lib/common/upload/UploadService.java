package com.obbelix.ailearn.lib.common.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Vector;

/**
 * Binding is not supported; onBind returns null.
 */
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * True only if the index is in the shared static set of running uploads.
     */
    public static boolean isUploading(String index) {
        return uploadingTaskIndexs.contains(index);
    }
}
