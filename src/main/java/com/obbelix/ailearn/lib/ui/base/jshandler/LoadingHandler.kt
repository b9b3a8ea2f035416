/*
 * Shows or hides the page's loading view on request from page script, using the isShow flag in the
 * action's data.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView

class LoadingHandler constructor(private val loadingView: CommBeatLoadingView) : ResponseHandler {

  override fun handler(jsBridgeParam: JsBridgeBean, back: FinishJsCallBack?) {
    val data = jsBridgeParam.dataJson
    if (data != null) {
      val isShow = data.optBoolean("isShow")
      // A missing isShow reads as false and hides the view; with no data at all the view is left
      // as it is.
      if (isShow) {
        loadingView.startLoading()
      } else {
        loadingView.endLoading(true)
      }
    }
    back?.callBackJs(null)
  }

  companion object {

    const val JS_NAT_ACTION = "loading"
  }
}
