/*
 * Front end for local logging: the overloads fill in defaults and the last one drops bad input
 * before passing the call on to MonitorHandler.
 */
package com.bytedance.frameworks.core.monitor;

import android.text.TextUtils;

public class MonitorProxy {

    private MonitorHandler handler;

    public MonitorProxy(MonitorHandler handler) {
        this.handler = handler;
    }

    /**
     * type2 defaults to type, so log("a", "k", true) sends type "a", type2 "a", real-time false.
     */
    public void log(final String type, final String key, final boolean isSampled) {
        log(type, type, key, isSampled);
    }

    public void log(final String type, final String type2, final String key, final boolean isSampled) {
        log(type, type2, key, isSampled, false);
    }

    public void log(final String type, final String type2, final String key, final boolean isSampled, final boolean isRealTimeLog) {
        // Calls with a null handler or a null or empty type or key are dropped silently; type2 is
        // not checked.
        if (null == handler || TextUtils.isEmpty(type) || TextUtils.isEmpty(key)) {
            return;
        }
        handler.sendLocalLog(type, type2, key, isSampled, isRealTimeLog);
    }
}
