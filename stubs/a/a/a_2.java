// Stand-in for the obfuscated logging facade a.a.a_2 (library not identifiable); writes to android.util.Log.
package a.a;

import android.util.Log;

public final class a_2 {
    private static final String TAG = "Logger";

    public static void a(String msg) {
        Log.d(TAG, msg);
    }

    public static void c(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.e(TAG, msg);
    }

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.e(tag, msg);
    }
}
