/*
 * Gives the X5-based web page screen the same JavaScript bridge as the plain WebView screen. After
 * the base onCreate, a JsBridgeManager wraps mWebView, receives the X5 client when one is set, and
 * gets the default action handlers. Outgoing messages use the X5 extension functions on mWebView.
 * Extra actions are added with registerJsHandler once onCreate has run.
 */
package com.obbelix.ailearn.lib.ui.base

import android.os.Bundle
import com.obbelix.res.AppResources
import com.obbelix.ailearn.lib.jsbridge.JsBridgeManager
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler
import com.obbelix.ailearn.lib.jsbridge.jsBridgeCallBackX5
import com.obbelix.ailearn.lib.jsbridge.jsBridgeDispatchJsX5
import com.obbelix.ailearn.lib.ui.base.jshandler.BackHandler
import com.obbelix.ailearn.lib.ui.base.jshandler.CloseHandler
import com.obbelix.ailearn.lib.ui.base.jshandler.DialogHandler
import com.obbelix.ailearn.lib.ui.base.jshandler.GoLoginHandler
import com.obbelix.ailearn.lib.ui.base.jshandler.LifecycleCallBackHandler
import com.obbelix.ailearn.lib.ui.base.jshandler.LoadingHandler
import com.obbelix.ailearn.lib.ui.base.jshandler.OpenHandler
import com.obbelix.ailearn.lib.ui.base.jshandler.OpenNativePageHandler
import com.obbelix.ailearn.lib.ui.base.jshandler.RefreshHandler
import com.obbelix.ailearn.lib.ui.base.jshandler.SetHeadHandler
import com.obbelix.ailearn.lib.ui.base.jshandler.ToastHandler
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView
import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView
import com.obbelix.ailearn.lib.ui.widgets.pulltorefresh.PullToRefreshLayout
import org.json.JSONObject

/**
 * Open so that concrete screens can extend it and add their own actions on top of the defaults.
 */
open class CommJsX5WebActivity : CommX5WebActivity() {

    /**
     * Lateinit and assigned in onCreate; reading it earlier throws, so subclasses register actions
     * only after super.onCreate.
     */
    private lateinit var mJsBridgeManager: JsBridgeManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mJsBridgeManager = JsBridgeManager(mWebView)
        mWebViewClient?.let {
            // setWebViewClentX5 is the X5 counterpart of the plain client setter; nothing is set
            // when the base left the client null.
            mJsBridgeManager.setWebViewClentX5(it)
        }
        // Registered last, once the manager and the layout from the base onCreate are ready.
        registerDefaultJsHandler()
    }

    fun dispatchJs(actionName: String, jsonObject: JSONObject?) {
        mWebView.jsBridgeDispatchJsX5(actionName, jsonObject)
    }

    /**
     * Replies to the page through the X5 callback extension on mWebView; the JSON payload may be
     * null.
     */
    fun dispatchJsCallBack(actionName: String, jsonObject: JSONObject?) {
        mWebView.jsBridgeCallBackX5(actionName, jsonObject)
    }

    fun registerJsHandler(actionName: String, handler: ResponseHandler) {
        mJsBridgeManager.registerJsHandler(actionName, handler)
    }
    /**
     * 注册默认处理
     */
    private fun registerDefaultJsHandler() {
        // The same eleven action names as the plain screen, each bound to one handler built from
        // this activity, the manager or views found by id.
        mJsBridgeManager.registerJsHandler("setHead", SetHeadHandler(mJsBridgeManager, this@CommJsX5WebActivity, findViewById<ObbelixTitleBarView>(AppResources.id.titlebar)))
        mJsBridgeManager.registerJsHandler("dialog", DialogHandler(mJsBridgeManager, supportFragmentManager))
        mJsBridgeManager.registerJsHandler("refresh", RefreshHandler(mJsBridgeManager, findViewById<PullToRefreshLayout>(AppResources.id.refreshView)))
        // Passes true as the second argument, where the plain WebView screen passes false,
        // together with isStudent from the base class.
        mJsBridgeManager.registerJsHandler("openNewWebViewurl", OpenHandler(this@CommJsX5WebActivity, true, isStudent))
        mJsBridgeManager.registerJsHandler("toast", ToastHandler(applicationContext))
        mJsBridgeManager.registerJsHandler("loading", LoadingHandler(findViewById<CommBeatLoadingView>(AppResources.id.loading_view)))
        mJsBridgeManager.registerJsHandler("closePage", CloseHandler(this@CommJsX5WebActivity))
        mJsBridgeManager.registerJsHandler("openNativePage", OpenNativePageHandler(this@CommJsX5WebActivity))
        mJsBridgeManager.registerJsHandler("goLogin", GoLoginHandler(this@CommJsX5WebActivity))
        mJsBridgeManager.registerJsHandler("pageLifecycleCallBack", LifecycleCallBackHandler(mJsBridgeManager, this@CommJsX5WebActivity))
        mJsBridgeManager.registerJsHandler("back", BackHandler(this@CommJsX5WebActivity))
    }
}
