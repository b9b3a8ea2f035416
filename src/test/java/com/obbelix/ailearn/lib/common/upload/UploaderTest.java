/*
 * Checks an image upload from start to finish. A local HTTP server records the method and body of
 * the request it gets, and the test writes a small file into the app cache. It then calls
 * Uploader.uploadImage and starts by hand the UploadService intent that the call queued. The
 * recorded request must be a POST multipart body carrying the file bytes, the returned task id as
 * filename, and the subject and uid fields, and afterwards the service must stop reporting the
 * task as uploading. The server is stopped in finally, so a failed assertion still releases the
 * port.
 */
package com.obbelix.ailearn.lib.common.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploaderTest {

    @Test
    public void imageTaskReachesItsEndpoint() throws Exception {
        // Holds the one request the server sees; poll below waits on it from the test thread while
        // the server thread fills it.
        final BlockingQueue<String> requests = new ArrayBlockingQueue<>(1);
        // Port 0 lets the OS pick a free port; the callback URL is built from
        // getAddress().getPort() once the server exists.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload/callback", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            requests.add(exchange.getRequestMethod() + "\n" + body.toString("UTF-8"));
            // A response length of -1 tells the server that no body follows.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            File image = new File(app.getCacheDir(), "answer.png");
            try (FileOutputStream out = new FileOutputStream(image)) {
                out.write("PNG-BYTES-OF-ANSWER".getBytes("UTF-8"));
            }
            Map<String, String> params = new HashMap<>();
            params.put(UploadImageTask.SUBJECT, "2");
            new Uploader(app);

            String taskId = Uploader.uploadImage("1001", image.getPath(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/upload/callback", params);
            // Robolectric queues started services without running them, so the test takes the
            // queued intent and drives UploadService through create and startCommand itself.
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(UploadService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(UploadService.class, started).create().startCommand(0, 1);

            // The upload runs off the test thread, so this waits up to ten seconds; null here
            // means no request arrived.
            String request = requests.poll(10, TimeUnit.SECONDS);
            assertNotNull(request);
            assertTrue(request.startsWith("POST"));
            assertTrue(request.contains("PNG-BYTES-OF-ANSWER"));
            assertTrue(request.contains("filename=\"" + taskId + "\""));
            // Part headers are matched byte for byte: Content-Length 1 is the length of "2", and
            // the 4 below is the length of "1001".
            assertTrue(request.contains("name=\"subject\"\r\nContent-Length: 1\r\n\r\n2"));
            assertTrue(request.contains("name=\"uid\"\r\nContent-Length: 4\r\n\r\n1001"));
            // Polls for at most 100 × 20 ms, about two seconds, for the service to clear the task
            // after the response.
            for (int i = 0; i < 100 && UploadService.isUploading(taskId); i++) {
                Thread.sleep(20);
            }
            assertFalse(UploadService.isUploading(taskId));
        } finally {
            server.stop(0);
        }
    }
}
