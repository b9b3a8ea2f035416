/*
 * Hands each device policy operation to MiaMdmPolicyManager, which is created lazily for each
 * instance from the stored context. isSupported always returns true here, so the guard at the
 * start of each method never returns early. Every vendor call catches Exception and prints it.
 * Silent install also broadcasts the result code and the APK's package name. URL white lists,
 * blocked lists and call controls are not overridden, so they keep the no-op behaviour of the base
 * class.
 */
package com.obbelix.lib.devicemanager.policy;

import android.app.mia.MiaMdmPolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.obbelix.lib.devicemanager.DeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过厂商 installer 接口实现的设备管理，始终视为可用
 */

public class InstallerDeviceManager extends NoopDeviceManager {

    private Context context;

    /**
     * Package-private and created on first use by getInstaller; each instance holds its own.
     */
    MiaMdmPolicyManager installer;

    public InstallerDeviceManager(Context context) {
        this.context = context;
    }

    private MiaMdmPolicyManager getInstaller() {
        if (installer == null) {
            installer = new MiaMdmPolicyManager(context);
        }
        return installer;
    }

    @Override
    public void setHomeEnabled(boolean enabled) {
        if (!isSupported()) return;
        try {
            getInstaller().c(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void setBackEnabled(boolean enabled) {
        if (!isSupported()) return;
        try {
            getInstaller().b(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRecentEnabled(boolean enabled) {
        if (!isSupported()) return;
        try {
            getInstaller().d(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void installSilently(String apkPath) {
        if (!isSupported()) {
            return;
        }
        // Stays -1 if the install call throws, so the broadcast then reports -1.
        int returnCode = -1;
        try {
            returnCode = getInstaller().b(apkPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no context no broadcast is sent, although the install call has already been
        // attempted.
        if (context == null) {
            return;
        }
        // The package name is read from the APK file itself; if that fails, the packageName extra
        // is left out and receivers must cope with it missing.
        ApplicationInfo applicationInfo = DeviceManager.getApplicationInfoFromApk(context, apkPath);
        Intent intent = new Intent("android.intent.install.result");
        if (applicationInfo != null) {
            intent.putExtra("packageName", applicationInfo.packageName);
        }
        intent.putExtra("returnCode", returnCode);
        context.sendBroadcast(intent);
    }

    @Override
    public void uninstallSilently(String pkgName) {
        if (!isSupported()) return;
        try {
            getInstaller().a(pkgName);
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
            getInstaller().a(list);
            // Success means only that no exception was thrown; whatever the vendor call returns is
            // not checked.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public List<String> getAppWhiteList() {
        if (!isSupported()) {
            return new ArrayList<>();
        }
        try {
            return getInstaller().a();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, giving callers an empty list instead of null.
        return new ArrayList<>();
    }

    @Override
    public void setWifiAdvancedEnabled(boolean enabled) {
        if (!isSupported()) return;
        try {
            getInstaller().e(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSettingVisible(boolean visible) {
        if (!isSupported()) return;
        try {
            getInstaller().f(visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSystemUiEnabled(boolean enabled) {
        if (!isSupported()) return;
        try {
            getInstaller().a(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
