/*
 * Routes statistics logging to StatisticsManager: init registers the user and builds base
 * attributes from a JSON profile, each report overload tracks an event or an exception, and event
 * messages also go to Logcat when EnvManager has debug enabled.
 */
package com.obbelix.ailearn.lib.common.log;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.obbelix.aixue.lib.statistics.StatisticsBaseAttributes;
import com.obbelix.aixue.lib.statistics.StatisticsManager;
import com.obbelix.obbelix_env.EnvManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LogHelper {
    static String TAG = "StatisticsLog";

    public static void init(Context context, JSONObject json, String userId, String code) {

        // A null profile returns before setUser, so neither the user nor the attributes are set.
        if(json == null){
            return;
        }

        StatisticsManager.setUser(context,userId,code);

        StatisticsBaseAttributes localSBA = null;
        try {
            // class_id is stored as the class name, e.g. 12 becomes "12", while the code argument
            // becomes the class id; a missing or mistyped key leaves localSBA null, and that null
            // is still passed to setAttributes.
            localSBA = new StatisticsBaseAttributes.Builder()
                    .setUserId(userId)
                    .setAppVersion(Build.VERSION.CODENAME )
                    .setSchoolName(json.getString("school_name"))
                    .setClassName(json.getInt("class_id")+"")
                    .setClassId(code)
                    .build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsManager.setAttributes(context,localSBA);
    }

    public static void report(Context context, String msg) {

        if (EnvManager.isDebugEnabled()) {

            Log.d(TAG, msg);
        }
        StatisticsManager.trackEvent(context, TAG, msg);
    }

    /**
     * Same as the overload above, but the event is tracked under the caller's key while Logcat
     * still uses TAG.
     */
    public static void report( Context context,String key, String msg) {

        if (EnvManager.isDebugEnabled()) {

            Log.d(TAG, msg);
        }
        StatisticsManager.trackEvent(context, key, msg);
    }

    public static void report(Context context, Throwable e) {

        StatisticsManager.reportException(context, e);
    }
}
