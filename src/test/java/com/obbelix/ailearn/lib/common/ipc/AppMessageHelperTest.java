/*
 * Sends an AppMessageModel as a broadcast and checks, through the log, that AppMessageReceiver got
 * and handled it.
 */
package com.obbelix.ailearn.lib.common.ipc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppMessageHelperTest {

    @Test
    public void broadcastMessageReachesManifestReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        AppMessageModel message = new AppMessageModel();
        message.setFrom(AppMessageType.HOMEWORK);
        message.setTo(AppMessageType.INCLASSTEACHER);
        message.setActionId(103001);
        message.setMsg("{\"exam\":1}");

        AppMessageHelper.sendAppMessageBroadcast(app, message);
        // Delivery runs on the main looper, so it is idled before the log is read.
        shadowOf(Looper.getMainLooper()).idle();

        boolean handled = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AppMessageReceiver.TAG)) {
            // The receiver logs "message:" plus the model's string form; any matching entry under
            // its tag counts.
            handled |= ("message:" + message).equals(item.msg);
        }
        assertTrue(handled);
    }
}
