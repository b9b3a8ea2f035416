/*
 * Lets page script drive pull-to-refresh. Each refresh action enables pulling down, turns off
 * load-more and ends a running refresh when isEnd is true. It also sets a listener that sends
 * refreshEvent to the script whenever the user pulls.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean
import com.obbelix.ailearn.lib.jsbridge.JsBridgeManager
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler
import com.obbelix.ailearn.lib.ui.widgets.pulltorefresh.PullToRefreshLayout

class RefreshHandler constructor(private val jsBridgeManager: JsBridgeManager,
                                 private val refreshLayout: PullToRefreshLayout)
  : ResponseHandler {

  override fun handler(jsBridgeParam: JsBridgeBean, back: FinishJsCallBack?) {
    val data = jsBridgeParam.dataJson
    refreshLayout.setRefreshEnable(true)
    refreshLayout.setLoadMoreEnable(false)
    if (data != null) {
      val isEnd = data.optBoolean("isEnd")
      // A false or absent isEnd leaves a running refresh going; only an action with isEnd true
      // ends it.
      if (isEnd) {
        refreshLayout.onRefreshComplete(true)
      }
    }
    refreshLayout.setOnRefreshListener(object : PullToRefreshLayout.OnRefreshListener {
      override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout) {
        jsBridgeManager.requestJs(JS_ACTION_REFRESHEVENT, null)
      }

      // Left empty because load-more is turned off above.
      override fun onLoadMore(pullToRefreshLayout: PullToRefreshLayout) {
      }
    })
    back?.callBackJs(null)
  }

  companion object {
    private const val JS_ACTION_REFRESHEVENT = "refreshEvent"
    const val JS_NAT_ACTION = "refresh"
  }
}
