/*
 * Checks, with Robolectric capturing android.util.Log, that a read through the debugger returns
 * its input unchanged, a write reaches the given writer, and both are logged under the SMACK tag.
 * It then checks that rewrapping with new streams moves that logging onto them.
 */
package com.xiaomi.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

@RunWith(RobolectricTestRunner.class)
public class DebuggerTest {

    /**
     * Joins every message ShadowLog captured for the SMACK tag, one per line, so the assertions
     * can search the whole log by substring.
     */
    private static String smackLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMACK")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @Test
    public void trafficReachesListeners() throws Exception {
        StringWriter sent = new StringWriter();
        a_2 debugger = new a_2(new com.xiaomi.smack.a_2(), sent, new StringReader("<iq id='1'/>"));

        char[] buffer = new char[64];
        // A single read into the 64-char buffer must return all 12 characters of the input for the
        // equality below to hold.
        int count = debugger.a().read(buffer, 0, buffer.length);
        assertEquals("<iq id='1'/>", new String(buffer, 0, count));
        debugger.b().write("<presence/>");
        debugger.b().flush();
        assertEquals("<presence/>", sent.toString());
        String log = smackLog();
        // Only the text around the parentheses is matched, so whatever the log puts inside them is
        // left unchecked.
        assertTrue(log.contains(" RCV (") && log.contains("): <iq id='1'/>"));
        assertTrue(log.contains(" SENT (") && log.contains("): <presence/>"));

        // Rewrapping moves the listeners to the new streams and off the old ones.
        Writer oldWriter = debugger.b();
        StringWriter sent2 = new StringWriter();
        Reader newReader = debugger.a(new StringReader("<message/>"));
        Writer newWriter = debugger.a(sent2);
        // Clearing the captured log here means the checks below see only what happens after
        // rewrapping.
        ShadowLog.clear();
        oldWriter.write("<old/>");
        newWriter.write("<new/>");
        count = newReader.read(buffer, 0, buffer.length);
        assertEquals("<message/>", new String(buffer, 0, count));
        assertEquals("<new/>", sent2.toString());
        log = smackLog();
        assertTrue(log.contains("<message/>") && log.contains("<new/>"));
        assertFalse(log.contains("<old/>"));
    }
}
