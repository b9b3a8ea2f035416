/*
 * Holds a name that subclasses or same-package code must assign; nothing here sets it, so getName
 * may return null.
 */
package com.bytedance.frameworks.core.logstore.internal.entity;

public class Logger {

    /**
     * Unused.
     */
    private final static String TAG = "com.bytedance.frameworks.core.logstore.internal.entity.a";
    protected String name;


    public String getName() {
        return name;
    }
}
