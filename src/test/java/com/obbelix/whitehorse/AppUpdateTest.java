package com.obbelix.whitehorse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.FileDownloadMessageStation;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.obbelix.ailearn.lib.common.update.views.ObbelixUpdateDialog;
import com.obbelix.comm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/** The update the splash screen offers when the server has a newer version. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private final ExitTrap exit = new ExitTrap();

    @Before
    public void setUp() {
        // It is removed in tearDown. Both tests read exit.exited.
        exit.install();
    }

    @After
    public void tearDown() {
        exit.remove();
        // The process would end at the exit. FileDownloader's message station, left in the middle of
        // a delivery by it, is freed for the tests that run after this one in the same JVM.
        FileDownloadMessageStation station = FileDownloadMessageStation.getImpl();
        // The field and method are reached by name; renaming them in FileDownloader breaks
        // teardown for the tests after this one.
        ReflectionHelpers.<List<?>>getField(station, "disposingList").clear();
        ReflectionHelpers.callInstanceMethod(station, "push");
    }

    /**
     * Offers version 2 with the given force flag and returns the update dialog shown past the
     * splash.
     */
    private static ObbelixUpdateDialog offer(int force) throws Exception {
        JsonObject version = AppDriver.server().table("versions").get(0).getAsJsonObject();
        version.addProperty("version", "2");
        // With force 0 the dialog can be dismissed; with 1 it cannot, as the two tests assert.
        version.addProperty("force", force);
        AppDriver.launchPastSplash();
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ObbelixUpdateDialog));
        return (ObbelixUpdateDialog) ShadowDialog.getLatestDialog();
    }

    /** Accepting downloads the server's file and hands it to the installer, then the app exits. */
    @Test
    public void acceptedUpdateIsDownloadedAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The download needs mounted external storage to write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The system would bind FileDownloader's service; here the test hands over its binder.
        FileDownloadService.SeparateProcessService service =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        // The service runs in its own process on a device; in this one JVM, the app's side gets the messages back.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());

        ObbelixUpdateDialog dialog = offer(0);
        // The right button accepts the update.
        dialog.findViewById(R.id.skin_dialog_right_btn).performClick();

        // The wait runs inside expectExit because the exit happens during it.
        exit.expectExit(() -> AppDriver.waitFor(() -> exit.exited));
        assertTrue(exit.exited);
        // The request log shows the file came from the server.
        assertTrue(AppDriver.server().requests.contains("GET /download/app.apk"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A non-empty file shows the download ended before the installer was started.
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    /** A forced update has no cancel button and the back key leaves it up. */
    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        ObbelixUpdateDialog dialog = offer(1);

        assertEquals(View.GONE, dialog.getLeftButton().getVisibility());
        // Both down and up are sent, because a dialog acts on back at key up.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // One second of looper time gives any posted dismissal a chance to run.
        AppDriver.idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(dialog.isShowing());
        // The back key did not lead to an exit either.
        assertFalse(exit.exited);
    }
}
