/*
 * Checks a server for a newer app build, offers it in a dialog, and on confirmation either
 * installs an APK already on external storage, downloads it with FileDownloader while showing
 * progress, or hands the URL to an ACTION_VIEW intent when external storage is not mounted.
 * checkUpdate starts the flow, and showUpdateInfoDialog, doUpdate, download and installApk follow
 * in that order as the user confirms. The single obbelixUpdateDialog field is shared by every step
 * and is cleared through cancelUpdateDialog before a new dialog is built. newVersion, set from the
 * server reply, names the APK file used by download, pause and install. Outcomes without an
 * install, such as no newer version, a failed request or a declined offer, are reported through
 * the optional UpdateCallBack, while cancelling a forced update ends the process.
 */
package com.obbelix.ailearn.lib.common.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.common.update.model.Upgrade;
import com.obbelix.ailearn.lib.common.update.util.ApkComm;
import com.obbelix.ailearn.lib.common.update.views.ObbelixUpdateDialog;
import com.obbelix.ailearn.lib.extensions.AppHelper;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.ailearn.lib.extensions.NetWorkUtils;
import com.obbelix.ailearn.lib.ui.base.ActivityLifecycleManager;
import com.obbelix.aixue.android.lib.networking.ApiClient;
import com.obbelix.comm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * description: APP更新下载管理类
 */

public class UpdateDownLoadManager {
    /**
     * Looked up from the progress layout when the download dialog is built, then written by the
     * download listener's progress callback.
     */
    private ProgressBar mProgressBar;
    private TextView tvPercent;
    /**
     * The one dialog currently shown, either the offer or the download progress; each step
     * replaces it after cancelUpdateDialog has dismissed the previous one.
     */
    protected ObbelixUpdateDialog obbelixUpdateDialog;
    /**
     * Holds the application context, so dialogs take their Activity from getCurrentActivity
     * instead.
     */
    private Context context;
    /**
     * Version code of the offered build, parsed in checkUpdate; it stays 0 until a reply with data
     * arrives and selects the APK file path for download, pause and install.
     */
    private int newVersion = 0;
    /**
     * When true, the default, installApk ends the process right after starting the installer.
     */
    private boolean bExitDuringUpdate = true;

    private UpdateCallBack mUpdateCallBack;

    /**
     * Called when the flow finishes without installing, so the caller can go on with its own work.
     */
    public interface UpdateCallBack {
        void updateOver();
    }

    public UpdateDownLoadManager(Context context) {
        // Keeping the application context lets the manager outlive the Activity that created it.
        this.context = context.getApplicationContext();
    }

    public void setExitBeforeUpdate(boolean bExitDuringUpdate) {
        this.bExitDuringUpdate = bExitDuringUpdate;
    }

    public void setUpdateCallBack(UpdateCallBack updateCallBack) {
        this.mUpdateCallBack = updateCallBack;
    }

