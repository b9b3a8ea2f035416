package com.obbelix.whitehorse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.obbelix.account.AppAccountManager;
import com.obbelix.ailearn.lib.common.update.views.ObbelixUpdateDialog;
import com.obbelix.whitehorse.activities.TeacherLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Not logged in: the splash leads to login, which is handed the main screen to open next. */
    @Test
    public void splashLeadsToLoginWithMainScreenNext() throws Exception {
        Activity splash = AppDriver.launch();
        assertTrue(splash instanceof SplashActivity);
        // One second in, the splash has started nothing yet; login comes later.
        AppDriver.idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        Activity login = AppDriver.next();
        assertTrue(login instanceof TeacherLoginActivity);
        // The login screen carries the main screen's intent, to open after a successful login.
        Intent next = login.getIntent().getParcelableExtra(TeacherLoginActivity.EXTRA_NEXT_ACTIVITY_INTENT);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes asynchronously, so the test waits for it.
        assertTrue(AppDriver.waitFor(splash::isFinishing));
        // The server offers the version the app has: no update dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ObbelixUpdateDialog);
    }

    /** Logged in with a profile: the splash goes straight to the main screen. */
    @Test
    public void loggedInTeacherGoesToMainScreen() throws Exception {
        JSONObject profile = new JSONObject().put("teacher_id", 1001).put("nickname", "张老师").put("token", "t");
        // The account is stored before launch so the splash finds it.
        AppAccountManager.login("pwd", profile);

        assertTrue(AppDriver.launchPastSplash() instanceof MainActivity);
    }

    /** A newer version on the server shows the update dialog over the next screen. */
    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        // This edits the first row of the server's versions table in place, before the app asks
        // for it.
        JsonObject version = AppDriver.server().table("versions").get(0).getAsJsonObject();
        version.addProperty("version", "2");
        version.addProperty("info", "新版本");

        AppDriver.launchPastSplash();

        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ObbelixUpdateDialog));
        assertTrue(AppDriver.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("新版本"));
    }
}
