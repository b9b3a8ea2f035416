// Stand-in for the ByteDance log SDK's upload callback type (obfuscated com.bytedance.a.a.a.b.c).
package com.bytedance.a.a.a.b;

public interface c {
}