    /**
     * Sends the given value as "type" with business line "1", runs the request on the io scheduler
     * and handles the reply on the main thread because it may show a dialog. Only the first entry
     * of data is read. Example: installed code 12 with server version "13" shows the offer; server
     * version "12" calls updateOver.
     */
    public void checkUpdate(String detailUrl, String version) {
        final int nVCode = AppHelper.getCurrentVersionCode(context);
        UpdateAppAPI updateAppAPI = ApiClient.INSTANCE.createService(UpdateAppAPI.class);
        Map<String, String> params = new HashMap<>();
        params.put("type", version);
        params.put("business_line", "1");
        updateAppAPI.update(detailUrl, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Upgrade>() {
                    @Override
                    public void accept(Upgrade updateBean) throws Exception {
                        if (updateBean != null && updateBean.getStatus() == 0) {
                            if (updateBean.getData() != null && updateBean.getData().size() > 0) {
                                Upgrade.DataBean dataBean = updateBean.getData().get(0);
                                // A version that is not a whole number makes parseInt throw;
                                // RxJava's lambda observer routes that to the error consumer
                                // below, which ends the flow with updateOver.
                                newVersion = Integer.parseInt(dataBean.getVersion());
                                if (newVersion > nVCode) {
                                    showUpdateInfoDialog(dataBean);
                                } else {
                                    if (mUpdateCallBack != null) {
                                        mUpdateCallBack.updateOver();
                                    }
                                }
                            } else if (mUpdateCallBack != null) {
                                mUpdateCallBack.updateOver();
                            }
                        } else {
                            if (mUpdateCallBack != null) {
                                mUpdateCallBack.updateOver();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request or parse failures are logged and handled like having no update.
                        Logger.error(throwable.toString());
                        if (mUpdateCallBack != null) {
                            mUpdateCallBack.updateOver();
                        }
                    }
                });
    }

    /**
     * Builds the offer dialog; force equal to 1 disables the back key, and cancelling a forced
     * offer exits the process instead of reporting updateOver.
     */
    private void showUpdateInfoDialog(final Upgrade.DataBean result) {
        boolean isForce = result.getForce() == 1;
        // 先隐藏并清除之前的Dialog
        cancelUpdateDialog(false);
        Activity activity = getCurrentActivity();
        // No activity is left to show the offer on: it is dropped, as when there is no update.
        if (activity == null) {
            if (mUpdateCallBack != null) {
                mUpdateCallBack.updateOver();
            }
            return;
        }
        obbelixUpdateDialog = new ObbelixUpdateDialog(activity, context.getString(R.string.tips_update_title), result.getInfo(), isForce);
        obbelixUpdateDialog.setDisableBackKey(isForce);
        obbelixUpdateDialog.setCanceledOnTouchOutside(false);
        obbelixUpdateDialog.show();

        obbelixUpdateDialog.setLeftButtonText(context.getString(R.string.tips_update_cancel));
        obbelixUpdateDialog.setRightButtonText(context.getString(R.string.tips_update_confirm));
        obbelixUpdateDialog.setLeftButtonPositive(false);
        obbelixUpdateDialog.setRightButtonPositive(true);
        // Confirm clears the offer with a not-from-user flag before doUpdate, which may build the
        // progress dialog in the same field.
        obbelixUpdateDialog.setRightListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelUpdateDialog(false);
                doUpdate(result);
            }
        });
        // Declining dismisses as a user action and ends the flow.
        obbelixUpdateDialog.setLeftListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelUpdateDialog(true);
                if (mUpdateCallBack != null) {
                    mUpdateCallBack.updateOver();
                }
            }
        });
        final boolean isForceUpdate = isForce;
        obbelixUpdateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //如果是强制更新情况下直接退出
                if (isForceUpdate) {
                    System.exit(0);
                } else {
                    //不强制，则取消更新，检查是否还有提示请求等
                    cancelUpdateDialog(true);
                    if (mUpdateCallBack != null) {
                        mUpdateCallBack.updateOver();
                    }
                }

            }
        });
    }

    /**
     * Chooses how to obtain the APK. Example: version "13" looks in the external download
     * directory for the name ApkComm.getUpgradeApkName gives for 13; if it is there, installation
     * starts without downloading.
     */
    private void doUpdate(Upgrade.DataBean result) {
        final int versionCode = Integer.parseInt(result.getVersion());
        final String appUrl = result.getUrl();
        final boolean isForced = result.getForce() == 1;

        // 下载apk, 用户点击"确定"
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 检测sd卡是否存在
            String strDownDir = Environment.getExternalStorageDirectory() + "/download";
            File apkFile = new File(strDownDir + "/" + ApkComm.getUpgradeApkName(context, versionCode));
            if (apkFile.exists()) {
                installApk();
            } else {
                download(appUrl, isForced);
            }
        } else {
            // context 为 Application，需取当前的 Activity 打开下载地址
            Activity activity = getCurrentActivity();
            Uri uri = Uri.parse(result.getUrl());
            if (activity != null) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                activity.finish();
            }
        }
    }

    /**
     * Builds a progress dialog that back presses and outside taps cannot close, so cancelling
     * happens only through the buttons calling dialog.cancel().
     */
    private void download(final String appUrl, final boolean isForced) {
        // 先隐藏并清除之前的Dialog
        cancelUpdateDialog(false);
        // 显示下载Dialog
        obbelixUpdateDialog = new ObbelixUpdateDialog(getCurrentActivity(), "更新", R.layout.comm_view_upgrade_progress, true);
        obbelixUpdateDialog.setCanceledOnTouchOutside(false);
        obbelixUpdateDialog.setCancelable(false);
        obbelixUpdateDialog.show();
        mProgressBar = (ProgressBar) obbelixUpdateDialog.findViewById(R.id.progressBar);
        tvPercent = (TextView) obbelixUpdateDialog.findViewById(R.id.percent);

        obbelixUpdateDialog.setRightButtonText("取消");
        obbelixUpdateDialog.setRightButtonPositive(false);
        obbelixUpdateDialog.setRightListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The right button's text doubles as its state: "取消" while downloading cancels,
                // and "继续", set by the error callback, retries once getNetworkInfoType reports
                // something other than -1.
                if ("取消".equals(obbelixUpdateDialog.getRightButtonText())) {
                    dialog.cancel();
                } else if ("继续".equals(obbelixUpdateDialog.getRightButtonText())) {
                    if (NetWorkUtils.getNetworkInfoType(context) == -1) {
                        ExtCompat.showToast(context, "网络未连接，请检查网络");
                        return;
                    }
                    obbelixUpdateDialog.setRightButtonText("取消");
                    obbelixUpdateDialog.setRightButtonPositive(false);
                    obbelixUpdateDialog.showSingleButton(true);
                    // The retry reuses this dialog and its listeners, restarting only the
                    // transfer.
                    download(appUrl);
                }
            }
        });
        obbelixUpdateDialog.setLeftListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        obbelixUpdateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A forced update exits here; otherwise the task is paused by the id
                // FileDownloader derives from the URL and target path, the same pair used to start
                // it.
                if (isForced) {
                    System.exit(0);
                }
                FileDownloader.getImpl().pause(FileDownloadUtils.generateId(appUrl, ApkComm.getUpgradeApkFile(context, newVersion)));
                obbelixUpdateDialog = null;
            }
        });

        // 下载
        download(appUrl);
    }


    /**
     * Starts a transfer of appUrl into the file named by newVersion and drives the progress dialog
     * from the listener callbacks; setup runs on every call, including retries.
     */
    private void download(final String appUrl) {
        // 初始化FileDownloader
        FileDownloader.setup(context);
        //更新文件保存路径
        String strDest = ApkComm.getUpgradeApkFile(context, newVersion);
        // 开始下载
        FileDownloader.getImpl()
                .create(appUrl)
                .setPath(strDest)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void connected(BaseDownloadTask baseDownloadTask, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Casting to double before dividing avoids integer division to 0. Example:
                        // 512 of 2048 bytes gives 25, shown as "25%".
                        int percent = (int) ((double) soFarBytes / totalBytes * 100);
                        mProgressBar.setProgress(percent);
                        String strPercent = percent + "";
                        tvPercent.setText(strPercent + "%");
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Logger.info("download", "DOWNLOAD_COMPLETE");
                        tvPercent.setText("100%");
                        // The dialog is cleared before installing because installApk may end the
                        // process.
                        cancelUpdateDialog(false);
                        installApk();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // On error the dialog stays open and switches to two buttons, with "继续" on
                        // the right to retry and the left button cancelling through its listener.
                        Logger.error("download", "DOWNLOAD_ERROR ：msg " + e.toString() + " ");
                        obbelixUpdateDialog.setRightButtonText("继续");
                        obbelixUpdateDialog.setLeftButtonPositive(false);
                        obbelixUpdateDialog.setRightButtonPositive(true);
                        obbelixUpdateDialog.showSingleButton(false);
                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    /**
     * The flag is passed on to the dialog's dismiss; the field is cleared even when nothing was
     * showing, so later checks see no dialog.
     */
    private void cancelUpdateDialog(boolean isDismissFromUser) {
        if (obbelixUpdateDialog != null && obbelixUpdateDialog.isShowing()) {
            obbelixUpdateDialog.dismiss(isDismissFromUser);
        }
        obbelixUpdateDialog = null;
    }

    /**
     * True only while a dialog is actually on screen, not merely created.
     */
    public boolean isUpdateDialogExist() {
        return (obbelixUpdateDialog != null && obbelixUpdateDialog.isShowing());
    }

    /**
     * Installs the file path derived from newVersion; it is public so callers can start
     * installation directly.
     */
    public void installApk() {
        AppHelper.installApk(context, ApkComm.getUpgradeApkFile(context, newVersion));

        // 是否在安装时退出应用由 setExitBeforeUpdate 决定
        if (bExitDuringUpdate) {
            System.exit(0);
        }
    }


    /**
     * Reads the framework's ActivityThread activity map through reflection and returns the first
     * record whose paused flag is false; if several are unpaused, the map's iteration order
     * decides. Any reflection failure is printed and falls through to the lifecycle manager, whose
     * result showUpdateInfoDialog checks for null.
     */
    @SuppressLint("PrivateApi")
    public static Activity getCurrentActivity() {
        Class activityThreadClass;
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No resumed activity (the app is in the background) or the lookup failed: the last
        // resumed one that is still alive.
        return ActivityLifecycleManager.Companion.getSInstance().getTopAliveActivity();
    }
}
