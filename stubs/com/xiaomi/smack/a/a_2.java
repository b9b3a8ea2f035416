// Stand-in for MiPush smack's debugger interface (SmackDebugger, obfuscated com.xiaomi.smack.a.a).
package com.xiaomi.smack.a;

import java.io.Reader;
import java.io.Writer;

public interface a_2 {
    Reader a();

    Reader a(Reader reader);

    Writer a(Writer writer);

    Writer b();

    com.xiaomi.smack.f c();

    com.xiaomi.smack.f d();
}
