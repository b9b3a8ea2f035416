// Stand-in for the MiPush debugger's writer listener (AndroidDebugger's anonymous WriterListener): logs what is sent.
package com.xiaomi.a.a;

import android.util.Log;

import com.xiaomi.smack.d.m;

import java.util.Date;

class c implements m {
    private final a_2 debugger;

    c(a_2 debugger) {
        this.debugger = debugger;
    }

    @Override
    public void a(String written) {
        Log.d("SMACK", debugger.b.format(new Date()) + " SENT (" + System.identityHashCode(debugger.c) + "): " + written);
    }
}
