/*
 * Checks that statistics setup feeds both crash reporting and the MTA log. The application start
 * has already run StatisticsManager.init, so the test first reads the app id and channel from
 * CrashReport. It then sets a user and attributes and checks the CrashReport user id, scene tag
 * and user data. Finally it tracks a token-expired event and a logout, keeps the MTA-tagged log
 * lines that carry the school attribute and key, and cuts each one at its env field so the event
 * text can be compared in order.
 */
package com.obbelix.aixue.lib.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.obbelix.aixue.lib.statistics.event.TeacherAppEvent;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {

    /** The app's start ran StatisticsManager.init; user, attributes and events then reach Bugly and MTA. */
    @Test
    public void initUserAttributesAndEventsReachBuglyAndMta() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("YOUR_BUGLY_APP_ID_BAILONGMA", CrashReport.getAppID());
        assertEquals("generic", CrashReport.getAppChannel());

        StatisticsManager.setUser(app, "42", "li");
        StatisticsManager.setAttributes(app, new StatisticsBaseAttributes.Builder()
                .setUserId("42").setSchoolName("No.1 School").build());
        assertEquals("42", CrashReport.getUserId());
        // The numeric user id 42 is also set as the scene tag.
        assertEquals(42, CrashReport.getUserSceneTagId(app));
        assertEquals("No.1 School", CrashReport.getUserData(app, "schoolName"));

        StatisticsManager.trackKeyValueEvent(app, TeacherAppEvent.TOKEN_EXPIRED);
        StatisticsManager.logout(app);
        List<String> mta = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MTA")) {
            if (item.msg.contains("schoolName=No.1 School") && item.msg.endsWith("key=YOUR_MTA_APP_KEY_BAILONGMA")) {
                // Only the text before " env=" is kept, so the comparison does not depend on the
                // environment part of the line.
                mta.add(item.msg.substring(0, item.msg.indexOf(" env=")));
            }
        }
        // The logout is logged as a user_log_out event after the tracked token_expired event, and
        // both carry the same uId, user and channel.
        assertEquals("[token_expired {uId=42} user=li channel=generic, user_log_out {uId=42} user=li channel=generic]",
                mta.toString());
    }
}
