/*
 * Finishes the hosting page on the closePage action without BackFlow's count, then answers the
 * script with null.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler

import android.app.Activity

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler

class CloseHandler constructor(private val activity: Activity) : ResponseHandler {

  override fun handler(jsBridgeParam: JsBridgeBean, back: FinishJsCallBack?) {
    activity.finish()
    back?.callBackJs(null)
  }

  companion object {
        const val JS_NAT_ACTION = "closePage"
    }
}
