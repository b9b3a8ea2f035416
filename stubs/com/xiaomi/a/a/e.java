// Stand-in for the MiPush debugger's connection listener (AndroidDebugger's anonymous ConnectionListener).
package com.xiaomi.a.a;

class e implements com.xiaomi.smack.d_2 {
    e(a_2 debugger) {
    }
}
