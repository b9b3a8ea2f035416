/*
 * Base upload task holding an id and an int type; the no-argument constructor leaves them null and
 * 0.
 */
package com.obbelix.ailearn.lib.common.upload;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 上传任务基类，toString 为任务的 json，随 Intent 传给 UploadService
 */
public class UploadTask implements Serializable {
    private String taskId;
    private int taskType;

    public UploadTask() {
    }

    public UploadTask(String taskId, int taskType) {
        this.taskId = taskId;
        this.taskType = taskType;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getTaskType() {
        return taskType;
    }

    @Override
    public String toString() {
        // Gson serialises the runtime class, so subclass fields are included too.
        return new Gson().toJson(this);
    }
}
