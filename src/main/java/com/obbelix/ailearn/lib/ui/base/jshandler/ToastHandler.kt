/*
 * Shows a toast requested by a web page, mapping the request's content, duration and gravity
 * strings to native toast settings and then answering the finish callback with null.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import com.obbelix.ailearn.lib.extensions.showToast
import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler
import com.obbelix.ailearn.lib.ui.common.extension.showToastWithGravity

/**
 * 功能：显示toast
 *
 */
class ToastHandler(private val context: Context) : ResponseHandler {

    companion object {
        const val JS_NAT_ACTION = "toast"
    }

    override fun handler(jsBridgeParam: JsBridgeBean, back: FinishJsCallBack?) {
        val json = jsBridgeParam.dataJson
        if (null != json) {
            val content = json.optString("content")
            val duration = json.optString("duration")
            val gravity = json.optString("gravity")
            // Only the exact string long gives a long toast; a missing or any other value gives a
            // short one.
            val msgTime = if ("long" == duration) true else false
            val positon = when (gravity) {
                "top" -> {
                    Gravity.TOP
                }
                "middle" -> {
                    Gravity.CENTER_VERTICAL
                }
                "bottom" -> {
                    Gravity.BOTTOM
                }
                else -> {
                    // 0 marks an unknown or missing gravity, such as "left", which falls through
                    // to the plain showToast path below.
                    0
                }
            }
            if (positon != 0) {
                // Always uses the standard tip layout, not the custom one.
                context.showToastWithGravity(content, msgTime, positon, false)
            } else {
                context.showToast(content, msgTime)
            }
        }
        back?.callBackJs(null)

    }
}
