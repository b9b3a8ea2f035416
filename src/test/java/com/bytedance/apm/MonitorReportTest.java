/*
 * Robolectric tests of the monitor layer: EventReporter calls must come out as log lines under the
 * tag MonitorUtils, ApmAgent's config must hold fixed sizes and a timeout, and MonitorProxy must
 * turn log calls into LocalLog messages on a MonitorHandler.
 */
package com.bytedance.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.apm.agent.ApmAgent;
import com.bytedance.apm.agent.config.AgentConfig;
import com.bytedance.apm.agent.report.EventReporter;
import com.bytedance.frameworks.core.monitor.MonitorHandler;
import com.bytedance.frameworks.core.monitor.MonitorProxy;
import com.bytedance.frameworks.core.monitor.model.LocalLog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonitorReportTest {

    @Test
    public void eventReporterHandsEventsToMonitor() throws Exception {
        EventReporter.reportEvent("net", "api_error", new JSONObject().put("code", 500));
        EventReporter.reportDuration(new JSONObject().put("page", "main"), 100L, 250L);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MonitorUtils")) {
            logged.add(item.msg);
        }
        // One log line per report call, in call order: the event, then the duration.
        assertEquals(2, logged.size());
        assertTrue(logged.get(0).contains("net api_error {\"code\":500}"));
        // The begin and end times land in extra as begin_time and end_time; category is null.
        assertTrue(logged.get(1).contains("event start metrics={\"page\":\"main\"} category=null extra={\"begin_time\":100,\"end_time\":250}"));

        AgentConfig config = ApmAgent.getInstance().getConfig();
        assertEquals(3, config.batchSize);
        assertEquals(15, config.queueSize);
        assertEquals(800, config.timeout);
    }

    @Test
    public void monitorProxyPostsLocalLogs() {
        List<Message> received = new ArrayList<>();
        // Message.obtain copies the message because the looper recycles the original after the
        // callback returns; add returns true, marking it handled.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> received.add(Message.obtain(msg)));
        MonitorProxy proxy = new MonitorProxy(new MonitorHandler(handler));

        proxy.log("crash", "npe", true);
        proxy.log("crash", "", true);
        proxy.log("timer", "load", "page_main", false, true);
        // Runs the messages queued on the main looper; the assertions come after, so every send
        // has been handled.
        shadowOf(Looper.getMainLooper()).idle();

        // Three log calls but two messages: the call with empty data sends nothing.
        assertEquals(2, received.size());
        LocalLog first = (LocalLog) received.get(0).obj;
        assertEquals(10, received.get(0).what);
        assertEquals(0, received.get(0).arg1);
        assertEquals("crash", first.type);
        assertEquals("crash", first.type2);
        assertEquals("npe", first.data);
        assertTrue(first.isSampled);
        LocalLog second = (LocalLog) received.get(1).obj;
        // The five-argument timer call gives arg1 1 where the crash log gave 0; its second
        // argument becomes type2 and its third becomes data.
        assertEquals(1, received.get(1).arg1);
        assertEquals("load", second.type2);
        assertEquals("page_main", second.data);
    }
}
