/*
 * Declares what a device-control backend must provide. Each subclass supplies every abstract
 * method, and isSupported lets callers check a backend before using it.
 */
package com.obbelix.lib.devicemanager.policy;

import java.util.List;

/**
 * 设备管控策略：按键、状态栏、设置项、白名单、静默安装卸载；呼入呼出只有部分设备支持，默认不可用
 */
public abstract class DevicePolicy {

    public abstract boolean isSupported();

    public abstract void setHomeEnabled(boolean enabled);

    public abstract void setBackEnabled(boolean enabled);

    public abstract void setRecentEnabled(boolean enabled);

    public abstract void setSystemUiEnabled(boolean enabled);

    public abstract void setWifiAdvancedEnabled(boolean enabled);

    public abstract void setSettingVisible(boolean enabled);

    public abstract void installSilently(String apkPath);

    public abstract void uninstallSilently(String pkgName);

    public abstract boolean setAppWhiteList(List<String> list);

    public abstract List<String> getAppWhiteList();

    public abstract boolean setUrlWhiteList(List<String> list);

    public abstract List<String> getUrlWhiteList();

    public abstract boolean setBlockedList(List<String> list);

    public abstract List<String> getBlockedList();

    /**
     * These defaults ignore their flag, and both getters return false, so a subclass that
     * overrides only the setters still reports calls as disabled.
     */
    public void setCallInEnabled(boolean enabled) {
    }

    public void setCallOutEnabled(boolean enabled) {
    }

    public boolean isCallInEnabled() {
        return false;
    }

    public boolean isCallOutEnabled() {
        return false;
    }
}
