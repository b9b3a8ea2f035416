/*
 * Checks that LiveLog buffers lines and, on saveLogs, writes them to a single file in the
 * external-storage livelog folder, named from the uid and headed by the AppContext values. The
 * provider gives fixed identity values that the test then finds in the file name and in the
 * header, and it is set before any line is logged. Saving runs off the test thread, so savedText
 * polls the folder until its one file holds the expected text. A second save appends to that file.
 */
package com.obbelix.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.obbelix.ailearn.android.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LiveLogTest {

    /**
     * Fixed identity values, each found again in the assertions: uid 1001 gives the name prefix
     * "1001-" and "uid=1001", and apiMode 2 gives "apiMode=2". getDna is never checked.
     */
    private final AppContext provider = new AppContext() {
        public String getUid() { return "1001"; }
        public String getDna() { return "dna"; }
        public String getDeviceId() { return "device-7"; }
        public String getVersion() { return "2.3.0"; }
        public String getChannel() { return "official"; }
        public int getApiMode() { return 2; }
    };

    /** saveLogs writes on a background coroutine: wait for the one file to hold the expected text. */
    private static String savedText(File folder, String expected) throws Exception {
        // Polls every 20 ms for up to 10 s. A folder with zero files or several files, or a file
        // still missing the text, keeps it waiting, so the second call returns only if the second
        // save appended to the same file.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            File[] files = folder.listFiles();
            // listFiles gives null while the folder does not exist yet.
            if (files != null && files.length == 1) {
                String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
                if (text.contains(expected)) {
                    return text;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no log file with " + expected + " in " + folder);
    }

    @Test
    public void linesGoToTodaysFile() throws Exception {
        // setBaseArguments is internal to the Kotlin module; Java sees it under its module-mangled name.
        LiveLog.INSTANCE.setBaseArguments$whitehorse(provider);
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.obbelix.aixue.log/livelog");

        LiveLog.e("camera failed");
        // The empty debug line leaves no trace, because the body regex below allows only the ERROR
        // and WARNING lines.
        LiveLog.d("");
        LiveLog.w("slow network");
        LiveLog.INSTANCE.saveLogs();
        String first = savedText(folder, "slow network");
        File file = folder.listFiles()[0];
        assertTrue(file.getName().startsWith("1001-") && file.getName().endsWith(".log"));
        assertTrue(first.startsWith("uid=1001\r\nplatform=0\r\nversion=2.3.0\r\napiMode=2\r\n"));
        assertTrue(first.contains("channel=official\r\ndeviceId=device-7\r\n"));
        // Adding 6 skips the six characters of "====\r\n", so body starts at the first log line.
        String body = first.substring(first.indexOf("====\r\n") + 6);
        // Each line holds two-digit date and time fields, a dash, the level and the text, and ends
        // in \n. The saved block then ends with \r\n and a split line of = signs around
        // log<>split.
        assertTrue(body.matches("\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d-ERROR:camera failed\n"
                + "\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d-WARNING:slow network\n\r\n=+log<>split=+\r\n"));

        // A second save the same day appends to the same file.
        LiveLog.e("tag", "reconnected");
        LiveLog.INSTANCE.saveLogs();
        String second = savedText(folder, "-tag:reconnected");
        // startsWith(first) shows that the earlier block was kept as it was and the new one added
        // after it. The two-argument e puts the tag where the one-argument call puts the level
        // name, hence "-tag:reconnected".
        assertTrue(second.startsWith(first));
        assertEquals(1, folder.listFiles().length);
    }
}
