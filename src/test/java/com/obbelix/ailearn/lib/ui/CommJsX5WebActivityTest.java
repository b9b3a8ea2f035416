/*
 * Drives the common X5 web activity through the bridge URLs its page would send. open builds the
 * activity from BaseWebActivity's extra intent with a title, the token tk42 and appType 1. page
 * reaches the shadow of the inner platform WebView to read loaded URLs and evaluated scripts, and
 * call and load hand a bridge or raw URL to the view's client as a navigation. The tests cover how
 * the token is merged into the start URL, title bar, toast, loading and close commands, opening a
 * new page, the offline error view with retry, and a page-driven dialog whose chosen button is
 * reported back to the page.
 */
package com.obbelix.ailearn.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbelix.ailearn.lib.ui.base.BaseWebActivity;
import com.obbelix.ailearn.lib.ui.base.CommJsX5WebActivity;
import com.obbelix.resources.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class CommJsX5WebActivityTest {

    private static CommJsX5WebActivity open(String url) {
        // Arguments as passed are url, title, token, appType, then three false flags; the token
        // and appType reappear in every loaded URL the tests check.
        Intent intent = BaseWebActivity.Companion.getExtraIntent(url, "报告", "tk42", "1", false, false, false);
        intent.setClass(RuntimeEnvironment.getApplication(), CommJsX5WebActivity.class);
        return Robolectric.buildActivity(CommJsX5WebActivity.class, intent).setup().get();
    }

    private static ShadowWebView page(CommJsX5WebActivity activity) {
        // Only the inner platform view has a Robolectric shadow, so loaded URLs and evaluated
        // scripts are read from it.
        return shadowOf((android.webkit.WebView) activity.getWebView().getChildAt(0));
    }

    /** Feeds the page's bridge call to the web view client, as the page would. */
    private static boolean call(CommJsX5WebActivity activity, String action, String data, String cb) throws Exception {
        // Data is URL-encoded so JSON braces and quotes survive the query, and cb is left out when
        // null, so such calls ask for no callback.
        return load(activity, "obbelix://xuebajun?action=" + action + "&data=" + URLEncoder.encode(data, "UTF-8")
                + (cb == null ? "" : "&cb=" + cb));
    }

    private static boolean load(CommJsX5WebActivity activity, String url) {
        WebView webView = activity.getWebView();
        // Returns true when the client consumes the URL as a bridge call instead of loading it.
        return webView.getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void loadsUrlWithTokenAndAnswersBridgeCalls() throws Exception {
        CommJsX5WebActivity activity = open("https://web.example/index.html#/report?id=3");
        // The parameters go before the fragment: #/report?id=3 is a hash route, so token and
        // appType are inserted right after index.html.
        assertEquals("https://web.example/index.html?token=tk42&appType=1#/report?id=3", page(activity).getLastLoadedUrl());
        TextView title = activity.findViewById(R.id.comm_titlebar_title);
        assertEquals("报告", title.getText().toString());

        assertTrue(call(activity, "setHead", "{\"left\":{\"iconType\":\"search\"},\"center\":{\"value\":\"作业报告\"},"
                + "\"right\":{\"value\":\"分享\"}}", "cb1"));
        assertEquals("作业报告", title.getText().toString());
        ImageView back = activity.findViewById(R.id.comm_titlebar_back_iv);
        // The search icon replaces the back arrow's drawable; getCreatedFromResId tells which
        // resource built it.
        assertEquals(R.drawable.comm_titlebar_search_nomal, shadowOf(back.getDrawable()).getCreatedFromResId());
        assertEquals("分享", ((TextView) activity.findViewById(R.id.comm_titlebar_menu1_tv)).getText().toString());
        // Only the start is compared, since the rest of the callback payload is not fixed by this
        // test.
        assertTrue(page(activity).getLastEvaluatedJavascript().startsWith("javascript:JSBridgeCB('cb1'"));
        // The title bar now reports taps back to the page.
        activity.findViewById(R.id.comm_titlebar_center_ll).performClick();
        assertTrue(page(activity).getLastEvaluatedJavascript().contains("JSBridgeDispatch('headEvent', '{\"type\":\"center\"}')"));

        call(activity, "toast", "{\"content\":\"已保存\",\"gravity\":\"top\"}", null);
        // The toast uses a custom view, so its text is read from the tip TextView inside it.
        View toastView = ShadowToast.getLatestToast().getView();
        assertEquals("已保存", ((TextView) toastView.findViewById(R.id.comm_tip_msg_tv)).getText().toString());
        // Broken data is ignored; an unencoded call that URI rejects is still a bridge call, not a page.
        assertTrue(load(activity, "obbelix://xuebajun?action=toast&data=notjson"));
        // Braces and a space left unencoded are still parsed, and the space survives into the
        // toast text.
        assertTrue(load(activity, "obbelix://xuebajun?action=toast&data={\"content\":\"已 发送\"}"));
        assertEquals("已 发送", ShadowToast.getTextOfLatestToast());
        assertTrue(load(activity, "obbelix://xuebajun?action=toast&data=%ZZ"));

        call(activity, "openNewWebViewurl", "{\"url\":\"https://web.example/next\"}", null);
        // The new page is started as another activity of the same class rather than loaded in this
        // view.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommJsX5WebActivity.class.getName(), next.getComponent().getClassName());
        CommJsX5WebActivity nextPage = Robolectric.buildActivity(CommJsX5WebActivity.class, next).setup().get();
        // The new activity carries the same token and appType, so they are appended to its URL as
        // well.
        assertEquals("https://web.example/next?token=tk42&appType=1", page(nextPage).getLastLoadedUrl());

        View loading = activity.findViewById(R.id.loading_view);
        call(activity, "loading", "{\"isShow\":true}", null);
        // isShow true makes the loading view visible, and false hides it with GONE rather than
        // INVISIBLE.
        assertEquals(View.VISIBLE, loading.getVisibility());
        call(activity, "loading", "{\"isShow\":false}", null);
        assertEquals(View.GONE, loading.getVisibility());

        assertFalse(activity.isFinishing());
        call(activity, "closePage", "{}", null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tokenGoesBeforeTheHashAndIsNotAddedTwice() {
        // Existing query parameters follow the added ones: ?id=1 becomes
        // ?token=tk42&appType=1&id=1, still before the fragment.
        assertEquals("https://web.example/p?token=tk42&appType=1&id=1#/a",
                page(open("https://web.example/p?id=1#/a")).getLastLoadedUrl());
        // A URL that already has a token is loaded unchanged, so neither the intent's token nor
        // appType is added.
        assertEquals("https://web.example/p?token=abc#/a",
                page(open("https://web.example/p?token=abc#/a")).getLastLoadedUrl());
    }

    @Test
    public void offlineShowsErrorViewAndTapRetries() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity start in its offline state.
        shadowOf(cm).setActiveNetworkInfo(null);
        CommJsX5WebActivity activity = open("https://web.example/p");
        View error = activity.findViewById(R.id.net_error_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Nothing is loaded while offline.
        assertNull(page(activity).getLastLoadedUrl());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // With a connected Wi-Fi network set, tapping the error view hides it and loads the
        // token-merged URL.
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("https://web.example/p?token=tk42&appType=1", page(activity).getLastLoadedUrl());
    }

    @Test
    public void pageDialogReportsTheChosenButton() throws Exception {
        CommJsX5WebActivity activity = open("https://web.example/p");
        call(activity, "dialog", "{\"title\":\"提示\",\"content\":\"提交作业?\",\"buttons\":["
                + "{\"key\":\"cancel\",\"value\":\"取消\"},{\"key\":\"ok\",\"value\":\"提交\",\"isCallBack\":true}]}", null);
        // Idling the looper lets the dialog's fragment transaction run before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("comm_obbelix_dialog");
        assertEquals("提示", ((TextView) dialog.getView().findViewById(R.id.comm_obbelix_dialog_title)).getText().toString());
        assertEquals("取消", ((TextView) dialog.getView().findViewById(R.id.comm_obbelix_dialog_left_btn)).getText().toString());

        // The right button is the second entry in the data, key ok with isCallBack true, so its
        // key is dispatched to the page as a dialogEvent.
        dialog.getView().findViewById(R.id.comm_obbelix_dialog_right_btn).performClick();
        assertTrue(page(activity).getLastEvaluatedJavascript().contains("JSBridgeDispatch('dialogEvent', '{\"type\":\"ok\"}')"));
        shadowOf(Looper.getMainLooper()).idle();
        // After another idle the fragment is gone, so the button tap also dismisses the dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("comm_obbelix_dialog"));
    }
}
