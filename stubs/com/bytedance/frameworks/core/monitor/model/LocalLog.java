// Stand-in for ByteDance monitor's local log record (com.bytedance.frameworks.core.monitor.model.LocalLog).
package com.bytedance.frameworks.core.monitor.model;

public class LocalLog {
    public String type;
    public String type2;
    public String data;
    public boolean isSampled;

    public LocalLog setType(String type) {
        this.type = type;
        return this;
    }

    public LocalLog setType2(String type2) {
        this.type2 = type2;
        return this;
    }

    public LocalLog setData(String data) {
        this.data = data;
        return this;
    }

    public LocalLog setIsSampled(boolean isSampled) {
        this.isSampled = isSampled;
        return this;
    }
}
