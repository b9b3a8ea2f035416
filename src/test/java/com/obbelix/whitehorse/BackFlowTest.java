/*
 * Walks from login through the draft box to a draft preview and then to a further web page. That
 * page then asks, through the JS bridge URL, to go back two pages. The back request finishes only
 * the top page at once. The test then drives onResume by hand to show that the preview finishes
 * itself when it comes back up, while the draft box stays open.
 */
package com.obbelix.whitehorse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.obbelix.ailearn.lib.ui.base.CommJsX5WebActivity;
import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class BackFlowTest {

    /** A page opened from a draft preview goes back two pages: the preview closes as it comes back up. */
    @Test
    public void backOfTwoPagesClosesThePreviewOnResume() throws Exception {
        Activity main = AppDriver.loginToMain("zhanglaoshi", "123456");
        ObbelixTitleBarView title = main.findViewById(R.id.skin_obbelix_titlebar);
        // The draft count arrives over the network, so the click waits until the menu text shows
        // one draft.
        assertTrue(AppDriver.waitFor(() -> "草稿箱(1)".equals(title.getMenu1View().getText().toString())));
        main.findViewById(R.id.comm_titlebar_menu1_fl).performClick();
        Activity box = AppDriver.next();
        GridView drafts = box.findViewById(R.id.grid_view);
        assertTrue(AppDriver.waitFor(() -> drafts.getChildCount() == 1));
        drafts.getChildAt(0).performClick();
        CommJsX5WebActivity preview = (CommJsX5WebActivity) AppDriver.next();
        AppDriver.callJs(preview.getWebView(), "openNewWebViewurl", "{\"url\":\"" + AppDriver.server().url() + "/next.html\"}");
        CommJsX5WebActivity next = (CommJsX5WebActivity) AppDriver.next();

        AppDriver.callJs(next.getWebView(), "back", "{\"backCount\":2}");

        assertTrue(next.isFinishing());
        // onResume is called by hand, first on the preview and then on the box, in the order they
        // would come back up after the top page closes.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(preview);
        assertTrue(preview.isFinishing());
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(box);
        assertFalse(box.isFinishing());
    }
}
