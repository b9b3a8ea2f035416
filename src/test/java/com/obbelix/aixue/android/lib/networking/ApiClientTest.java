/*
 * Checks the Retrofit service built by ApiClient against a minimal socket server. The test logs in
 * an account to obtain a token. It starts a one-shot server thread that records the request line
 * and headers and replies with a JSON body and a Date header one day ahead. After the app's own
 * network setup has finished, it configures NetworkConfig with the server's base URL, a common
 * app_version header and the account token supplier. It subscribes to one call and pumps the main
 * looper until the callback fires, then checks the path, headers, decoded status and message, and
 * that the server clock was taken from the Date header.
 */
package com.obbelix.aixue.android.lib.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obbelix.account.AccountConfig;
import com.obbelix.account.AppAccountManager;
import com.obbelix.ailearn.lib.extensions.DateUtils;
import com.obbelix.aixue.android.lib.networking.model.BaseResponse;
import com.obbelix.aixue.android.lib.networking.rx.SingleExtKt;

import org.json.JSONObject;
import com.obbelix.obbelix_env.net.NetConfig;
import com.obbelix.whitehorse.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Single;
import kotlin.Unit;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * The relative path teacher/profile resolves against a base URL ending in /api/, giving GET
     * /api/teacher/profile.
     */
    interface ProfileApi {
        @GET("teacher/profile")
        Single<BaseResponse> profile();
    }

    @Test
    public void serviceSendsCommonHeadersAndTokenAndDecodesResponse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppAccountManager.init(app, new AccountConfig("com.aixue.teacher.hx.bailongma", "authtoken_type_full", true));
        // The token in this login JSON is the one the request must carry in its token header.
        AppAccountManager.login("pwd", new JSONObject("{\"teacher_id\":7,\"token\":\"tok-7\"}"));

        // Rounded down to whole seconds because HTTP dates carry no milliseconds, then moved a day
        // ahead; for example, 1700000000123 ms becomes 1700000000000 + 86400000.
        long serverTime = System.currentTimeMillis() / 1000 * 1000 + 86_400_000L;
        // HTTP date format, fixed to the US locale and GMT so day and month names and the zone
        // match what clients parse.
        SimpleDateFormat httpDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        httpDate.setTimeZone(TimeZone.getTimeZone("GMT"));
        // A plain socket server, so the response can carry its own Date header.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // A concurrent map, because the server thread writes it and the test thread reads it.
        Map<String, String> received = new ConcurrentHashMap<>();
        Thread serverThread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                received.put("request", in.readLine());
                // Reads headers up to the blank line that ends them, and lower-cases the names so
                // lookups ignore case. Each value is everything after the first colon, trimmed.
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    received.put(line.substring(0, line.indexOf(':')).toLowerCase(Locale.US), line.substring(line.indexOf(':') + 1).trim());
                }
                // A 200 response whose body carries status 20001 and a message; the test only
                // checks that they decode into BaseResponse.
                byte[] body = "{\"status\":20001,\"msg\":\"token expired\"}".getBytes(StandardCharsets.UTF_8);
                OutputStream out = socket.getOutputStream();
                // Connection: close and an exact Content-Length let the client read the whole body
                // before the socket is closed.
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nDate: " + httpDate.format(new Date(serverTime))
                        + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(body);
            } catch (IOException ignored) {
            }
        });
        serverThread.start();
        // A one-element array, so the callback lambda can hand its result back to the test thread.
        BaseResponse[] result = new BaseResponse[1];
        // The app configures networking again once its environment config arrives: wait for that first.
        AppDriver.waitFor(() -> NetConfig.INSTANCE.getHttpHost("update") != null);
        Thread.sleep(200);
        try {
            NetworkConfig.configure("http://127.0.0.1:" + server.getLocalPort() + "/api/", false,
                    Collections.singletonMap("app_version", "2.1.0"), AppAccountManager::getAuthToken);
            SingleExtKt.subscribeWithCallback(ApiClient.INSTANCE.createService(ProfileApi.class).profile(),
                    (response, error) -> {
                        result[0] = response;
                        return Unit.INSTANCE;
                    });
            // Up to 100 rounds of 50 ms, about five seconds; idling the main looper each round
            // lets a callback posted there run.
            for (int i = 0; i < 100 && result[0] == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Closed in finally, so the port is released even when the call fails.
            server.close();
        }

        assertEquals("GET /api/teacher/profile HTTP/1.1", received.get("request"));
        assertEquals("2.1.0", received.get("app_version"));
        assertEquals("tok-7", received.get("token"));
        assertEquals(20001, result[0].getStatus());
        assertEquals("token expired", result[0].getMsg());
        // A server clock within a minute of the day-ahead Date shows the time was taken from the
        // response header and not from the local clock.
        assertTrue(Math.abs(DateUtils.getServerTimeMillis() - serverTime) < 60_000L);
    }
}
