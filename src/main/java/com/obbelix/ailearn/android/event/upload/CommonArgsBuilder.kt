/*
 * Builds the common-arguments JSON line that goes with event records, by string concatenation
 * rather than a JSON library. sessionId stays fixed for the process, while sub_sessionid reflects
 * how many times incrementSubSession has run.
 */
package com.obbelix.ailearn.android.event.upload

import android.os.Build
import android.text.TextUtils
import com.obbelix.ailearn.android.AppContext
import java.util.UUID

object CommonArgsBuilder{
    @Volatile
    private var subSessionCount: Int = 0
    private val sessionId = UUID.randomUUID().toString()

    @JvmStatic
    fun  incrementSubSession() {
        ++subSessionCount
    }

    fun build(arguments: AppContext): String {
        val buffer = StringBuffer()
        buffer.append("{") // start
        buffer.append(pair("line_type", "common_args"))
        buffer.append(pair("sessionid", sessionId))
        buffer.append(pair("sub_sessionid", subSessionCount.toString()))
        buffer.append(pair("format_version", "1"))
        buffer.append(pair("os", Build.VERSION.RELEASE))
        buffer.append(pair("model", Build.BRAND + "_" + Build.MODEL))
        // uid is left out entirely when null or empty, so the line then has no uid key.
        if (!TextUtils.isEmpty(arguments.uid)) {
            buffer.append(pair("uid", arguments.uid))
        }
        buffer.append(pair("dna", arguments.dna))
        buffer.append(pair("deviceid", arguments.deviceId))
        buffer.append(pair("version", arguments.version))
        buffer.append(pair("platform", "android"))
        buffer.append(pair("channel", arguments.channel))
        buffer.append("}") // end
        // Every pair ends with a comma, so the last one yields ",}", which this replace turns into
        // "}".
        return buffer.toString().replace(",}", "}")
    }

    private fun pair(key: String, value: String): String {
        return StringBuffer().append("\"").append(key).append("\":\"").append(value).append("\",").toString()
    }
}
