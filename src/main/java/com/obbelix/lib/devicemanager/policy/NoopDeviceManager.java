/*
 * Base class for the vendor managers. A subclass overrides only the operations its vendor offers,
 * and anything it leaves alone falls back to these no-ops. For example, neither vendor subclass
 * overrides setBlockedList, so it returns false for both.
 */
package com.obbelix.lib.devicemanager.policy;

import java.util.ArrayList;
import java.util.List;

/**
 * Don't report device manager as supported. All operations are noop.
 */

public class NoopDeviceManager extends DevicePolicy {

    @Override
    public void setHomeEnabled(boolean enabled) {

    }

    @Override
    public boolean isSupported() {
        // Subclasses that override this decide whether their guarded operations run at all.
        return false;
    }

    @Override
    public void setBackEnabled(boolean enabled) {

    }

    @Override
    public void setRecentEnabled(boolean enabled) {

    }

    @Override
    public void setSystemUiEnabled(boolean enabled) {

    }

    @Override
    public void setSettingVisible(boolean enabled) {

    }

    @Override
    public boolean setAppWhiteList(List<String> list) {
        return false;
    }

    @Override
    public List<String> getAppWhiteList() {
        // A new list is returned on each call, so a caller that changes it affects nothing else.
        return new ArrayList<>();
    }

    @Override
    public void installSilently(String apkPath) {

    }

    @Override
    public void uninstallSilently(String pkgName) {

    }

    @Override
    public void setWifiAdvancedEnabled(boolean enabled) {

    }

    @Override
    public boolean setUrlWhiteList(List<String> list) {
        return false;
    }

    @Override
    public List<String> getUrlWhiteList() {
        return new ArrayList<>();
    }

    @Override
    public boolean setBlockedList(List<String> list) {
        return false;
    }

    @Override
    public List<String> getBlockedList() {
        return new ArrayList<>();
    }


    @Override
    public void setCallInEnabled(boolean enabled) {

    }

    @Override
    public void setCallOutEnabled(boolean enabled) {

    }

    @Override
    public boolean isCallInEnabled() {
        // Returns false, whereas the Hisense manager reports true when it is unsupported.
        return false;
    }

    @Override
    public boolean isCallOutEnabled() {
        return false;
    }
}
