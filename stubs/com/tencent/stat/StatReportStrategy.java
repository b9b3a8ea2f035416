// Stand-in for Tencent MTA (not served): when events are sent.
package com.tencent.stat;

public enum StatReportStrategy {
    INSTANT
}
