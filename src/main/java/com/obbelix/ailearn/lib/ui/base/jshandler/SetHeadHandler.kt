/*
 * Applies a header description sent by a web page to a native title bar and sends header taps back
 * to the page. The handler reads optional left, center and right objects from the request data.
 * Each object may carry a text value and an icon type, which is looked up in ICON_TYPE_MAP. Tap
 * listeners send a headEvent request through the bridge manager with a type of left, center or
 * right, and the finish callback is then answered with null.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.obbelix.resources.AppResources
import com.obbelix.ailearn.lib.extensions.dpToPx
import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean
import com.obbelix.ailearn.lib.jsbridge.JsBridgeManager
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler
import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView
import org.json.JSONObject

/**
 * 功能：标题处理
 *
 */
class SetHeadHandler(private val jsBridgeManager: JsBridgeManager,private val context: Context,private val titlebar: ObbelixTitleBarView):
    ResponseHandler {

    companion object {
        /**
         * Action name under which the bridge dispatches header requests to this handler.
         */
        const val JS_NAT_ACTION = "setHead"
        /**
         * Native-to-page action name sent on each header tap.
         */
        private const val JS_ACTION_HEADEVENT = "headEvent"

        /**
         * Maps the iconType strings the page may send to drawable resource ids; any other string
         * yields no icon.
         */
        var ICON_TYPE_MAP:Map<String,Int> = mapOf("back" to AppResources.AnimDrawableIds.comm_back_select
            , "search" to AppResources.DrawableIds.comm_titlebar_search_nomal)

    }

    override fun handler(jsBridgeParam: JsBridgeBean, back: FinishJsCallBack?) {
        (jsBridgeParam.dataJson)?.let {
            // The bar is shown whenever data is present, even if none of the three sections is
            // set.
            titlebar.visibility = View.VISIBLE
            val jsonLeft = it.optJSONObject("left")
            val jsonTitle = it.optJSONObject("center")
            val jsonRight = it.optJSONObject("right")
            if (null != jsonLeft) {
                // optString yields an empty string for a missing key, so a section needs a value
                // or an iconType to change anything, and text takes priority over the icon.
                val title = jsonLeft.optString("value")
                val iconTypel = jsonLeft.optString("iconType")
                if (!TextUtils.isEmpty(title)) {
                    titlebar.setBackText(title)
                } else if (!TextUtils.isEmpty(iconTypel)) {
                    // Unknown icon types are skipped silently; the left icon replaces the back icon.
                    ICON_TYPE_MAP[iconTypel]?.let {
                        if(it > 0) titlebar.setBackIcon(context.getDrawable(it))
                    }
                }
            }
            if (null != jsonTitle) {

                val title = jsonTitle.optString("value")
                val iconTypel = jsonTitle.optString("iconType")
                if (!TextUtils.isEmpty(title)) {

                    titlebar.setTitle(title)

                    // For the center, the icon only decorates existing text, so an iconType
                    // without a value leaves the title untouched.
                    if (!TextUtils.isEmpty(iconTypel)) {
                        ICON_TYPE_MAP[iconTypel]?.let {
                            if(it > 0) {
                                val titleDrawable2 = context.getDrawable(it)
                                // setCompoundDrawables draws nothing without bounds, so the bounds
                                // are set from the drawable's minimum size; the icon sits to the
                                // right of the title.
                                titleDrawable2.setBounds(0, 0, titleDrawable2.minimumWidth, titleDrawable2.minimumHeight)
                                titlebar.titleView.setCompoundDrawables(null, null, titleDrawable2,null)

                            }
                        }
                        // Padding is applied once an iconType is given, even when the map has no
                        // entry for it.
                        titlebar.titleView.compoundDrawablePadding = context.dpToPx(5f)

                    }

                }
            }
            if (null != jsonRight) {

                val title1 = jsonRight.optString("value")
                val iconTypel = jsonRight.optString("iconType")
                if (!TextUtils.isEmpty(title1)) {
                    titlebar.setMenu1Text(title1)

                    if (!TextUtils.isEmpty(iconTypel)) {
                        ICON_TYPE_MAP[iconTypel]?.let {
                            if(it > 0){
                                val titleDrawable2 = context.getDrawable(it)
                                titleDrawable2.setBounds(0, 0, titleDrawable2.minimumWidth, titleDrawable2.minimumHeight)
                                // On the right menu the icon goes to the left of the text, unlike
                                // the center.
                                titlebar.menu1View.setCompoundDrawables(titleDrawable2,null,null,null)
                            }
                        }
                        titlebar.menu1View.compoundDrawablePadding =  context.dpToPx(5f)

                    }


                } else if (!TextUtils.isEmpty(iconTypel)) {
                     // With no text, the icon alone becomes the right menu's drawable.
                     ICON_TYPE_MAP[iconTypel]?.let {
                        if(it > 0) titlebar.setMenu1Drawable(context.getDrawable(it))
                    }
                }
            }
            if (null != jsonLeft) {
                // optBoolean is false when the key is missing, so the back button keeps its
                // current listener unless the page asks to handle the click.
                if(jsonLeft.optBoolean("jsHandleClick")) {
                    titlebar.setBackClickListener(View.OnClickListener {
                        val jsonObject = JSONObject()
                        jsonObject.put("type", "left")
                        jsBridgeManager.requestJs(JS_ACTION_HEADEVENT, jsonObject)
                    })
                }
            }
        }

        // Center and right taps are always forwarded; these listeners are set outside the data
        // check, so they apply even to a request without data.
        titlebar.setTitleClickListener(View.OnClickListener {
            val jsonObject = JSONObject()
            jsonObject.put("type", "center")
            jsBridgeManager.requestJs(JS_ACTION_HEADEVENT, jsonObject)
        })

        titlebar.setMenu1ClickListener(View.OnClickListener {
            val jsonObject = JSONObject()
            jsonObject.put("type", "right")
            jsBridgeManager.requestJs(JS_ACTION_HEADEVENT, jsonObject)
        })
        // Replies with no payload once the header is updated.
        back?.callBackJs(null)

    }



}
