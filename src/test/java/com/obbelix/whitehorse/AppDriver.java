package com.obbelix.whitehorse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Drives the app as its user does: from the manifest's launcher, through the real screens, against
 * the stand-in server that StandInEnvironment started for this test.
 */
public final class AppDriver {

    private AppDriver() {
    }

    public static StandInServer server() {
        return StandInEnvironment.server;
    }

    /** Starts the manifest's launcher activity. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Builds and shows the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        if (intent.getComponent() == null) { // a link such as obbelix://whitehorse/<page>: the manifest's filters pick the screen
            android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
            intent.setClassName(info.packageName, info.name);
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, resume and visible, so the screen is laid out on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Shows the activity started last, waiting for it until the network answers. */
    public static Activity next() throws Exception {
        // A one-element array lets the lambda hand back the intent it took.
        Intent[] started = new Intent[1];
        assertTrue("no activity was started", waitFor(() ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return start(started[0]);
    }

    /** Runs the main looper, letting network threads answer, until the condition holds (15 s at most). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 750 rounds × 20 ms gives 15 s of sleep. Each round also moves the main looper clock on
        // 20 ms so posted timers fire.
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            // The real sleep gives network threads time to answer; idling the looper runs no other
            // thread.
            Thread.sleep(20);
        }
        return false;
    }

    /** Lets the app's timers run for the given time. */
    public static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Starts the app and waits out the splash screen; returns the screen it leads to. */
    public static Activity launchPastSplash() throws Exception {
        launch();
        // 3 s of looper time outlasts the splash, which has started nothing after 1 s in
        // AppStartTest.
        idleFor(Duration.ofSeconds(3));
        return next();
    }

    /** Logs in on the login screen with the given name and password and taps the login button. */
    public static void typeLogin(Activity login, String name, String password) {
        ((TextView) login.findViewById(R.id.login_name_et)).setText(name);
        ((TextView) login.findViewById(R.id.login_pwd_et)).setText(password);
        login.findViewById(R.id.login_btn_txt).performClick();
    }

    /** Starts the app, logs in as the seeded teacher and returns the main screen. */
    public static Activity loginToMain(String name, String password) throws Exception {
        Activity login = launchPastSplash();
        typeLogin(login, name, password);
        return next();
    }

    /** The URL the web view (the X5 stand-in) was last asked to load. */
    public static String loadedUrl(com.tencent.smtt.sdk.WebView webView) {
        // The X5 WebView holds a platform WebView as its first child, and the URL comes from that
        // child's shadow.
        return shadowOf((android.webkit.WebView) webView.getChildAt(0)).getLastLoadedUrl();
    }

    /** Sends the web view the bridge call its page would make (obbelix://xuebajun?action=…&data=…). */
    public static boolean callJs(com.tencent.smtt.sdk.WebView webView, String action, String data) throws Exception {
        // The data is URL-encoded so any & or = inside it cannot split the query.
        String url = "obbelix://xuebajun?action=" + action + "&data=" + java.net.URLEncoder.encode(data, "UTF-8");
        // This returns what the client returns for the link.
        return webView.getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /** The text of every shown TextView under the view, one per line. */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are INVISIBLE or GONE are skipped, along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
