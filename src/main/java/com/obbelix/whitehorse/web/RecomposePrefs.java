package com.obbelix.whitehorse.web;

import com.obbelix.ailearn.lib.cache.CacheManager;

/**
 * Which homework list the teacher started assigning or recomposing from, kept so the draft box can
 * send the main screen back to it.
 */
public class RecomposePrefs {

    public static void setRecomposeValue(int value) {
        // Stored as a long, so reading back with an int cast returns exactly what was set.
        CacheManager.INSTANCE.saveLongToSP("recompose_value", value);
    }

    public static int getRecomposeValue() {
        return (int) CacheManager.INSTANCE.getLongFromSP("recompose_value");
    }
}
