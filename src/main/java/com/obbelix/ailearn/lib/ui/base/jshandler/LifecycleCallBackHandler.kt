/*
 * Lets page script follow the hosting page's pause, resume and destroy events. When the action
 * arrives, a callback is registered on the BaseWebActivity. Each event is then sent to the script
 * as a lifecycleEvent, with the event name under type.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler

import android.app.Activity

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean
import com.obbelix.ailearn.lib.jsbridge.JsBridgeManager
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler
import com.obbelix.ailearn.lib.ui.base.BaseWebActivity
import com.obbelix.ailearn.lib.ui.base.WebActivityLifecycleCallBack

import org.json.JSONObject

class LifecycleCallBackHandler constructor(private val jsBridgeManager: JsBridgeManager,
                                           private val activity: Activity) : ResponseHandler {

  override fun handler(jsBridgeParam: JsBridgeBean, back: FinishJsCallBack?) {

    // A host that is not a BaseWebActivity registers nothing, but the script is still answered.
    if (activity is BaseWebActivity) {
      // Every call builds a new callback object; how repeated registrations combine is decided by
      // registerActivityLifecycleCallBack.
      activity.registerActivityLifecycleCallBack(object : WebActivityLifecycleCallBack {
        override fun onPause() {
          val json = JSONObject()
          // The script receives e.g. {"type":"onPause"}.
          json.put(JS_PARAM_TYPE, "onPause")
          jsBridgeManager.requestJs(JS_ACTION_LIFECYCLE_EVENT, json)
        }

        override fun onResume() {
          val json = JSONObject()
          json.put(JS_PARAM_TYPE, "onResume")
          jsBridgeManager.requestJs(JS_ACTION_LIFECYCLE_EVENT, json)
        }

        override fun onDestroy() {
          val json = JSONObject()
          json.put(JS_PARAM_TYPE, "onDestroy")
          jsBridgeManager.requestJs(JS_ACTION_LIFECYCLE_EVENT, json)
        }
      })
    }
    back?.callBackJs(null)
  }

  companion object {
    const val JS_NAT_ACTION = "pageLifecycleCallBack"
    private const val JS_ACTION_LIFECYCLE_EVENT = "lifecycleEvent"
    private const val JS_PARAM_TYPE = "type"
  }
}
