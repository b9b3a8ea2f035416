// Stand-in for the ByteDance log SDK's upload registry (obfuscated com.bytedance.a.a.a.b.a): upload types by name.
package com.bytedance.a.a.a.b;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private static final Map<String, c> uploads = new HashMap<>();

    public static synchronized void a(String type, c callback) {
        uploads.put(type, callback);
    }
}
