/*
 * Records the server clock into DateUtils from the Date header of successful responses, and
 * returns each response unchanged.
 */
package com.obbelix.aixue.android.lib.networking.interceptor

import com.obbelix.ailearn.lib.extensions.DateUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 从服务器返回的响应头中拿到服务器时间
 */
class ServerTimeInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        response?.let {
            // Only 200 responses count; a missing, unparsable or non-positive date leaves the
            // stored server time as it was.
            if(it.code() == 200) {
                it.headers().getDate("Date")?.let { date ->
                    date.time.takeIf { it > 0 }?.let {
                        DateUtils.setServerTimeMillis(it)
                    }
                }
            }
        }
        return response
    }
}
