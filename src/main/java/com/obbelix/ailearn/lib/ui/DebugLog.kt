/*
 * Wraps android.util.Log in @JvmStatic functions so Java can call DebugLog.d(...) directly. The
 * three-argument e appends the throwable's stack trace to the message after " : ".
 */
package com.obbelix.ailearn.lib.ui

import android.util.Log

object DebugLog {

    @JvmStatic
    fun d(tag: String ,msg:String) {
        Log.d(tag ,msg)
    }

    @JvmStatic
    fun v(tag: String ,msg:String) {
        Log.v(tag ,msg)
    }

    @JvmStatic
    fun i(tag: String ,msg:String) {
        Log.i(tag ,msg)
    }

    @JvmStatic
    fun e(tag: String ,msg:String) {
        Log.e(tag ,msg)
    }

    @JvmStatic
    fun e(tag: String ,msg:String , e:Throwable) {
        Log.e(tag , msg + " : " + Log.getStackTraceString(e))
    }

}
