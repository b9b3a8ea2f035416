/*
 * Serves plain-http GET requests itself. It resolves the host through HttpDNS, connects to that IP
 * with the real Host header, follows redirects one hop at a time and wraps the stream in a
 * WebResourceResponse. Any null, exception or unusable content type sends the request back to the
 * WebView's own loading. The companion helpers split the Content-Type header into MIME type and
 * charset.
 */
package com.obbelix.ailearn.lib.jsbridge

import android.content.Context
import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.sdk.android.httpdns.HttpDns
import com.alibaba.sdk.android.httpdns.HttpDnsService
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

/**
 * 通过HttpDNS解析出的IP加载http的GET请求，其余请求由WebView自行加载
 */
open class HttpDnsWebViewClient(context: Context) : WebViewClient() {

    private val httpdns: HttpDnsService = HttpDns.getService(context.applicationContext, "YOUR_HTTPDNS_ACCOUNT_ID")

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // Only http GET is taken over; other schemes and methods go straight to default handling.
        if (request != null && request.url.scheme == "http" && request.method.equals("get", ignoreCase = true)) {
            try {
                // The page's own request headers are forwarded; the first hop has no Referer.
                val connection = recursiveRequest(httpdns, request.url.toString(), request.requestHeaders, null)
                val mime = getMime(connection?.contentType)
                val encoding = getCharset(connection?.contentType)
                // A MIME type is required, and a charset unless the type is binary: text/html
                // without a charset goes back to the WebView, while image/png passes with a null
                // encoding.
                if (connection != null && !TextUtils.isEmpty(mime) && (!TextUtils.isEmpty(encoding) || isBinaryRes(mime))) {
                    return WebResourceResponse(mime, encoding, connection.getInputStream())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return super.shouldInterceptRequest(view, request)
    }

    companion object {

        /**
         * 以HttpDNS解析出的IP请求[path]，跟随重定向；https(证书按域名校验)或尚未解析出IP时返回null
         */
        @JvmStatic
        fun recursiveRequest(httpdns: HttpDnsService, path: String, headers: Map<String, String>?, reffer: String?): URLConnection? {
            val url = URL(path)
            if (url.protocol != "http") return null
            val ip = httpdns.getIpByHostAsync(url.host) ?: return null
            // Keeps protocol, port and file (path plus query) and swaps only the host for the IP;
            // a port of -1 keeps the default.
            val connection = URL(url.protocol, ip, url.port, url.file).openConnection() as HttpURLConnection
            headers?.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            // Set after copying the headers, so the real host replaces any Host the page sent and
            // the server still sees the name it serves.
            connection.setRequestProperty("Host", url.host)
            if (reffer != null) connection.setRequestProperty("Referer", reffer)
            // Redirects are handled by hand so that each hop is resolved through HttpDNS again.
            connection.instanceFollowRedirects = false
            // Reading responseCode is what sends the request.
            if (connection.responseCode in 300..399) {
                // A redirect without a Location header gives null, so the WebView loads the page
                // itself.
                val location = connection.getHeaderField("Location") ?: return null
                connection.disconnect()
                // A relative Location resolves against the original URL, not the IP; the current
                // path becomes the next Referer, and a redirect to https stops at the protocol
                // check.
                return recursiveRequest(httpdns, URL(url, location).toString(), headers, path)
            }
            return connection
        }

        @JvmStatic
        fun getMime(contentType: String?): String? = contentType?.substringBefore(";")?.trim()

        @JvmStatic
        fun getCharset(contentType: String?): String? =
                Regex("charset=([^;\\s]+)", RegexOption.IGNORE_CASE).find(contentType ?: "")?.groupValues?.get(1)

        @JvmStatic
        fun isBinaryRes(mime: String?): Boolean = mime != null &&
                (mime.startsWith("image/") || mime.startsWith("audio/") || mime.startsWith("video/") || mime.startsWith("font/")
                        || mime == "application/octet-stream")
    }
}
