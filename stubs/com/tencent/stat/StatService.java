// Stand-in for Tencent MTA (not served): events go to logcat (tag "MTA") with the user, channel and
// environment attributes instead of Tencent's servers, and only while the service is enabled.
package com.tencent.stat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class StatService {
    private static final String TAG = "MTA";
    private static final Map<String, String> envAttributes = new HashMap<>();

    public static void startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        if (TextUtils.isEmpty(appKey)) {
            throw new MtaSDkException("MTA app key is empty");
        }
        StatConfig.appKey = appKey;
        report("start", "sdk " + sdkVersion);
    }

    public static void registerActivityLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) {
                report("page_begin", activity.getClass().getName());
            }
            @Override public void onActivityPaused(Activity activity) {
                report("page_end", activity.getClass().getName());
            }
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    public static void setEnvAttributes(Context context, Map<String, String> attributes) {
        synchronized (envAttributes) {
            envAttributes.clear();
            envAttributes.putAll(attributes);
        }
    }

    public static void reportException(Context context, Throwable error) {
        report("exception", Log.getStackTraceString(error));
    }

    public static void reportError(Context context, String errorInfo) {
        report("error", errorInfo);
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        report(eventId, String.valueOf(properties));
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        report(eventId, Arrays.toString(args));
    }

    private static void report(String eventId, String content) {
        if (!StatConfig.enableStatService) {
            return;
        }
        synchronized (envAttributes) {
            Log.i(TAG, eventId + " " + content + " user=" + StatConfig.customUserId + " channel="
                    + StatConfig.installChannel + " env=" + envAttributes + " key=" + StatConfig.appKey);
        }
    }
}
