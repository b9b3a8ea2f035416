/*
 * Adds a JavaScript bridge to the base web page screen. After the base onCreate has built the
 * WebView and its client, a JsBridgeManager is wrapped around that WebView, given the client if
 * there is one, and loaded with a fixed set of named action handlers. Pages reach native code by
 * action name through those handlers. dispatchJs and dispatchJsCallBack send named actions with
 * optional JSON payloads back to the page. Subclasses add actions through registerJsHandler only
 * after onCreate.
 */
package com.obbelix.ailearn.lib.ui.base

import android.os.Bundle
import com.obbelix.res.AppResources
import com.obbelix.ailearn.lib.jsbridge.JsBridgeManager
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler
import com.obbelix.ailearn.lib.jsbridge.jsBridgeCallBack
import com.obbelix.ailearn.lib.jsbridge.jsBridgeDispatchJs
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
 * 带jsbridge功能的全功能webview
 */
open class CommJsWebActivity : CommWebActivity() {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException, so
     * registerJsHandler must not be called before that.
     */
    private lateinit var mJsBridgeManager: JsBridgeManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mJsBridgeManager = JsBridgeManager(mWebView)
        // The client goes to the manager only when the base class set one; with null the manager
        // gets none.
        mWebViewClient?.let {
            mJsBridgeManager.setWebViewClient(it)
        }
        // Runs last, so the manager exists and the base layout is in place for the findViewById
        // lookups below.
        registerDefaultJsHandler()
    }

    /**
     * Goes straight through the WebView extension rather than the manager; a null payload is
     * passed on as is.
     */
    fun dispatchJs(actionName: String, jsonObject: JSONObject?) {
        mWebView.jsBridgeDispatchJs(actionName, jsonObject)
    }

    fun dispatchJsCallBack(actionName: String, jsonObject: JSONObject?) {
        mWebView.jsBridgeCallBack(actionName, jsonObject)
    }

    fun registerJsHandler(actionName: String, handler: ResponseHandler) {
        mJsBridgeManager.registerJsHandler(actionName, handler)
    }

    /**
     * 注册默认处理
     */
    private fun registerDefaultJsHandler() {
        // Each action name is bound to one handler; those that drive views are given them by id
        // from the current layout.
        mJsBridgeManager.registerJsHandler("setHead", SetHeadHandler(mJsBridgeManager, this@CommJsWebActivity, findViewById<ObbelixTitleBarView>(AppResources.id.titlebar)))
        mJsBridgeManager.registerJsHandler("dialog", DialogHandler(mJsBridgeManager, supportFragmentManager))
        mJsBridgeManager.registerJsHandler("refresh", RefreshHandler(mJsBridgeManager, findViewById<PullToRefreshLayout>(AppResources.id.refreshView)))
        // The false second argument is what sets this plain WebView screen apart; the X5 screen
        // passes true.
        mJsBridgeManager.registerJsHandler("openNewWebViewurl", OpenHandler(this@CommJsWebActivity, false, isStudent))
        mJsBridgeManager.registerJsHandler("toast", ToastHandler(applicationContext))
        mJsBridgeManager.registerJsHandler("loading", LoadingHandler(findViewById<CommBeatLoadingView>(AppResources.id.loading_view)))
        mJsBridgeManager.registerJsHandler("closePage", CloseHandler(this@CommJsWebActivity))
        mJsBridgeManager.registerJsHandler("openNativePage", OpenNativePageHandler(this@CommJsWebActivity))
        mJsBridgeManager.registerJsHandler("goLogin", GoLoginHandler(this@CommJsWebActivity))
        mJsBridgeManager.registerJsHandler("pageLifecycleCallBack", LifecycleCallBackHandler(mJsBridgeManager, this@CommJsWebActivity))
        mJsBridgeManager.registerJsHandler("back", BackHandler(this@CommJsWebActivity))
    }

}
