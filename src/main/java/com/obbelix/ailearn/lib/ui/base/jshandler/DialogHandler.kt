/*
 * Turns a dialog request from page script into a native dialog shown through the given fragment
 * manager. Title, content and a buttons array come from the action's data, and each button becomes
 * a left or right button. Buttons marked isCallBack report their key to the script as a
 * dialogEvent before dismissing. The script gets its null answer at once, before any button is
 * pressed.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler

import android.content.DialogInterface
import android.support.v4.app.FragmentManager
import android.text.TextUtils

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean
import com.obbelix.ailearn.lib.jsbridge.JsBridgeManager
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler
import com.obbelix.ailearn.lib.ui.widgets.dialog.CommObbelixDialog

import org.json.JSONArray
import org.json.JSONObject

class DialogHandler constructor(private val jsBridgeManager: JsBridgeManager,
                                private val supportFragmentManager: FragmentManager)
  : ResponseHandler {

  override fun handler(jsBridgeParam: JsBridgeBean, back: FinishJsCallBack?) {
    val data = jsBridgeParam.dataJson
    // Without data no dialog is shown, but the script is still answered.
    if (data != null) {
      val title = data.optString("title")
      val content = data.optString("content")
      val buttons: JSONArray? = data.optJSONArray("buttons")

      val builder = CommObbelixDialog.Builder()
      builder.setMessage(content)

      // A missing title key leaves the builder's title unset.
      if (!TextUtils.isEmpty(title)) {
        builder.setTitle(title)
      }

      if (buttons != null && buttons.length() > 0) {
        val buttonLength = buttons.length()
        for (i in 0 until buttonLength) {
          // Each array entry must be a JSON object, or this cast throws.
          val button = (buttons.get(i) as JSONObject)
          val key: String = button.optString("key")
          val valueName: String = button.optString("value")
          val isCallBack: Boolean = button.optBoolean("isCallBack")
          val isCancel = "cancel".equals(key)
          // Only a cancel button goes left, and only when there are several buttons; e.g. a lone
          // cancel button goes right.
          val isLeft = isCancel && buttonLength > 1
          if (isLeft) {
            builder.setLeftButton(valueName, object : DialogInterface.OnClickListener {
              override fun onClick(di: DialogInterface, which: Int) {
                if (isCallBack) {
                  val json = JSONObject()
                  json.put("type", key)
                  // The script learns which button was pressed from its key, e.g.
                  // {"type":"cancel"}.
                  jsBridgeManager.requestJs(JS_ACTION_DIALOGEVENT, json)
                  di.dismiss()
                } else {
                  di.dismiss()
                }
              }
            })
          } else {
            builder.setRightButton(valueName, object : DialogInterface.OnClickListener {
              override fun onClick(di: DialogInterface, which: Int) {
                if (isCallBack) {
                  val json = JSONObject()
                  json.put("type", key)
                  jsBridgeManager.requestJs(JS_ACTION_DIALOGEVENT, json)
                  di.dismiss()
                } else {
                  di.dismiss()
                }
              }
            })
          }
        }
      } else {
        // A missing or empty buttons array gives a single right button with a fixed label.
        builder.setRightButton("确认")
      }
      builder.build().show(supportFragmentManager)
    }
    back?.callBackJs(null)
  }

  companion object {

    const val JS_NAT_ACTION = "dialog"

    private const val JS_ACTION_DIALOGEVENT = "dialogEvent"
  }
}
