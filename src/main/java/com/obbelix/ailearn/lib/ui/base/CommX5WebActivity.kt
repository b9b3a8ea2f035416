/*
 * mWebView only exists once addWebView has run, so webviewLoadUrl and getWebView must not be
 * called before it. onDestroy detaches and destroys the view before the base class teardown.
 */
package com.obbelix.ailearn.lib.ui.base

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.obbelix.ailearn.lib.jsbridge.x5.JsBridgeX5WebViewClient
import com.tencent.smtt.sdk.WebView

/**
 * Web container on the X5 WebView: the web view fills the refresh layout and loads the page URL
 * that BaseWebActivity builds.
 */
open class CommX5WebActivity : BaseWebActivity() {

    /**
     * lateinit: reading it before addWebView throws UninitializedPropertyAccessException.
     */
    protected lateinit var mWebView: WebView
    protected var mWebViewClient: JsBridgeX5WebViewClient? = null

    override fun addWebView() {
        mWebView = WebView(this)
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.setDomStorageEnabled(true)
        mWebViewClient = JsBridgeX5WebViewClient(this)
        mWebView.webViewClient = mWebViewClient
        mRefreshLayout.addView(mWebView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun webviewLoadUrl(url: String) {
        mWebView.loadUrl(url)
    }

    fun getWebView(): WebView {
        return mWebView
    }

    override fun onDestroy() {
        // The view is taken out of the layout before destroy, so no destroyed view stays attached.
        mRefreshLayout.removeView(mWebView)
        mWebView.destroy()
        // The base teardown runs last, after the web view is gone.
        super.onDestroy()
    }
}
