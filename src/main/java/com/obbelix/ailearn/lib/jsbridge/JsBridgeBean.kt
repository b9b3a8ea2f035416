/*
 * Holds one parsed bridge request: action name, optional JSON payload and callback name.
 */
package com.obbelix.ailearn.lib.jsbridge

import org.json.JSONObject

data class JsBridgeBean(val action: String, val dataJson: JSONObject?, val callBackName: String?)
