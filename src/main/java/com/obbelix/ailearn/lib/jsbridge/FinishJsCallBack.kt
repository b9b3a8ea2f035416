/*
 * The JSON result handed back to the page may be null.
 */
package com.obbelix.ailearn.lib.jsbridge

import org.json.JSONObject

/**
 * 原生处理完js请求后回调js
 */
interface FinishJsCallBack {
    fun callBackJs(dataJson: JSONObject?)
}
