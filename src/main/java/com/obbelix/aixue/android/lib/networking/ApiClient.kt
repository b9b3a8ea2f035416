/*
 * Builds Retrofit service proxies that return RxJava 2 types, parse JSON with Gson and send
 * requests through an OkHttp client configured from NetworkConfig. Each createService call builds
 * a new Retrofit and a new OkHttp client, so NetworkConfig.configure must run first, and later
 * config changes only reach services created afterwards. Interceptors run in the order added:
 * server-time capture, optional logging, then header injection.
 */
package com.obbelix.aixue.android.lib.networking

import com.obbelix.aixue.android.lib.networking.interceptor.ServerTimeInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    fun <T> createService(apiInterface: Class<T>): T {
        return createRetrofit().create(apiInterface)
    }

    private fun createRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(NetworkConfig.baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(createHttpClient())
        .build()

    private fun createHttpClient(): OkHttpClient = OkHttpClient.Builder().apply {
        addInterceptor(ServerTimeInterceptor())
        if (NetworkConfig.isLogEnabled) {
            val logInterceptor = HttpLoggingInterceptor()
            logInterceptor.level = NetworkConfig.logLevel
            addInterceptor(logInterceptor)
        }
        // Added after the logger, so the logger sees each request before these headers and the
        // token are attached.
        addInterceptor(AuthInterceptor)
    }.build()

    private object AuthInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // Before configure has run, headers is null and the request passes through untouched,
            // with no token header either.
            val headers = NetworkConfig.headers ?: return chain.proceed(chain.request())
            val original = chain.request()
            val request = original.newBuilder().apply {
                headers.forEach { entry ->
                    addHeader(entry.key, entry.value)
                }
                // A null provider or a null result still sends a "token" header, with an empty
                // value.
                addHeader("token", NetworkConfig.tokenProvider?.invoke()?: "")
            }.build()
            return chain.proceed(request)
        }
    }
}
