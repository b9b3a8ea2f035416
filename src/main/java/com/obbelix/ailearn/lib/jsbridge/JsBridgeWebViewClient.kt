/*
 * Routes bridge URLs to JsBridgeManager and leaves all other URLs to the parent client.
 */
package com.obbelix.ailearn.lib.jsbridge

import android.content.Context
import android.webkit.WebView

/**
 * Description:
 * <p>
 * 此Client拦截所有以"obbelix://xuebajun?"为开头的url
 *
 */

open class JsBridgeWebViewClient(context: Context): HttpDnsWebViewClient(context) {

    /**
     * Returning true stops the WebView from loading the bridge URL.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return if (JsBridgeManager.jsBridgeHandlerUrlLoading(view, url)) {
            true
        } else super.shouldOverrideUrlLoading(view, url)
    }
}
