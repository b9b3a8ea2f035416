// Stand-in for Tencent MTA (not served): the settings StatService reads when it reports.
package com.tencent.stat;

import android.content.Context;

public class StatConfig {
    static boolean enableStatService = true;
    static boolean debugEnable;
    static String installChannel;
    static StatReportStrategy statSendStrategy = StatReportStrategy.INSTANT;
    static String appKey;
    static String customUserId;

    public static void setEnableStatService(boolean enable) {
        enableStatService = enable;
    }

    public static void setDebugEnable(boolean debug) {
        debugEnable = debug;
    }

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
        statSendStrategy = strategy;
    }

    public static void setAppKey(Context context, String key) {
        appKey = key;
    }

    public static void setCustomUserId(Context context, String userId) {
        customUserId = userId;
    }
}
