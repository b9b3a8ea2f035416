/*
 * Declares only a shared INSTANCE, with a private constructor and no event keys.
 */
package com.obbelix.aixue.lib.statistics.event;

/**
 * StudentAppEvent
 */
public final class StudentAppEvent {

    public static final StudentAppEvent INSTANCE = new StudentAppEvent();

    private StudentAppEvent() {
    }
}
