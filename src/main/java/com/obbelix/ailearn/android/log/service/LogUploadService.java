/*
 * Runs as an Android scheduled job that calls BiEventUploader.uploadPendingEvents and then at once
 * calls jobFinished without asking for a reschedule.
 */
package com.obbelix.ailearn.android.log.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.obbelix.ailearn.android.event.upload.BiEventUploader;
import com.obbelix.ailearn.android.log.Logger;

public final class LogUploadService extends JobService {
    @Override
    public boolean onStopJob(JobParameters parameters) {
        Logger.debug("停止上传日志和BI事件service");
        // Returning false tells JobScheduler not to retry a run that the system stopped.
        return false;
    }

    @Override
    public boolean onStartJob(JobParameters parameters) {
        Logger.debug("上传日志和BI事件service开始执行");

        BiEventUploader.uploadPendingEvents();

        this.jobFinished(parameters, false);
        return true;
    }
}
