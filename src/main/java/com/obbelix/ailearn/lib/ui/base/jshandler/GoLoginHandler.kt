/*
 * Forwards a login request from page script to the app as a local broadcast with the
 * broadcast_action_logout action. The script's code and errorMsg travel as the code and msg
 * extras.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler

class GoLoginHandler(val context: Context) : ResponseHandler {

    override fun handler(jsBridgeParam: JsBridgeBean, back: FinishJsCallBack?) {
        val data = jsBridgeParam.dataJson
        // Without data nothing is sent, and the script is answered with null either way.
        if (data != null) {
            val code: String = data.optString("code")
            val msg: String = data.optString("errorMsg")
            val intent = Intent("broadcast_action_logout")
            intent.putExtra("code", code)
            intent.putExtra("msg", msg)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
        back?.callBackJs(null)
    }

    companion object {

        const val JS_NAT_ACTION = "goLogin"
    }
}
