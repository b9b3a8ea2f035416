/*
 * Checks that the image loader first shows a placeholder and then swaps in a picture downloaded
 * over HTTP. Before each test a 30×20 PNG is rendered and served from a local server on a free
 * port, and after each test the server is stopped. The test calls displayImage and checks the
 * placeholder width. It then idles the main looper until the view holds a 30-pixel-wide bitmap or
 * ten seconds pass.
 */
package com.obbelix.ailearn.lib.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObbelixImageLoaderTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // The 30×20 size differs from the 48-pixel placeholder, so width alone tells which
        // drawable is showing.
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Encoded once, so every request gets the same bytes and an exact Content-Length.
        final byte[] body = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The placeholder shows while loading, then the downloaded picture replaces it. */
    @Test
    public void displaysPictureFromUrlInImageView() throws Exception {
        ImageView imageView = new ImageView(RuntimeEnvironment.getApplication());
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png";
        ObbelixImageLoader.Companion.getInstance(RuntimeEnvironment.getApplication()).displayImage(url, imageView);
        // Read right after the call, before the looper has run, so it sees the placeholder
        // asserted as 48 pixels wide.
        assertEquals(48, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth());

        long deadline = System.currentTimeMillis() + 10000;
        // Idling the main looper lets posted results reach the view, and the 20 ms sleep gives the
        // download thread time between idles.
        while (System.currentTimeMillis() < deadline && widthOf(imageView.getDrawable()) != 30) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(30, widthOf(imageView.getDrawable()));
        // A height of 20 confirms the bitmap is the served picture, not just something of the same
        // width.
        assertEquals(20, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getHeight());
    }

    private static int widthOf(Drawable drawable) {
        // Fails with an assertion rather than a ClassCastException if the view holds another
        // drawable type.
        assertTrue(drawable instanceof BitmapDrawable);
        return ((BitmapDrawable) drawable).getBitmap().getWidth();
    }
}
