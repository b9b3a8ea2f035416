/*
 * Packs a local log entry into an Android Message and posts it to the wrapped Handler, which
 * handles it on its own thread.
 */
package com.bytedance.frameworks.core.monitor;

import android.os.Handler;
import android.os.Message;

import com.bytedance.frameworks.core.monitor.model.LocalLog;

public class MonitorHandler {

    private Handler handler;

    public MonitorHandler(Handler handler) {
        this.handler = handler;
    }

    public void sendLocalLog(final String type, final String type2, final String key, final boolean isSampled, final boolean isRealTimeLog) {
        Message message = Message.obtain();
        // The receiving Handler has to recognise what code 10; arg1 is 1 for a real-time log and 0
        // otherwise.
        message.what = 10;
        message.arg1 = isRealTimeLog ? 1 : 0;
        message.obj = new LocalLog().setType(type).setType2(type2).setData(key).setIsSampled(isSampled);
        // A null handler throws here, since the constructor does not check it.
        handler.sendMessage(message);
    }

}
