/*
 * Describes one image upload: the local image path, user id, callback URL and body, and extra form
 * fields, plus an optional success/failure listener. Both full constructors set the task type to
 * 1, the type UploadService accepts, while the no-arg constructor leaves every field unset.
 */
package com.obbelix.ailearn.lib.common.upload;

import java.util.Map;

public class UploadImageTask extends UploadTask {
    /**
     * Key names; UploadService uses UID as the form field carrying the user id.
     */
    public static final String AID = "aid";
    public static final String SID = "sid";
    public static final String BLUR_VALUE = "blur_value";
    public static final String RES_TYPE = "res_type";
    public static final String PHOTO_TYPE = "photoType";

    public static final String OCR_TIME = "ocrTime";
    public static final String SUBJECT = "subject";
    public static final String UID = "uid";
    public static final String LIVE_ORDER_ID = "liveOrderId";

    private static final long serialVersionUID = -2613884349725576072L;
    private String imagePath;
    private String callbackBody;
    private String callbackUrl;
    private String uid;

    public UploadImageTask(String uid, String taskId, String aid, String imagePath,
            String callbackBody) {
        // The aid value is what the superclass receives here; callbackUrl and params stay null.
        super(aid, 1);
        this.uid = uid;
        this.imagePath = imagePath;
        this.callbackBody = callbackBody;
    }

    public UploadImageTask(String uid, String taskId, String imagePath, String callbackUrl,
            String callbackBody, Map<String, String> params) {
        // Type 1 is the value UploadService checks before uploading.
        super(taskId, 1);
        this.uid = uid;
        this.callbackUrl = callbackUrl;
        this.imagePath = imagePath;
        this.callbackBody = callbackBody;
        // The map is stored as given, so later changes by the caller show up in the task.
        this.params = params;
    }

    public UploadImageTask() {
    }

    public String getCallbackBody() {
        return callbackBody;
    }

    public void setCallbackBody(String callbackBody) {
        this.callbackBody = callbackBody;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Each entry becomes an extra form field in UploadService; null means none.
     */
    private Map<String, String> params;

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public interface UploadImageListener {
        public void uploadSuccess();

        public void uploadFailed();
    }

    UploadImageListener mListener;

    public void setListener(UploadImageListener listener) {
        this.mListener = listener;
    }

    public UploadImageListener getListener() {
        return mListener;
    }
}
