/*
 * End-to-end Robolectric tests of event upload: a local HttpServer answers the config and event
 * paths EnvManager is pointed at, tests add UserEvents and drive EventSubmitter to write .log
 * files or upload, and the multipart body the server receives is decoded for checks. A shared
 * counter makes chosen uploads fail with HTTP 500.
 */
package com.obbelix.ailearn.android.event;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.obbelix.ailearn.android.AppContext;
import com.obbelix.ailearn.android.event.upload.BiEventUploader;
import com.obbelix.ailearn.android.event.upload.EventSubmitter;
import com.obbelix.obbelix_env.EnvManager;
import com.obbelix.obbelix_env.EnvSettings;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {
    private HttpServer server;
    /**
     * Filled on the server's thread and polled with a timeout by the test thread, so the test
     * waits for uploads instead of sleeping.
     */
    private final BlockingQueue<Map<String, String>> uploads = new LinkedBlockingQueue<>();
    /**
     * Counts down on each /event request; a request fails while the value before decrement is
     * positive, so set(2) fails the next two and later ones pass as it goes negative.
     */
    private final AtomicInteger failuresLeft = new AtomicInteger();
    private File eventDir;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Port 0 lets the system pick a free port, read back below; backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            byte[] body = "{\"status\":0,\"data\":[]}".getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/event", exchange -> {
            byte[] request = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (failuresLeft.getAndDecrement() > 0) {
                exchange.sendResponseHeaders(500, -1);
            } else {
                // The regex keeps what follows boundary= up to a semicolon, so
                // "multipart/form-data; boundary=xyz" gives xyz.
                uploads.add(decode(request, type.replaceAll(".*boundary=([^;]+).*", "$1")));
                byte[] body = "{\"statusCode\":0}".getBytes(UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        String local = "http://127.0.0.1:" + server.getAddress().getPort();
        EnvManager.INSTANCE.setDevFixApiHostUrl(local);
        EnvManager.INSTANCE.setDevFixTsconHostUrl(local);
        EnvSettings settings = new EnvSettings();
        settings.setNetMode(161);
        CountDownLatch fetched = new CountDownLatch(1);
        // Registered before setEnvSettings so a callback fired by that call is not missed; setUp
        // fails if none comes within 10 seconds.
        EnvManager.addNetListener(fetched::countDown);
        EnvManager.setEnvSettings(settings);
        assertTrue(fetched.await(10, SECONDS));

        BiEventUploader.INSTANCE.setAppContext(new AppContext() {
            public String getUid() { return "t1"; }
            public String getDna() { return "dna1"; }
            public String getDeviceId() { return "device1"; }
            public String getVersion() { return "1.0"; }
            public String getChannel() { return "test"; }
            public int getApiMode() { return 161; }
        });
        // eventDir is private and static, so it is read by reflection with a null receiver.
        Field dir = BiEventUploader.class.getDeclaredField("eventDir");
        dir.setAccessible(true);
        eventDir = new File((String) dir.get(null));
        for (File old : eventDir.listFiles()) old.delete();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void submittedEventsAreCachedToFileThenUploaded() throws Exception {
        UserEvent event = new UserEvent("open_report");
        event.addEventArgs("homework_id", "42");
        event.add();
        // After shutdown the queued event is found in one .log file rather than sent.
        EventSubmitter.shutdown();
        assertTrue("cached to a file", waitForLogFiles(1));

        EventSubmitter.flush();
        Map<String, String> upload = uploads.poll(10, SECONDS);
        assertNotNull(upload);
        JSONObject args = new JSONObject(upload.get("args"));
        // The args part carries the device id and uid from the AppContext set in setUp.
        assertEquals("device1", args.getString("deviceid"));
        assertEquals("t1", args.getString("uid"));
        assertEquals("42", event(upload, "open_report").getJSONObject("event_args").getString("homework_id"));
        assertTrue("uploaded file removed", waitForLogFiles(0));
    }

    @Test
    public void failedUploadKeepsFileForNextFlush() throws Exception {
        failuresLeft.set(1);
        new UserEvent("publish").add();
        EventSubmitter.shutdown();
        assertTrue(waitForLogFiles(1));

        EventSubmitter.flush();
        // The file already exists, so waitForLogFiles(1) would pass at once; this pause gives the
        // failing upload time to finish before the check.
        Thread.sleep(1000);
        assertTrue("kept after HTTP 500", waitForLogFiles(1));
        assertEquals(0, uploads.size());

        EventSubmitter.flush();
        assertNotNull(event(uploads.poll(10, SECONDS), "publish"));
        assertTrue(waitForLogFiles(0));

        // Queued events whose upload fails are written to a file and sent by a later flush.
        failuresLeft.set(2);
        new UserEvent("grade").add();
        EventSubmitter.flush();
        assertTrue("queued events kept after HTTP 500", waitForLogFiles(1));
        EventSubmitter.flush();
        assertNotNull(event(uploads.poll(10, SECONDS), "grade"));
    }

    private static JSONObject event(Map<String, String> upload, String name) throws Exception {
        for (String line : upload.get("log").split("\n")) {
            JSONObject event = new JSONObject(line);
            // Uploaded names carry a prefix before a dot, so only the ending is compared; null
            // comes back when no line matches.
            if (event.getString("event_name").endsWith("." + name)) return event;
        }
        return null;
    }

    private boolean waitForLogFiles(int count) throws InterruptedException {
        // Up to 100 checks 100 ms apart, about 10 seconds; only .log files count and the number
        // must match exactly.
        for (int i = 0; i < 100; i++) {
            File[] logs = eventDir.listFiles((d, name) -> name.endsWith(".log"));
            if (logs != null && logs.length == count) return true;
            Thread.sleep(100);
        }
        return false;
    }

    /** The multipart parts: data2 is the key, data1 (args) and data3 (log) are gzip xor (key | 0x80). */
    private static Map<String, String> decode(byte[] body, String boundary) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        // ISO-8859-1 maps each byte to one char and back, so the gzip bytes survive the string
        // split and getBytes unchanged.
        String text = new String(body, "ISO-8859-1");
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            // Skips the preamble and the closing piece after the last boundary, which have no part
            // header.
            if (headerEnd < 0 || name < 0) continue;
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            // The content starts after the blank line and drops the CRLF that precedes the next
            // boundary.
            parts.put(key, part.substring(headerEnd + 4, part.length() - 2).getBytes("ISO-8859-1"));
        }
        // The byte is sign-extended to int, but only the low 8 bits are used in gunzip: byte 0x15
        // gives 0x95, and byte 0xC3 gives 0xFFFFFFC3, which still acts as 0xC3.
        int xor = parts.get("data2")[0] | 0x80;
        Map<String, String> result = new HashMap<>();
        result.put("args", gunzip(parts.get("data1"), xor));
        result.put("log", gunzip(parts.get("data3"), xor));
        return result;
    }

    private static String gunzip(byte[] data, int xor) throws IOException {
        // XORs the array in place, changing the bytes held in the parts map.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (data[i] ^ xor);
        return new String(readAll(new GZIPInputStream(new ByteArrayInputStream(data))), UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
