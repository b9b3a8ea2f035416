// Stand-in for MiPush smack's reader listener (ReaderListener, obfuscated com.xiaomi.smack.d.f): told each chunk read.
package com.xiaomi.smack.d;

public interface f {
    void a(String read);
}
