// Stand-in for Tencent MTA (not served): its crash reporter; with the Java handler on, uncaught
// exceptions are reported through StatService before the previous handler runs.
package com.tencent.stat;

import android.content.Context;

public class StatCrashReporter {
    private static StatCrashReporter instance;
    private final Context context;
    private Thread.UncaughtExceptionHandler previous;

    private StatCrashReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StatCrashReporter getStatCrashReporter(Context context) {
        if (instance == null) {
            instance = new StatCrashReporter(context);
        }
        return instance;
    }

    public void setJavaCrashHandlerStatus(boolean enable) {
        if (enable && previous == null) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                StatService.reportException(context, error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            });
        } else if (!enable && previous != null) {
            Thread.setDefaultUncaughtExceptionHandler(previous);
            previous = null;
        }
    }

    // Reports are always sent at once, and a JVM has no native crashes: these settings change nothing here.
    public void setEnableInstantReporting(boolean enable) {
    }

    public void setJniNativeCrashStatus(boolean enable) {
    }

    public void setJniNativeCrashLogcatOutputStatus(boolean enable) {
    }
}
