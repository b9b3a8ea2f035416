/*
 * Drives the app with Robolectric through splash, login, the main screen and the teacher card,
 * then checks where the tracked screen events go. While the app is stopped they are written to
 * .log files, and they reach the server only when the scheduled upload job runs. The job is found
 * among JobScheduler's pending jobs by its service class. The event directory is read by
 * reflection from BiEventUploader's static eventDir field, and uploaded events are looked up in
 * the server's "events" table by the end of their name.
 */
package com.obbelix.whitehorse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obbelix.ailearn.android.event.upload.BiEventUploader;
import com.obbelix.ailearn.android.log.service.LogUploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EventTrackingTest {

    /**
     * What the teacher does on the screens is kept in a file when the app goes to the background,
     * and the upload job the app schedules sends it to the analytics server.
     */
    @Test
    public void screenEventsAreKeptInBackgroundAndUploadedByTheJob() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // findFirst().get() throws if no pending job targets LogUploadService, so a missing
        // schedule fails here before any screen is driven.
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().stream()
                .filter(j -> j.getService().getClassName().equals(LogUploadService.class.getName())).findFirst().get();
        assertEquals(Duration.ofMinutes(15).toMillis(), job.getIntervalMillis());

        // Leftover .log files are deleted first, so any file seen after the stops comes from this
        // run and an empty directory at the end means the job removed them.
        for (File old : eventFiles()) {
            old.delete();
        }
        Activity splash = AppDriver.launch();
        // Three idle seconds let the splash screen hand over to the login screen.
        AppDriver.idleFor(Duration.ofSeconds(3));
        Activity login = AppDriver.next();
        AppDriver.typeLogin(login, "zhanglaoshi", "123456");
        Activity main = AppDriver.next();
        View card = main.findViewById(R.id.teacher_card_img);
        assertTrue(AppDriver.waitFor(() -> card.getVisibility() == View.VISIBLE));
        card.performClick();
        Activity page = AppDriver.next();
        // The splash and login screens have finished and stop; Home stops the two still shown.
        for (Activity screen : new Activity[]{splash, login, main, page}) {
            ShadowInstrumentation.getInstrumentation().callActivityOnStop(screen);
        }
        assertTrue("kept in a file", AppDriver.waitFor(() -> eventFiles().length > 0));
        // The events are only on disk at this point; the server table stays empty until the job
        // runs.
        assertTrue(AppDriver.server().table("events").isEmpty());

        LogUploadService service = Robolectric.setupService(LogUploadService.class);
        // The null JobParameters starts the upload directly; getIsJobFinished below checks that
        // the service reported the job finished.
        service.onStartJob(null);

        assertTrue(AppDriver.waitFor(() -> uploaded("teaching_festival_view_card_pv") != null));
        JsonObject click = uploaded("teaching_festival_button_click");
        assertEquals("1001", click.getAsJsonObject("common_args").get("uid").getAsString());
        assertTrue(shadowOf(service).getIsJobFinished());
        assertTrue("sent files removed", AppDriver.waitFor(() -> eventFiles().length == 0));
    }

    private static JsonObject uploaded(String name) {
        for (JsonElement e : AppDriver.server().table("events")) {
            // Matching on "." plus the name accepts event names with any prefix before a dot; the
            // first match is returned, or null if none.
            if (e.getAsJsonObject().get("event_name").getAsString().endsWith("." + name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static File[] eventFiles() {
        try {
            Field dir = BiEventUploader.class.getDeclaredField("eventDir");
            dir.setAccessible(true);
            // listFiles gives null when the directory does not exist, so that case becomes an
            // empty array and callers can read length safely.
            File[] files = new File((String) dir.get(null)).listFiles((d, name) -> name.endsWith(".log"));
            return files == null ? new File[0] : files;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
