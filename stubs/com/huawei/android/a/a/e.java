// Stand-in for the Huawei MDM restriction manager (keys, status bar and other device switches).
package com.huawei.android.a.a;

import android.content.ComponentName;

/**
 * Every switch here has an empty body; Huawei's restriction manager applies them.
 */
public class e {
    public void a(ComponentName admin, boolean disabled) {
    }

    public void b(ComponentName admin, boolean disabled) {
    }

    public void c(ComponentName admin, boolean disabled) {
    }

    public void d(ComponentName admin, boolean disabled) {
    }

    public void e(ComponentName admin, boolean disabled) {
    }

    public void f(ComponentName admin, boolean disabled) {
    }

    public void g(ComponentName admin, boolean disabled) {
    }

    public void h(ComponentName admin, boolean disabled) {
    }

    public void i(ComponentName admin, boolean disabled) {
    }

    public void j(ComponentName admin, boolean disabled) {
    }

    public void k(ComponentName admin, boolean disabled) {
    }

    public void l(ComponentName admin, boolean disabled) {
    }
}
