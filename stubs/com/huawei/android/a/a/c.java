// Stand-in for the Huawei MDM network manager (URL white list and the list of apps allowed online).
package com.huawei.android.a.a;

import android.content.ComponentName;

import java.util.ArrayList;
import java.util.List;

public class c {
    private final List<String> urls = new ArrayList<>();
    private final List<String> apps = new ArrayList<>();

    public void a(ComponentName admin) {
        urls.clear();
    }

    public boolean a(ComponentName admin, ArrayList<String> list) {
        return urls.addAll(list);
    }

    public List<String> b(ComponentName admin) {
        return new ArrayList<>(urls);
    }

    public void c(ComponentName admin) {
        apps.clear();
    }

    public boolean b(ComponentName admin, ArrayList<String> list) {
        return apps.addAll(list);
    }

    public List<String> d(ComponentName admin) {
        return new ArrayList<>(apps);
    }
}
