package com.obbelix.aixue.android.lib.networking.model

/**
 * Common part of every server response: status 0 means success, msg carries the server's message.
 */
open class BaseResponse {
    var status: Int = 0
    /**
     * status starts at 0, which reads as success until it is set.
     */
    var msg: String = ""
}
