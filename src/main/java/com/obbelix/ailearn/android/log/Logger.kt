/*
 * Forwards log calls to a_2. The untagged overloads always forward, while the tagged ones forward
 * only when enabled is true; d and log are aliases for the tagged debug.
 */
package com.obbelix.ailearn.android.log

import a.a.a_2

object Logger {
    /**
     * Private and never reassigned in this object, so it keeps its initial value, false.
     */
    private var enabled = false

    @JvmStatic
    fun debug(msg: String) {
        a_2.a(msg)
    }

    @JvmStatic
    fun info(msg: String) {
        a_2.c(msg)
    }

    @JvmStatic
    fun error(msg: String) {
        a_2.d(msg)
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        if (enabled) {
            a_2.a(tag, msg)
        }
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        debug(tag, msg)
    }

    @JvmStatic
    fun log(tag: String, msg: String) {
        debug(tag, msg)
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        if (enabled) {
            a_2.b(tag, msg)
        }
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        if (enabled) {
            a_2.c(tag, msg)
        }
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        if (enabled) {
            a_2.d(tag, msg)
        }
    }
}
