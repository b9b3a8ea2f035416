// Stand-in for the Huawei MDM package manager (install white list, silent install and uninstall).
package com.huawei.android.a.a;

import android.content.ComponentName;

import java.util.ArrayList;
import java.util.List;

/**
 * Methods with empty bodies change nothing here, unlike Huawei's package manager.
 */
public class d {
    private final List<String> whiteList = new ArrayList<>();

    public void c(ComponentName admin, List<String> packages) {
    }

    public void a(ComponentName admin, String apkPath) {
    }

    public void a(ComponentName admin, String packageName, boolean keepData) {
    }

    public List<String> a(ComponentName admin) {
        return new ArrayList<>(whiteList);
    }

    public void b(ComponentName admin, List<String> packages) {
        whiteList.removeAll(packages);
    }

    public void a(ComponentName admin, List<String> packages) {
        whiteList.addAll(packages);
    }
}
