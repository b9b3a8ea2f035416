// Stand-in for MiPush smack's connection type (Connection, obfuscated com.xiaomi.smack.a).
package com.xiaomi.smack;

public class a_2 {
}
