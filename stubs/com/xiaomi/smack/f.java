// Stand-in for MiPush smack's packet listener type (PacketListener, obfuscated com.xiaomi.smack.f).
package com.xiaomi.smack;

public interface f {
}
