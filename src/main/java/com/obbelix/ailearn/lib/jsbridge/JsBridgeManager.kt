/*
 * Connects one WebView or X5 WebView to native handlers keyed by action name. A constructor
 * installs the bridge client, enables JavaScript and tags the view with this manager, so the
 * static URL hook can find the manager from the view that loaded a bridge URL. That hook parses
 * the URL and passes the request to responseJs, which runs the registered handler and, when a
 * callback name was sent, gives it a callback that runs JSBridgeCB in the page. requestJs pushes
 * actions the other way through JSBridgeDispatch. A handler must be registered before the page
 * sends its action, or the request is dropped.
 */
package com.obbelix.ailearn.lib.jsbridge

import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import com.tencent.smtt.sdk.WebView as X5WebView
import com.obbelix.ailearn.lib.jsbridge.x5.JsBridgeX5WebViewClient
import org.json.JSONObject

/**
 * Description:JsBridge管理类
 * <p>
 * 此类用于管理JsBridge的调用流程
 *
 */

class JsBridgeManager {

    /**
     * Property initializers below run before this body, so their null defaults do not overwrite
     * the view set here.
     */
    constructor(webView: WebView, jsBridgeWebViewClient: JsBridgeWebViewClient = JsBridgeWebViewClient(webView.context)) {
        mWebView = webView
        mWebView?.setTag(R.id.tag_key_webview_client, this)
        webView.webViewClient = jsBridgeWebViewClient
        webView.settings.apply {
            javaScriptEnabled = true
        }
    }

    constructor(x5WebView: X5WebView, jsBridgeX5WebViewClient: JsBridgeX5WebViewClient = JsBridgeX5WebViewClient(x5WebView.context)) {
        mX5WebView = x5WebView
        mX5WebView?.setTag(R.id.tag_key_webview_client, this)
        x5WebView.webViewClient = jsBridgeX5WebViewClient
        x5WebView.settings.apply {
            javaScriptEnabled = true
        }
    }

    /**
     * 继承此方法拦截url，否则会直接加载请求
     */
    fun setWebViewClient(webViewClient: JsBridgeWebViewClient) {
        mWebView?.webViewClient = webViewClient
    }

    /**
     * 继承此方法拦截url，否则会直接加载请求
     */
    fun setWebViewClentX5(x5WebViewClient: JsBridgeX5WebViewClient) {
        mX5WebView?.webViewClient = x5WebViewClient
    }

    private var mWebView: WebView? = null
    private var mX5WebView: X5WebView? = null
    private val mNativeHandlersMap = mutableMapOf<String, ResponseHandler>()

    /**
     * Empty names are ignored; registering a name again replaces the earlier handler.
     */
    fun registerJsHandler(actionName: String, handler: ResponseHandler) {
        if (!TextUtils.isEmpty(actionName)) {
            mNativeHandlersMap[actionName] = handler
        }
    }

    /**
     * 调用webview中的js，这里主要是原生向js发送actionName，和dataJson字段
     */
    fun requestJs(actionName: String, dataJson: JSONObject?) {
        if (isX5()){
            mX5WebView?.jsBridgeDispatchJsX5(actionName, dataJson)
        }else{
            mWebView?.jsBridgeDispatchJs(actionName, dataJson)
        }
    }

    /**
     * native调用js之后，js会调用natvie中对应的方法，做相应操作之后，也可以进行一个unigId回调。
     * 方便js的多异步请求
     */
    internal fun responseJs(jsBridgeParam: JsBridgeBean) {
        if (!TextUtils.isEmpty(jsBridgeParam.action)) {
            val responseHandler = mNativeHandlersMap[jsBridgeParam.action]
            if (responseHandler != null) {
                // Without a callback name the handler gets null; e.g. cb=cb1 and then
                // callBackJs({"ok":1}) runs JSBridgeCB('cb1', '{"ok":1}') in the page.
                responseHandler.handler(jsBridgeParam, if (!TextUtils.isEmpty(jsBridgeParam.callBackName)) object : FinishJsCallBack {
                    override fun callBackJs(dataJson: JSONObject?) {
                        if (isX5()){
                            mX5WebView?.jsBridgeCallBackX5(jsBridgeParam.callBackName!!, dataJson)
                        }else{
                            mWebView?.jsBridgeCallBack(jsBridgeParam.callBackName!!, dataJson)
                        }
                    }
                } else null)
            }
        }
    }

    companion object {
        internal fun jsBridgeHandlerUrlLoading(view: View?, url: String?): Boolean {
            if (!TextUtils.isEmpty(url) && jsBridgeIsJsBridgeUrl(url!!)) {
                val jsBridgeParam = jsBridgeParseUrlScheme(url)
                if (jsBridgeParam != null) {
                    val responseJs = view?.getTag(R.id.tag_key_webview_client)
                    if (responseJs is JsBridgeManager) {
                        responseJs.responseJs(jsBridgeParam)
                    }
                }
                // Any bridge URL is consumed even when parsing fails or no manager is tagged, so
                // the view never navigates to it.
                return true
            }
            return false
        }
    }

    /**
     * Each constructor sets exactly one of the two views, so this picks the view kind.
     */
    private fun isX5(): Boolean{
        return mX5WebView != null
    }
}
