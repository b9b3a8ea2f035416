/*
 * Sets up periodic event upload. scheduleUpload registers a periodic LogUploadService job, but
 * only when the calling app's package is in a fixed package list. getUploadThread hands out one
 * lazily created two-thread coroutine context shared through static state. Callers reach both
 * methods through the singleton INSTANCE.
 */
package com.obbelix.ailearn.android.log.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import java.util.Arrays;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.ThreadPoolDispatcherKt;

public final class UploadConfig {

    private UploadConfig() {
    }


    /**
     * 15 * 60 * 1000 = 900,000 ms, or 15 minutes, which is the smallest period JobScheduler
     * honours for periodic jobs.
     */
    private static long uploadIntervalMillis = 15 * 60 * 1000L;

    private static final String[] targetPackages = new String[]{"com.obbelix.whitehorse", "com.obbelix.inclassteacher", "com.obbelix.floatwidget"};


    private static CoroutineContext uploadThread;

    /**
     * Scheduling again with the same job ID replaces the earlier job rather than adding a second
     * one.
     */
    private static final int UPLOAD_JOB_ID = 1001;

    /**
     * In the apps of targetPackages, has LogUploadService upload the cached BI events every
     * uploadIntervalMillis.
     */
    public final void scheduleUpload(Context context) {
        if (Arrays.asList(targetPackages).contains(context.getPackageName())) {
            JobInfo job = new JobInfo.Builder(UPLOAD_JOB_ID, new ComponentName(context, LogUploadService.class))
                    .setPeriodic(uploadIntervalMillis)
                    .build();
            ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
        }
    }

    // Lazily creates the shared two-thread context used for uploads
    public final CoroutineContext getUploadThread() {
        if (uploadThread == null) {
            CoroutineContext executor = ThreadPoolDispatcherKt.newFixedThreadPoolContext(2, "uploadThread");
            uploadThread = executor;
        }
        return uploadThread;
    }


    public static final UploadConfig INSTANCE = new UploadConfig();


}
