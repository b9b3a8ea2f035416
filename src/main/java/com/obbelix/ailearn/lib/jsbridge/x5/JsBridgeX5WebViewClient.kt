/*
 * Handles X5 web view navigation and resource loading. It blocks ad URLs, passes bridge URLs to
 * JsBridgeManager, and fetches plain http/https GET resources itself over an HttpDNS-backed
 * connection. The HttpDNS service is set up once in init and then handed to
 * HttpDnsWebViewClient.recursiveRequest on every intercepted request. A request falls back to the
 * default handling if it is not a GET over http or https, or if it gives no connection, no MIME
 * type, or a text type with no charset. Page start and finish times are kept in two fields so the
 * load time can be logged.
 */
package com.obbelix.ailearn.lib.jsbridge.x5

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import com.alibaba.sdk.android.httpdns.HttpDns
import com.alibaba.sdk.android.httpdns.HttpDnsService
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.obbelix.ailearn.lib.jsbridge.ADFilterTool
import com.obbelix.ailearn.lib.jsbridge.HttpDnsWebHost
import com.obbelix.ailearn.lib.jsbridge.HttpDnsWebViewClient
import com.obbelix.ailearn.lib.jsbridge.JsBridgeManager
import java.net.HttpURLConnection

open class JsBridgeX5WebViewClient(context: Context) : WebViewClient() {
    private val TAG = "JsBridgeX5WebViewClient"
    var mContext: Context = context

    val accountID = "YOUR_HTTPDNS_ACCOUNT_ID"
    val secretkey = "YOUR_HTTPDNS_SECRET_KEY"
    lateinit var httpdns: HttpDnsService

    /**
     * Written by onPageStarted and read by onPageFinished. One pair serves every page this client
     * handles, so a second load that starts before the first finishes replaces the start time.
     */
    private var starTime:Long=0
    private var endTime:Long=0
    /**
     * Runs once per client instance. The service gets the application context, and cached and
     * expired IP use are both switched on before any request can be intercepted.
     */
    init {
        httpdns = HttpDns.getService(mContext.applicationContext, accountID)
        httpdns.setPreResolveHosts(HttpDnsWebHost.getHosts())
        httpdns.setCachedIPEnabled(true)
        httpdns.setExpiredIPEnabled(true)
    }

    /**
     * Returning true stops the web view from loading the URL. Ad URLs are dropped first, then
     * JsBridgeManager may consume the URL, and the default behaviour decides only if it declines.
     */
    override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
        if (ADFilterTool.hasAd(mContext, url)) {
            Log.e(TAG, "拦截广告->" + url)
            return true
        }
        if (!JsBridgeManager.jsBridgeHandlerUrlLoading(webView, url)) {
            return super.shouldOverrideUrlLoading(webView, url)
        }
        return true
    }

    // Resolves plain GET requests through HttpDNS and hands the response to the web view.
    @SuppressLint("NewApi")
    override fun shouldInterceptRequest(webview: WebView?,
                                        request: WebResourceRequest?): WebResourceResponse? {
        val scheme = request?.url?.scheme?.trim()
        val method = request?.method
        val headers = request?.requestHeaders
        // toString on the nullable Uri gives the text "null" for a null request, not a null value.
        val url = request?.url.toString()
        Log.d(TAG, "url:$url")

        // Only a GET over http or https is taken over. For example, a POST or a data: URL goes
        // straight to the final super call. equals on a null String? is false, so a null request
        // also ends up there.
        if ((scheme.equals("http", ignoreCase = true)
                        || scheme.equals("https", ignoreCase = true))
                && method.equals("get", ignoreCase = true)) {
            try {
                var connection = HttpDnsWebViewClient.recursiveRequest(httpdns, url, headers, null)
                if (connection == null) {
                    Log.d(TAG, "connection null")
                    return super.shouldInterceptRequest(webview, request)
                }
                val contentType = connection.contentType
                val mime = HttpDnsWebViewClient.getMime(contentType)
                val encoding = HttpDnsWebViewClient.getCharset(contentType)

                val httpConnection = connection as HttpURLConnection
                val statusCode = httpConnection.responseCode
                val statusMsg = httpConnection.responseMessage

                val names = httpConnection.getHeaderFields().keys
                Log.d(TAG, "code:" + httpConnection.responseCode)
                Log.d(TAG, "mime:" + mime + "; charset:" + encoding)
                // There are four outcomes. No MIME falls back. A charset means the stream is
                // served with that encoding. No charset with a MIME that isBinaryRes accepts is
                // served with the empty encoding. A non-binary MIME with no charset falls back.
                if (TextUtils.isEmpty(mime)) {
                    Log.d(TAG, "no MIME")
                    return super.shouldInterceptRequest(webview, request)
                } else if (!TextUtils.isEmpty(encoding)) {
                    return WebResourceResponse(mime, encoding, httpConnection.getInputStream())
                } else if (HttpDnsWebViewClient.isBinaryRes(mime)) {
                    Log.d(TAG, "binary resource for " + mime)
                    return WebResourceResponse(mime, encoding, httpConnection.getInputStream())
                } else {
                    Log.d(TAG, "non binary resource for " + mime)
                    return super.shouldInterceptRequest(webview, request)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return super.shouldInterceptRequest(webview, request)
    }
    override fun onPageStarted(webview: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(webview, url, favicon)
        starTime = System.currentTimeMillis()
    }
    /**
     * Logs the milliseconds since the last onPageStarted. For example, a start at 1000 and a
     * finish at 1850 logs 850.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        endTime= System.currentTimeMillis()
        Log.d(TAG,"页面加载耗时->"+(endTime-starTime))
    }
}
