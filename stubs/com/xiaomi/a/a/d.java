// Stand-in for the MiPush debugger's packet listener (AndroidDebugger's anonymous PacketListener).
package com.xiaomi.a.a;

class d implements com.xiaomi.smack.f {
    d(a_2 debugger) {
    }
}
