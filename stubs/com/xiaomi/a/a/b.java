// Stand-in for the MiPush debugger's reader listener (AndroidDebugger's anonymous ReaderListener): logs what is received.
package com.xiaomi.a.a;

import android.util.Log;

import com.xiaomi.smack.d.f;

import java.util.Date;

class b implements f {
    private final a_2 debugger;

    b(a_2 debugger) {
        this.debugger = debugger;
    }

    @Override
    public void a(String read) {
        Log.d("SMACK", debugger.b.format(new Date()) + " RCV (" + System.identityHashCode(debugger.c) + "): " + read);
    }
}
