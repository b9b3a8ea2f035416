/*
 * Mutable record of a key, type, int count, float value and first time. The constructor leaves
 * type2 null and isSampled false.
 */
package com.bytedance.frameworks.core.monitor.model;

public class TimerInfo {
    public long firstTime;
    public int times;
    public float value;
    public String key;
    public String type;
    public String type2;

    public boolean isSampled;

    public TimerInfo(String key, String type, int times, float value, long firstTime) {
        this.key = key;
        this.type = type;
        this.times = times;
        this.value = value;
        this.firstTime = firstTime;
    }

    /**
     * Returns this so callers can chain it after the constructor.
     */
    public TimerInfo setType2(String type2) {
        this.type2 = type2;
        return this;
    }
    
}
