/*
 * Holds the process-wide network settings that ApiClient reads each time it builds a client. Every
 * setter is private, so configure is the only way to change them, and before it runs baseUrl is
 * empty.
 */
package com.obbelix.aixue.android.lib.networking

import okhttp3.logging.HttpLoggingInterceptor

object NetworkConfig {
    var baseUrl: String = ""
        private set
    var tokenProvider: (() -> String)? = null
        private set
    var headers: Map<String, String>? = null
        private set
    var logLevel = HttpLoggingInterceptor.Level.BASIC
        private set
    @JvmStatic
    var isLogEnabled = false
        private set

    @JvmStatic
    fun configure(baseUrl: String, enableLog: Boolean, headers: Map<String, String>,
                  tokenProvider: (() -> String)?) {
        this.baseUrl = baseUrl
        this.isLogEnabled = enableLog
        // With logging on, full bodies are logged; with it off, the level is NONE and ApiClient
        // skips adding the logger entirely.
        this.logLevel = if (enableLog) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        this.headers = headers
        this.tokenProvider = tokenProvider
    }
}
