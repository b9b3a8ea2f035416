/*
 * Sends teacher identity and app attributes to StatisticsManager, either from the stored profile
 * at launch or from a profile the caller supplies. Both paths build the same attribute set,
 * turning numeric ids into text with String.valueOf. A separate helper builds a map of device and
 * app parameters.
 */
package com.obbelix.whitehorse;

import android.content.Context;
import android.os.Build;

import com.obbelix.ailearn.lib.extensions.AppHelper;
import com.obbelix.aixue.lib.statistics.StatisticsBaseAttributes;
import com.obbelix.aixue.lib.statistics.StatisticsManager;
import com.obbelix.whitehorse.model.TeacherProfile;

import java.util.HashMap;
import java.util.Map;

public class StatisticsHelper
{
    public static void reportAppLaunch()
    {
        WhitehorseApplication app = WhitehorseApplication.getInstance();
        // The application instance serves as the Context for the statistics calls.
        reportUser(app);
    }

    private static void reportUser(Context context)
    {
        // unique user id
        TeacherProfile profile = TeacherProfile.Companion.get();
        // Registers the user id and nickname first, then the attribute set built below.
        StatisticsManager.setUser(context, String.valueOf(profile.getUserId()),
                profile.getNickname());
        StatisticsBaseAttributes baseAttributes = new StatisticsBaseAttributes.Builder()
                .setAppVersion(String.valueOf(AppHelper.getCurrentVersionCode(context)))
                .setUserId(String.valueOf(profile.getUserId()))
                .setClassId(profile.getNickname())
                .setSchoolName(String.valueOf(profile.getSchool_id()))
                .setClassName(String.valueOf(profile.getClass_id()))
                .build();

        StatisticsManager.setAttributes(context, baseAttributes);
    }

    /**
     * Sets only the attributes, from the profile passed in, without the setUser call made at
     * launch.
     */
    public static void reportProfile(Context context, TeacherProfile profile)
    {
        StatisticsBaseAttributes baseAttributes = new StatisticsBaseAttributes.Builder()
                .setAppVersion(String.valueOf(AppHelper.getCurrentVersionCode(context)))
                .setUserId(String.valueOf(profile.getUserId()))
                .setClassId(profile.getNickname())
                .setSchoolName(String.valueOf(profile.getSchool_id()))
                .setClassName(String.valueOf(profile.getClass_id()))
                .build();

        StatisticsManager.setAttributes(context, baseAttributes);
    }

    /**
     * Builds a new HashMap on each call. Channel and app-type are fixed at "1" and source at
     * "app", while version, device id, model and OS release come from the running device.
     */
    static Map<String, String> buildCommonParams()
    {
        WhitehorseApplication app = WhitehorseApplication.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("version", String.valueOf(AppHelper.getCurrentVersionCode(app)));
        params.put("channel", String.valueOf(1));
        params.put("deviceId", AppHelper.getDeviceId(app));
        params.put("model", AppHelper.getPhoneType());
        params.put("os", android.os.Build.VERSION.RELEASE);
        params.put("source", "app");
        params.put("app-type", "1");
        return params;
    }
}
