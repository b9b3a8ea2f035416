/*
 * Pairs a value string with a trace code; both fields are public and mutable.
 */
package com.bytedance.frameworks.core.monitor.model;

public class DebugRealLog {

    public String value;
    public String traceCode;

    public DebugRealLog(String value, String traceCode) {
        this.value = value;
        this.traceCode = traceCode;
    }

}
