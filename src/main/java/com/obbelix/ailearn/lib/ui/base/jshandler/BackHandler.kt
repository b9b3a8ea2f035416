/*
 * Lets page script close pages through BackFlow, passing the action's backCount (default 1), then
 * answers the script with null.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler

import android.app.Activity

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler
import com.obbelix.ailearn.lib.ui.base.backflow.BackFlow

class BackHandler constructor(private val activity: Activity) : ResponseHandler {

    override fun handler(jsBridgeParam: JsBridgeBean, back: FinishJsCallBack?) {
        val data = jsBridgeParam.dataJson
        // optInt gives 0 for a missing key in present data, and BackFlow then closes only this
        // page.
        val backCount = data?.optInt(JS_PARAM_BACK_COUNT) ?: 1
        BackFlow.back(activity, backCount)
        back?.callBackJs(null)
    }

    companion object {
        const val JS_NAT_ACTION = "back"
        private const val JS_PARAM_BACK_COUNT = "backCount"
    }
}
