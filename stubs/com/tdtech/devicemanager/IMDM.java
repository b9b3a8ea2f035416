// Stand-in for the TD Tech MDM interface (com.tdtech.devicemanager.IMDM) on Hisense devices.
package com.tdtech.devicemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class IMDM {
    private static IMDM instance;

    private final List<String> appWhiteList = new ArrayList<>();
    private final List<String> urlWhiteList = new ArrayList<>();
    private boolean callInEnabled = true;
    private boolean callOutEnabled = true;

    public static synchronized IMDM getInstance(Context context) {
        if (instance == null) {
            instance = new IMDM();
        }
        return instance;
    }

    /**
     * These key, system UI, settings and install calls have empty bodies and change nothing here,
     * unlike the TD Tech MDM, which carries them out on the device.
     */
    public void enableHome() {
    }

    public void disableHome() {
    }

    public void enableBack() {
    }

    public void disableBack() {
    }

    public void enableRecent() {
    }

    public void disableRecent() {
    }

    public void enableSystemUI() {
    }

    public void disableSystemUI() {
    }

    public void showSettingWhole() {
    }

    public void showSettingPart() {
    }

    public void showWifiAdvanced() {
    }

    public void hideWifiAdvanced() {
    }

    public boolean appWhiteListWrite(List<String> list) {
        appWhiteList.clear();
        return appWhiteList.addAll(list);
    }

    public List<String> appWhiteListRead() {
        return new ArrayList<>(appWhiteList);
    }

    public boolean urlWhiteListWrite(List<String> list) {
        urlWhiteList.clear();
        urlWhiteList.addAll(list);
        return true;
    }

    public List<String> urlWhiteListRead() {
        return new ArrayList<>(urlWhiteList);
    }

    public void silentInstall(String apkPath) {
    }

    public void silentUnInstall(String packageName) {
    }

    public void SetEnableCallIn(boolean enabled) {
        callInEnabled = enabled;
    }

    public void SetEnableCallOut(boolean enabled) {
        callOutEnabled = enabled;
    }

    public boolean isCallInEnabled() {
        return callInEnabled;
    }

    public boolean isCallOutEnabled() {
        return callOutEnabled;
    }
}
