/*
 * Exercises EnvManager against a local HTTP server that answers every /config request with one api
 * host entry and records each query string. startApp turns on mock mode, sets the net mode and
 * waits on a net listener for the fetch to finish, so the assertions run only after the fetched
 * config is applied. The file EnvSwitchStore saves is deleted before and after each test, found
 * through its private static configFilePath. This keeps one test's saved net mode from reaching
 * the next test.
 */
package com.obbelix.obbelix_env;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnvManagerTest {
    private HttpServer server;
    private String local;
    /**
     * A CopyOnWriteArrayList is used because the server's handler thread adds queries while the
     * test thread reads them.
     */
    private final List<String> configQueries = new CopyOnWriteArrayList<>();

    /** The saved switch (EnvSwitchStore's file) outlives a test; each test starts without one. */
    private static void deleteSavedSwitch() throws Exception {
        Field path = EnvSwitchStore.class.getDeclaredField("configFilePath");
        path.setAccessible(true);
        new File((String) path.get(null)).delete();
    }

    @Before
    public void startConfigServer() throws Exception {
        deleteSavedSwitch();
        // Port 0 lets the system pick a free port, and local is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            configQueries.add(exchange.getRequestURI().getQuery());
            byte[] body = "{\"status\":0,\"data\":[{\"tag\":\"api\",\"host\":\"127.0.0.1\",\"port\":9001}]}".getBytes(UTF_8);
            exchange.getResponseHeaders().add("ETag", "v1");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        local = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopConfigServer() throws Exception {
        server.stop(0);
        deleteSavedSwitch();
    }

    private void startApp(int netMode) throws InterruptedException {
        EnvSettings settings = new EnvSettings();
        settings.setMockEnabled(true);
        settings.setSourceType(1);
        settings.setUpdateStatus(3);
        settings.setNetMode(netMode);
        CountDownLatch fetched = new CountDownLatch(1);
        // The listener is added before setEnvSettings, so a fetch that finishes at once still
        // counts down the latch.
        EnvManager.addNetListener(fetched::countDown);
        EnvManager.setEnvSettings(settings);
        assertTrue("config fetched", fetched.await(10, SECONDS));
    }

    @Test
    public void hostFollowsNetModeAndFetchedConfig() throws Exception {
        EnvManager.INSTANCE.setDevFixApiHostUrl(local);
        EnvManager.INSTANCE.setDevFixWebHostUrl(local + "/web");
        startApp(161);

        assertEquals("&env=pr_a", configQueries.get(0));
        // The fetched config names the api host; it has no web_teacher entry, so the custom one stays.
        assertEquals("http://127.0.0.1:9001", EnvManager.getApiHost());
        assertEquals(local + "/web", EnvManager.getWebHost());

        // After switching to 101, the getters return that mode's hosts at once rather than the
        // fetched host or the custom hosts, with no new wait.
        EnvManager.setNetMode(101);
        assertEquals("https://127.0.0.1", EnvManager.getApiHost());
        assertEquals("https://teacher-pad.service.example", EnvManager.getWebHost());
    }

    @Test
    public void savedCustomEnvIsRestoredOnRestart() throws Exception {
        EnvManager.INSTANCE.setDevFixApiHostUrl(local);
        EnvManager.INSTANCE.setDevFixWebHostUrl(local + "/web");
        startApp(161);
        EnvManager.setNetMode(161);

        // With the switch saved under 161, the in-memory web host is cleared and the app starts
        // again asking for 101. It still yields 161 and the first web host, so both come from the
        // saved file and not from the settings passed to start.
        EnvManager.INSTANCE.setDevFixWebHostUrl("");
        startApp(101);

        assertEquals(161, EnvManager.getNetMode());
        assertEquals(local + "/web", EnvManager.getWebHost());
    }
}
