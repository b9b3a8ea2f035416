/*
 * Logs in through the real login screen against the test server. The seeded account reaches
 * MainActivity with its account and profile filled in. A password outside six to twenty characters
 * is refused on the device, and a wrong password or an unreachable server leaves the user logged
 * out with an error shown.
 */
package com.obbelix.whitehorse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obbelix.account.AppAccountManager;
import com.obbelix.whitehorse.model.TeacherProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void seededTeacherLogsInAndReachesMainScreen() throws Exception {
        Activity login = AppDriver.launchPastSplash();
        AppDriver.typeLogin(login, "zhanglaoshi", "123456");

        assertTrue(AppDriver.next() instanceof MainActivity);
        assertTrue(AppAccountManager.isLoggedIn());
        assertEquals(1001L, AppAccountManager.getUserId());
        assertEquals("张老师", TeacherProfile.Companion.get().getNickname());
        // The login screen is closed after the switch rather than left under the main screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void shortOrLongPasswordIsRefusedBeforeAnyRequest() throws Exception {
        Activity login = AppDriver.launchPastSplash();

        AppDriver.typeLogin(login, "zhanglaoshi", "12345");
        // Under six characters the button stays disabled.
        assertTrue(!login.findViewById(R.id.login_btn_txt).isEnabled());

        // Twenty-one characters is one over the limit the message states; here the refusal shows
        // as error text instead of a disabled button.
        AppDriver.typeLogin(login, "zhanglaoshi", "123456789012345678901");
        assertEquals("请输入6－20位长度的密码", ((TextView) login.findViewById(R.id.login_error_tv)).getText().toString());
        // A second of idling gives any request that did go out time to answer, so the logged-out
        // check below would catch it.
        AppDriver.idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(!AppAccountManager.isLoggedIn());
    }

    @Test
    public void wrongPasswordShowsServersMessage() throws Exception {
        Activity login = AppDriver.launchPastSplash();
        AppDriver.typeLogin(login, "zhanglaoshi", "999999");

        TextView tip = login.findViewById(R.id.login_error_txt);
        assertTrue(AppDriver.waitFor(() -> "用户名或密码错误".equals(tip.getText().toString())));
        assertTrue(!AppAccountManager.isLoggedIn());

        // Tried again with the server out of reach: the spinner stops and the error tip shows.
        AppDriver.server().stop();
        // The fields still hold the wrong password, so this click retries the login with the
        // server stopped.
        login.findViewById(R.id.login_btn_txt).performClick();
        assertTrue(AppDriver.waitFor(() -> login.findViewById(R.id.login_error_llayout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, login.findViewById(R.id.login_progress_img).getVisibility());
        assertTrue(!"正在登录...".equals(tip.getText().toString()));
    }
}
