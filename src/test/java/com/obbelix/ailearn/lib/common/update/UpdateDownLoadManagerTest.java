/*
 * Tests the update manager against a local HTTP server that serves a version JSON and an APK body
 * under Robolectric. setUp starts the server, points NetworkConfig at it, marks external storage
 * as mounted and brings up an activity. Each test sets serverVersion before calling checkUpdate,
 * because the version handler builds its reply from that field at request time. await alternates
 * looper idling with real sleeps so that callbacks from the server and download threads reach the
 * main thread. The cases cover a newer version that leads to a dialog, a download and an install
 * intent, an equal version that only fires the callback, and an offer made while no screen is in
 * the foreground.
 */
package com.obbelix.ailearn.lib.common.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.obbelix.ailearn.lib.common.update.util.ApkComm;
import com.obbelix.ailearn.lib.common.update.views.ObbelixUpdateDialog;
import com.obbelix.aixue.android.lib.networking.NetworkConfig;
import com.obbelix.comm.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.MessageSnapshotGate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownLoadManagerTest {
    /**
     * Expected contents of the downloaded file, compared byte for byte after the install intent
     * appears.
     */
    private static final byte[] APK = "new-apk-build-2".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    /**
     * Read inside the version handler on every request, so assigning it in a test changes the next
     * reply without restarting the server.
     */
    private String serverVersion;
    private String base;
    private Application app;
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, and base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The single JSON entry carries a url back to this same server, so the APK download is
        // also served locally.
        server.createContext("/app/version", exchange -> respond(exchange, "application/json",
                ("{\"status\":0,\"data\":[{\"version\":\"" + serverVersion + "\",\"force\":0,"
                        + "\"info\":\"修复了已知问题\",\"url\":\"" + base + "apk/teacher.apk\"}]}")
                        .getBytes(StandardCharsets.UTF_8)));
        server.createContext("/apk/teacher.apk", exchange -> respond(exchange,
                "application/vnd.android.package-archive", APK));
        server.start();
        // Routes the networking library to the local server, with no extra headers.
        NetworkConfig.configure(base, false, Collections.<String, String>emptyMap(), null);
        // Reports external storage as mounted, so code that checks the storage state sees it as
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private static void respond(com.sun.net.httpserver.HttpExchange exchange, String type, byte[] body)
            throws java.io.IOException {
        // Reads and discards the request body before the reply is sent.
        exchange.getRequestBody().readAllBytes();
        exchange.getResponseHeaders().add("Content-Type", type);
        // Passing body.length fixes the Content-Length, so the client reads exactly the bytes
        // written below.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the main looper until the condition holds or 10 seconds pass. */
    private static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each of the 500 rounds advances the looper clock by 20 ms and sleeps 20 ms of real time,
        // and 500 × 20 ms gives the ten seconds.
        for (int i = 0; i < 500; i++) {
            // FileDownloader posts its callbacks to the main looper with a short delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            // The HTTP and download threads run on real time, not on the looper clock, so a real
            // sleep is needed for them to make progress.
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void newerVersionShowsDialogDownloadsAndInstalls() throws Exception {
        serverVersion = "2";
        // The system would bind FileDownloader's service; under Robolectric the test hands over its binder.
        FileDownloadService.SeparateProcessService service =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        // The download library keeps its message receiver from the test before: this test's gets the messages.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());

        UpdateDownLoadManager manager = new UpdateDownLoadManager(activity);
        manager.setExitBeforeUpdate(false);
        // The current version "1" is lower than the server's "2", which should lead to the update
        // offer.
        manager.checkUpdate(base + "app/version", "1");

        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof ObbelixUpdateDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog message must match the info field of the JSON reply.
        assertEquals("修复了已知问题", ((TextView) dialog.findViewById(R.id.skin_dialog_message)).getText().toString());
        assertEquals(app.getString(R.string.tips_update_confirm),
                ((TextView) dialog.findViewById(R.id.skin_dialog_right_btn)).getText().toString());
        // Tapping the confirm button starts the download of the url from the reply.
        dialog.findViewById(R.id.skin_dialog_right_btn).performClick();

        // A one-element array lets the lambda store the intent, since locals captured by a lambda
        // must be effectively final.
        Intent[] install = new Intent[1];
        assertTrue(await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The expected file path for version 2 comes from ApkComm; the install intent must point
        // at it and the file must hold the APK bytes.
        File apk = new File(ApkComm.getUpgradeApkFile(app, 2));
        assertEquals(apk.getAbsolutePath(), install[0].getData().getPath());
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        serverVersion = "1";
        AtomicBoolean over = new AtomicBoolean();
        UpdateDownLoadManager manager = new UpdateDownLoadManager(activity);
        // The callback marks that the check has finished, so the test can wait for that instead of
        // waiting for the absence of a dialog.
        manager.setUpdateCallBack(() -> over.set(true));
        manager.checkUpdate(base + "app/version", "1");

        assertTrue(await(over::get));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** An offer that comes while the app is in the background waits on its last screen; with none left it is dropped. */
    @Test
    public void offerInTheBackgroundGoesToTheLastScreen() throws Exception {
        serverVersion = "2";
        // Destroys the only activity, so the first check runs with no screen left.
        controller.pause().stop().destroy();
        AtomicBoolean over = new AtomicBoolean();
        // Built with the Application rather than an activity.
        UpdateDownLoadManager manager = new UpdateDownLoadManager(app);
        manager.setUpdateCallBack(() -> over.set(true));
        manager.checkUpdate(base + "app/version", "1");
        assertTrue(await(over::get));
        assertNull(ShadowDialog.getLatestDialog());

        // Set up, then paused and stopped: the app is in the background, but a screen still
        // exists.
        Activity last = Robolectric.buildActivity(Activity.class).setup().pause().stop().get();
        manager.checkUpdate(base + "app/version", "1");
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof ObbelixUpdateDialog));
        // The dialog's context wraps last, and getBaseContext removes that wrapper for the
        // identity check.
        assertSame(last, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }
}
