// Stand-in for MiPush smack's writer listener (WriterListener, obfuscated com.xiaomi.smack.d.m): told each chunk written.
package com.xiaomi.smack.d;

public interface m {
    void a(String written);
}
