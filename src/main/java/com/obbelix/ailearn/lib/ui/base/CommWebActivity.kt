package com.obbelix.ailearn.lib.ui.base

import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import com.obbelix.ailearn.lib.jsbridge.JsBridgeWebViewClient

/**
 * Web container on the system WebView: the web view fills the refresh layout and loads the page
 * URL that BaseWebActivity builds.
 */
open class CommWebActivity : BaseWebActivity() {

    protected lateinit var mWebView: WebView
    /**
     * Null until addWebView runs.
     */
    protected var mWebViewClient: JsBridgeWebViewClient? = null

    override fun addWebView() {
        mWebView = WebView(this)
        // JavaScript and DOM storage are both off by default in WebView.
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.domStorageEnabled = true
        mWebViewClient = JsBridgeWebViewClient(this)
        mWebView.webViewClient = mWebViewClient
        mRefreshLayout.addView(mWebView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun webviewLoadUrl(url: String) {
        mWebView.loadUrl(url)
    }

    override fun onDestroy() {
        // The web view is detached and destroyed before super.onDestroy, while the activity is
        // still valid.
        mRefreshLayout.removeView(mWebView)
        mWebView.destroy()
        super.onDestroy()
    }
}
