/*
 * Hands each device policy operation to the vendor IMDM interface, but only on three Hisense
 * models, and only when the system software version ends with that model's suffix. Every public
 * method first calls isSupported and then calls the IMDM instance, which getMdm creates lazily.
 * Most calls catch failures, print the stack trace and fall back to a default result. The IMDM
 * instance and the cached software version are static, so every instance in the process shares
 * them.
 */
package com.obbelix.lib.devicemanager.policy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tdtech.devicemanager.IMDM;
import com.obbelix.lib.devicemanager.CustomizedDevice;
import com.obbelix.lib.devicemanager.DeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 海信设备管理，只在软件版本号以设备对应的结尾时生效（E9：26，E81：B8，HITV300C：G2）
 */

public class HisenseDeviceManager extends NoopDeviceManager {

    /**
     * Static, so it is created once with the context of whichever instance first calls getMdm, and
     * later instances reuse it.
     */
    private static IMDM mdm;

    private Context context;

    /**
     * Static cache filled by isSupported; it is shared by all instances whatever their device
     * model.
     */
    private static String softwareVersion;

    /**
     * Chooses which version suffix isSupported checks for; it is fixed at construction.
     */
    private CustomizedDevice device;

    public HisenseDeviceManager(Context context, CustomizedDevice device) {
        this.context = context;
        this.device = device;
    }

    /**
     * Lazy creation means no vendor object is built until a supported operation runs.
     */
    private IMDM getMdm() {
        if (mdm == null) {
            mdm = IMDM.getInstance(context);
        }
        return mdm;
    }

    @Override
    public boolean isSupported() {
        // The version is fetched only while the cache is null or empty, so a failed or empty read
        // is retried on the next call.
        if (TextUtils.isEmpty(softwareVersion)) {
            softwareVersion = DeviceManager.INSTANCE.getSystemVersion();
            Log.e("software version :", softwareVersion);
        }
        String versionTail = "";
        switch (device) {
            case HISENSE_E9:
                versionTail = "26";
                break;
            case HISENSE_E81:
                versionTail = "B8";
                break;
            case HISENSE_HITV300C:
                versionTail = "G2";
                break;
        }
        // For example, version "V1.0.26" with HISENSE_E9 gives suffix "26" and returns true, while
        // the same version with HISENSE_E81 gives suffix "B8" and returns false.
        return !TextUtils.isEmpty(softwareVersion) && softwareVersion.endsWith(versionTail);
    }

    @Override
    public void setHomeEnabled(boolean enabled) {
        // On unsupported devices the call returns without touching the vendor interface, the same
        // as the no-op base.
        if (!isSupported()) return;
        try {
            if (enabled) {
                getMdm().enableHome();
            } else {
                getMdm().disableHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBackEnabled(boolean enabled) {
        if (!isSupported()) return;
        try {
            if (enabled) {
                getMdm().enableBack();
            } else {
                getMdm().disableBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRecentEnabled(boolean enabled) {
        if (!isSupported()) return;
        try {
            if (enabled) {
                getMdm().enableRecent();
            } else {
                getMdm().disableRecent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSystemUiEnabled(boolean enabled) {
        if (!isSupported()) return;
        try {
            if (enabled) {
                getMdm().enableSystemUI();
            } else {
                getMdm().disableSystemUI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSettingVisible(boolean visible) {
        if (!isSupported()) return;
        try {
            if (visible) {
                // Visible maps to the whole settings view, and not visible maps to the partial
                // view rather than hiding settings entirely.
                getMdm().showSettingWhole();
            } else {
                getMdm().showSettingPart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean setAppWhiteList(List<String> list) {
        if (!isSupported()) {
            return false;
        }
        try {
            boolean result = getMdm().appWhiteListWrite(list);
            // The log line reads the list back through getAppWhiteList, which checks support again
            // and does a second vendor read; a failure there is caught inside and produces an
            // empty list.
            Log.i("rom", "new white list :" + getAppWhiteList().toString());
            return result;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    @Override
    public List<String> getAppWhiteList() {
        if (!isSupported()) {
            return new ArrayList<>();
        }
        List<String> ret = null;
        try {
            ret = getMdm().appWhiteListRead();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // A null list from the vendor becomes an empty list, so callers never receive null from
        // this path.
        return ret == null ? new ArrayList<String>() : ret;
    }

    @Override
    public void installSilently(String apkPath) {
        if (!isSupported()) return;
        try {
            getMdm().silentInstall(apkPath);
        } catch (Throwable trible) {
            trible.printStackTrace();
        }
    }

    @Override
    public void uninstallSilently(String pkgName) {
        if (!isSupported()) return;
        try {
            getMdm().silentUnInstall(pkgName);
        } catch (Throwable trible) {
            trible.printStackTrace();
        }
    }

    @Override
    public void setWifiAdvancedEnabled(boolean enabled) {
        if (!isSupported()) return;
        try {
            if (enabled) {
                getMdm().showWifiAdvanced();
            } else {
                getMdm().hideWifiAdvanced();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public boolean setUrlWhiteList(List<String> list) {
        if (!isSupported()) {
            return false;
        }
        // A null list and an empty list both lead to writing a new empty list.
        if (list == null || list.isEmpty()) {
            // 清空
            return getMdm().urlWhiteListWrite(new ArrayList<String>());
        } else {
            return getMdm().urlWhiteListWrite(list);
        }
    }

    @Override
    public List<String> getUrlWhiteList() {
        if (!isSupported()) {
            return new ArrayList<>();
        }
        return getMdm().urlWhiteListRead();
    }

    @Override
    public void setCallInEnabled(boolean enabled) {
        if (!isSupported()) return;
        try {
            getMdm().SetEnableCallIn(enabled);
        } catch (Throwable trible) {
            trible.printStackTrace();
        }
    }

    @Override
    public void setCallOutEnabled(boolean enabled) {
        if (!isSupported()) return;
        try {
            getMdm().SetEnableCallOut(enabled);
        } catch (Throwable trible) {
            trible.printStackTrace();
        }
    }

    @Override
    public boolean isCallInEnabled() {
        // Unsupported devices report calls as enabled, unlike the no-op base, which reports false.
        if (!isSupported()) return true;
        try {
            return getMdm().isCallInEnabled();
        } catch (Throwable trible) {
            trible.printStackTrace();
        }
        // Reached only when the vendor call throws, so a failed query reports calls as disabled.
        return false;
    }

    @Override
    public boolean isCallOutEnabled() {
        if (!isSupported()) return true;
        try {
            return getMdm().isCallOutEnabled();
        } catch (Throwable trible) {
            trible.printStackTrace();
        }
        return false;
    }
}
