/*
 * Opens a URL from page script in a new web page. isX5, fixed at construction, picks
 * CommJsX5WebActivity or CommJsWebActivity. The page is started through BackFlow, so a later back
 * with a count can close it together with others.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler

import android.app.Activity
import android.content.Intent

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler
import com.obbelix.ailearn.lib.ui.base.BaseWebActivity
import com.obbelix.ailearn.lib.ui.base.CommJsWebActivity
import com.obbelix.ailearn.lib.ui.base.CommJsX5WebActivity
import com.obbelix.ailearn.lib.ui.base.backflow.BackFlow

class OpenHandler(private val actvity: Activity,
                  private val isX5: Boolean,
                  private val isStudent: Boolean
) : ResponseHandler {

    override fun handler(jsBridgeParam: JsBridgeBean, back: FinishJsCallBack?) {
        val data = jsBridgeParam.dataJson
        if (data != null) {
            val url: String = data.optString("url")
            val hideBack = data.optBoolean("hideBack")
            // The next page gets the token and app type of the page that opens it.
            val token = actvity.intent.getStringExtra(BaseWebActivity.COMM_WEB_TOKEN) ?: ""
            val appType = actvity.intent.getStringExtra(BaseWebActivity.COMM_APP_TYPE) ?: ""
            // hideBack is false when absent, and a missing url is passed on as an empty string.
            val intent: Intent = BaseWebActivity.getExtraIntent(url, "", token, appType, hideBack,
                    !isStudent, isStudent)
            if (isX5) {
                intent.setClass(actvity, CommJsX5WebActivity::class.java)
            } else {
                intent.setClass(actvity, CommJsWebActivity::class.java)
            }
            // Adds the back-flow flag; NEW_TASK is added only for a non-Activity context, and here
            // the context is always an Activity.
            BackFlow.startActivityForBackFlow(actvity, intent)
        }
        back?.callBackJs(null)
    }

    companion object {

        const val JS_NAT_ACTION = "openNewWebViewurl"
    }
}
