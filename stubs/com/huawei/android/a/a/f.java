// Stand-in for the Huawei MDM wireless switches (four boolean toggles).
package com.huawei.android.a.a;

import android.content.ComponentName;

public class f {
    public void a(ComponentName admin, boolean disabled) {
    }

    public void b(ComponentName admin, boolean disabled) {
    }

    public void c(ComponentName admin, boolean disabled) {
    }

    public void d(ComponentName admin, boolean disabled) {
    }
}
