/*
 * Mutable record of a key, type, float count and first time. The constructor leaves type2 null and
 * isSampled false.
 */
package com.bytedance.frameworks.core.monitor.model;

public class CountInfo {
    public long firstTime;
    public float count;
    public String key;
    public String type;
    public String type2;

    public boolean isSampled;

    public CountInfo(String key, String type, float count, long firstTime) {
        this.key = key;
        this.type = type;
        this.count = count;
        this.firstTime = firstTime;
    }

    /**
     * Returns this so it can be chained straight after the constructor.
     */
    public CountInfo setType2(String type2) {
        this.type2 = type2;
        return this;
    }
    
}
