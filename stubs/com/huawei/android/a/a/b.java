// Stand-in for the Huawei MDM device control manager (silent admin, default launcher, settings menu).
package com.huawei.android.a.a;

import android.content.ComponentName;

import java.util.List;

public class b {
    public void a(ComponentName admin) {
    }

    public void a(ComponentName admin, String packageName, String activityClass) {
    }

    public void a(ComponentName admin, List<String> items) {
    }
}
