/*
 * Throwable that carries a numeric error code, built either from a raw code and message or from a
 * RequestErrorType.
 */
package com.obbelix.aixue.android.lib.networking.error

class RequestError constructor(private val code: Int, msg: String): Throwable(msg) {
    var errorCode: Int = code

    constructor(errorType: RequestErrorType) : this(errorType.code, errorType.msg) {
        errorCode = errorType.code
    }
}
