package com.obbelix.whitehorse;

import android.support.v4.content.LocalBroadcastManager;

import com.hwangjr.rxbus.RxBus;
import com.obbelix.ailearn.lib.extensions.AppHelper;
import com.obbelix.obbelix_env.EnvManager;
import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import standin.StandInServer;

/**
 * Before each app starts under Robolectric: a fresh stand-in server on 127.0.0.1, and the app's
 * environment set to the custom net mode (161) with every custom host at that server, the way the
 * environment switch does it. Bugly reports go there too.
 */
public class StandInEnvironment implements TestEnvironmentLifecyclePlugin {
    /**
     * Static so that tests can reach the current app's server. It is replaced before each app
     * starts.
     */
    public static StandInServer server;

    @Override
    public void onSetupApplicationState() {
        // A new process: no receivers or subscribers left from the app of the test before.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Cleared like the broadcast manager, so no subscriber from the earlier app is kept.
        ReflectionHelpers.setStaticField(RxBus.class, "sBus", null);
        // A last-click time from the earlier app would make the first taps here count as double
        // taps.
        ReflectionHelpers.setStaticField(AppHelper.class, "lastClickTime", 0L);
        // As on a device, an uncaught exception has a default handler to end with (Bugly chains to
        // it); here it is reported rather than ending the test JVM.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            System.err.println("Uncaught in " + thread.getName());
            error.printStackTrace();
        });
        if (server != null) {
            // Calls of the app before end with the server; what their threads still post to the
            // main looper is dropped here, so no late answer reaches this app.
            server.stop();
            try {
                // A short wait for those threads to post before the loopers are reset.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowPausedLooper.resetLoopers();
        }
        try {
            server = StandInServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String host = server.url();
        EnvManager.INSTANCE.setDevFixApiHostUrl(host);
        EnvManager.INSTANCE.setDevFixWebHostUrl(host);
        EnvManager.INSTANCE.setDevFixTsconHostUrl(host);
        // 161 is the custom mode, which uses the three hosts set just above.
        AppEnvProvider.getConfig().setNetMode(161);
        CrashReport.setServerUrl(host + "/bugly");
    }
}
