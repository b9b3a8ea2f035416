/*
 * Checks URL routing by the JS bridge manager attached to an X5 web view. setUp registers a
 * draftBox handler that records each bean and, when a callback is given, answers with the id read
 * from the bean's data. It then reaches the inner platform WebView, whose Robolectric shadow
 * exposes its client and the last evaluated script. navigate feeds a URL to that client's
 * shouldOverrideUrlLoading, and the return value tells whether the bridge consumed the URL.
 */
package com.obbelix.ailearn.lib.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.obbelix.ailearn.lib.jsbridge.x5.JsBridgeX5WebViewClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeManagerTest {
    private android.webkit.WebView page;
    /**
     * Filled by the handler; the tests read it to see which calls reached it.
     */
    private final List<JsBridgeBean> received = new ArrayList<>();

    /** As PublishHomeworkWebActivity: a manager on an X5 view with the X5 client and a registered handler. */
    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(context);
        JsBridgeManager manager = new JsBridgeManager(webView, new JsBridgeX5WebViewClient(context));
        manager.registerJsHandler("draftBox", (bean, back) -> {
            received.add(bean);
            if (back != null) {
                try {
                    // Example: data {"id":7} gives {"saved":7}, which the callback script in the
                    // first test must carry.
                    back.callBackJs(new JSONObject().put("saved", bean.getDataJson().getInt("id")));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // The X5 view wraps a platform WebView as its first child, and it is that child's shadow
        // that records the client and scripts.
        page = (android.webkit.WebView) webView.getChildAt(0);
    }

    private boolean navigate(String url) {
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    /** The page's bridge url reaches the handler with decoded data, and the handler's answer goes back to JSBridgeCB. */
    @Test
    public void dispatchesBridgeUrlToHandlerAndCallsBackJs() {
        // The data parameter is URL-encoded JSON {"id":7}; the manager decodes it before the
        // handler runs.
        assertTrue(navigate("obbelix://xuebajun?action=draftBox&data=%7B%22id%22%3A7%7D&cb=cb_1"));
        assertEquals(1, received.size());
        assertEquals("draftBox", received.get(0).getAction());
        assertEquals("javascript:JSBridgeCB('cb_1', '{\"saved\":7}')", shadowOf(page).getLastEvaluatedJavascript());
    }

    /** Unregistered actions and ad hosts are consumed without a handler; ordinary pages load normally. */
    @Test
    public void consumesUnknownActionsAndAdsAndLetsPagesLoad() {
        assertTrue(navigate("obbelix://xuebajun?action=unknown&cb=cb_2"));
        // An ad host URL is consumed even though its query names a registered action, and the
        // handler is not called.
        assertTrue(navigate("http://pos.baidu.com/ad?action=draftBox"));
        assertFalse(navigate("http://127.0.0.1/page.html"));
        assertTrue(received.isEmpty());
        // Null shows that no callback script was evaluated for any of the three URLs.
        assertNull(shadowOf(page).getLastEvaluatedJavascript());
    }
}
