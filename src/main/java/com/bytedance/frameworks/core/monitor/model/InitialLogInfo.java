/*
 * Plain record whose constructor sets every field, type2 and isSampled included, unlike CountInfo
 * and TimerInfo.
 */
package com.bytedance.frameworks.core.monitor.model;

public class InitialLogInfo {
    public String type;
    public String type2;
    public String key;
    public float value;

    public boolean isSampled;

    public InitialLogInfo(String type, String type2, String key, float value, boolean isSampled) {
        this.type = type;
        this.type2 = type2;
        this.key = key;
        this.value = value;
        this.isSampled = isSampled;
    }

}
