// Stand-in for MiPush smack's connection listener type (ConnectionListener, obfuscated com.xiaomi.smack.d).
package com.xiaomi.smack;

public interface d_2 {
}
