/*
 * Covers two ways a session ends: the drawer's logout button behind a confirmation dialog, and a
 * server answer reporting the session lost. Both must land on TeacherLoginActivity with
 * AppAccountManager logged out, and the second also checks that only one login screen is started.
 */
package com.obbelix.whitehorse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.obbelix.account.AppAccountManager;
import com.obbelix.whitehorse.activities.TeacherLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /** The drawer's logout asks first, then logs out and opens the login screen. */
    @Test
    public void logoutFromDrawerOpensLogin() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.loginToMain("zhanglaoshi", "123456");

        main.findViewById(R.id.logout_btn).performClick();
        // The one-slot array lets the polling lambda hand out the dialog it found, since a lambda
        // can only capture effectively final locals.
        DialogFragment[] dialog = new DialogFragment[1];
        // Polls for the first DialogFragment in the support fragment manager, which shows up only
        // after the click has been processed.
        assertTrue(AppDriver.waitFor(() -> (dialog[0] = (DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().orElse(null)) != null));
        TextView right = dialog[0].getDialog().findViewById(R.id.comm_obbelix_dialog_right_btn);
        assertEquals(main.getString(R.string.tips_confirm), right.getText().toString());
        right.performClick();

        assertTrue(AppDriver.next() instanceof TeacherLoginActivity);
        assertTrue(!AppAccountManager.isLoggedIn());
    }

    /** A request answered with a lost session logs out once, with the message, and opens login. */
    @Test
    public void lostSessionForcesLogoutOnce() throws Exception {
        Activity main = AppDriver.loginToMain("zhanglaoshi", "123456");
        // Waiting for the stats text means the main screen's startup requests have answered before
        // the sessions are expired.
        AppDriver.waitFor(() -> ((TextView) main.findViewById(R.id.teacher_msg_txt)).getText().length() > 0);
        // The loop drains every start queued so far, so the checks below see only starts caused by
        // the lost session.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drops what the main screen started before
        }

        // From here the server treats the logged-in session as expired, so the homework request
        // below gets the lost-session answer.
        AppDriver.server().expireSessions();
        main.findViewById(R.id.read_homework_txt).performClick();

        assertTrue(AppDriver.next() instanceof TeacherLoginActivity);
        assertEquals("该账户已在其他设备登录,请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(!AppAccountManager.isLoggedIn());
        AppDriver.idleFor(java.time.Duration.ofMillis(500));
        // After idling, no second start is queued: the forced logout opened login once and nothing
        // opened it again.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
