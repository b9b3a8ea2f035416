// Stand-in for the Huawei MDM application manager (persistent app list), obfuscated as com.huawei.android.a.a.a.
package com.huawei.android.a.a;

import android.content.ComponentName;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final List<String> apps = new ArrayList<>();

    public void a(ComponentName admin, List<String> packages) {
        apps.addAll(packages);
    }

    public List<String> a(ComponentName admin) {
        return new ArrayList<>(apps);
    }
}
