// Stand-in for ByteDance's monitor SDK entry point (com.bytedance.framwork.core.monitor.MonitorUtils): events go to the log.
package com.bytedance.framwork.core.monitor;

import android.util.Log;

import org.json.JSONObject;

public class MonitorUtils {
    private static final String TAG = "MonitorUtils";

    public static void monitorLog(String type, String name, JSONObject data) {
        Log.i(TAG, "log " + type + " " + name + " " + data);
    }

    public static void monitorEvent(String eventName, JSONObject metrics, JSONObject category, JSONObject extra) {
        Log.i(TAG, "event " + eventName + " metrics=" + metrics + " category=" + category + " extra=" + extra);
    }
}
