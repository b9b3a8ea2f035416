/*
 * Static entry points that forward log records, events and timing spans to MonitorUtils without
 * adding state of their own. The two reportEvent overloads pass their arguments through unchanged.
 */
package com.bytedance.apm.agent.report;

import com.bytedance.framwork.core.monitor.MonitorUtils;

import org.json.JSONObject;

public class EventReporter {

    public static void reportEvent(String category, String name, JSONObject object) {
        MonitorUtils.monitorLog(category, name, object);
    }

    public static void reportEvent(String eventName, JSONObject metrics, JSONObject category, JSONObject extra) {
        MonitorUtils.monitorEvent(eventName, metrics, category, extra);
    }

    /**
     * Always reports under the event name "start"; the begin and end times go into the fourth
     * argument, the one the other overload calls extra.
     */
    public static void reportDuration(JSONObject tags, long beginTime, long endTime) {
        // JSONObject.put can throw, so the catch keeps any exception raised here from reaching the
        // caller and only prints its stack trace.
        try {
            JSONObject metrics = new JSONObject();
            metrics.put("begin_time", beginTime);
            metrics.put("end_time", endTime);
            MonitorUtils.monitorEvent("start", tags, null, metrics);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
