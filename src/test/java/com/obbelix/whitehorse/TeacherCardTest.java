/*
 * Before login, it edits the first activity's URL config in the server's "activities" table. It
 * then opens the teacher card with no active network and checks the page URL and the error view.
 * Tapping the error view must only toast while offline and reload once the network is back.
 */
package com.obbelix.whitehorse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.gson.JsonObject;
import com.obbelix.account.AppAccountManager;
import com.obbelix.whitehorse.activities.activity.TeacherActivity;
import com.obbelix.whitehorse.view.HtmlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TeacherCardTest {

    /**
     * The drawer's teacher card opens the activity page the server configures; opened offline it
     * shows the error view, and a tap reloads the page once the network is back.
     */
    @Test
    public void teacherCardOpensConfiguredPageAndReloadsWhenOnline() throws Exception {
        JsonObject config = AppDriver.server().table("activities").get(0).getAsJsonObject()
                .getAsJsonArray("url_config_list").get(0).getAsJsonObject();
        // The HOST prefix is replaced by the server address when the page opens, as the expected
        // URL below shows.
        config.addProperty("activity_url", "HOST/festival/card.html");
        Activity main = AppDriver.loginToMain("zhanglaoshi", "123456");
        View card = main.findViewById(R.id.teacher_card_img);
        assertTrue(AppDriver.waitFor(() -> card.getVisibility() == View.VISIBLE));

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so the same one can be restored later.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        card.performClick();
        Activity page = AppDriver.next();

        assertTrue(page instanceof TeacherActivity);
        HtmlView html = page.findViewById(R.id.webview);
        // HtmlView holds the WebView as its first child; its shadow counts loads and reloads.
        ShadowWebView web = shadowOf((android.webkit.WebView) html.getChildAt(0));
        assertEquals(AppDriver.server().url() + "/festival/card.html?token=" + AppAccountManager.getAuthToken() + "&appType=1",
                web.getLastLoadedUrl());
        View error = page.findViewById(R.id.comm_load_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, html.getVisibility());

        error.performClick();
        // Offline, the tap only shows the network error toast; the reload count stays 0.
        assertEquals(page.getString(R.string.comm_error_network), ShadowToast.getTextOfLatestToast());
        assertEquals(0, web.getReloadInvocations());

        shadowOf(cm).setActiveNetworkInfo(network);
        error.performClick();
        // With the network restored, one tap reloads exactly once and swaps the error view for the
        // page.
        assertEquals(1, web.getReloadInvocations());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, html.getVisibility());
    }
}
