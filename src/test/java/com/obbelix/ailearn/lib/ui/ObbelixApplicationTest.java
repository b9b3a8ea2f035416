/*
 * Checks that logout and exit requests reach the application and the open activities. The Config
 * annotation makes Robolectric build App, a subclass whose handleLogout only records the kick-off
 * code and message. The first test sends a goLogin bridge call from a web page and then calls
 * UiExtCompat.logout, idling the main looper after each so the delivery runs. The second test
 * starts two activities and checks that exitCurrentApp finishes both.
 */
package com.obbelix.ailearn.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.ailearn.lib.ui.base.BaseWebActivity;
import com.obbelix.ailearn.lib.ui.base.CommJsX5WebActivity;
import com.obbelix.ailearn.lib.ui.base.ObbelixApplication;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
@Config(application = ObbelixApplicationTest.App.class)
public class ObbelixApplicationTest {

    public static class App extends ObbelixApplication {
        /**
         * Starts at -1 so that a handleLogout that never ran cannot pass for the expected codes
         * 10118 or 0.
         */
        int kickedOffCode = -1;
        String message;

        @Override
        public void handleLogout(int kickedOffCode, String message) {
            this.kickedOffCode = kickedOffCode;
            this.message = message;
        }
    }

    @Test
    public void logoutBroadcastsReachHandleLogout() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent intent = BaseWebActivity.Companion.getExtraIntent("https://web.example/p", "", "tk", "1", false, false, false);
        intent.setClass(app, CommJsX5WebActivity.class);
        CommJsX5WebActivity activity = Robolectric.buildActivity(CommJsX5WebActivity.class, intent).setup().get();
        WebView webView = activity.getWebView();
        // The code is sent as the JSON string "10118" but asserted as the int 10118, so it is
        // parsed on its way to handleLogout.
        String data = URLEncoder.encode("{\"code\":\"10118\",\"errorMsg\":\"登录已失效\"}", "UTF-8");
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "obbelix://xuebajun?action=goLogin&data=" + data);
        // Idling the main looper lets the queued delivery reach handleLogout before the fields are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10118, app.kickedOffCode);
        assertEquals("登录已失效", app.message);

        UiExtCompat.logout(activity, "该账户已在其他设备登录");
        shadowOf(Looper.getMainLooper()).idle();
        // UiExtCompat.logout passes code 0 together with the given message.
        assertEquals(0, app.kickedOffCode);
        assertEquals("该账户已在其他设备登录", app.message);
    }

    @Test
    public void exitBroadcastFinishesEveryActivity() {
        BaseActivity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
        BaseActivity second = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertFalse(first.isFinishing());
        // Called on the second activity only, so the first one finishing as well shows that the
        // exit reaches every activity.
        UiExtCompat.exitCurrentApp(second);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
