/*
 * Opens a URI from page script with an ACTION_VIEW intent, so whichever app or page handles it is
 * shown. An empty or missing uri does nothing.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler

/**
 * open native page
 */
class OpenNativePageHandler constructor(private val activity: Activity) : ResponseHandler {

  override fun handler(jsBridgeParam: JsBridgeBean, back: FinishJsCallBack?) {
    val data = jsBridgeParam.dataJson
    if (data != null) {
      val uri = data.optString(PARAM_URI)
      if (!TextUtils.isEmpty(uri)) {
        // Uri.parse does not validate, so a malformed string still reaches startActivity.
        val parsedUri = Uri.parse(uri)
        val intent = Intent(Intent.ACTION_VIEW, parsedUri)
        // The failure is ignored so the script still gets its null answer below.
        try {
          activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
          // no installed app can open this link
        }
      }
    }
    back?.callBackJs(null)
  }

  companion object {
    const val JS_NAT_ACTION = "openNativePage"

    private const val PARAM_URI = "uri"
  }
}
