/*
 * Hosts a web page inside a shared layout, while subclasses supply the actual web view. onCreate
 * reads the launch Intent into fields, lets the subclass prepare and add its view, applies
 * orientation and title-bar settings, and then calls loadPage. loadPage checks the network, adds
 * token and appType query parameters to the URL, remembers it, and passes it to the abstract
 * webviewLoadUrl. Without network it shows the error view instead, and tapping that view or the
 * loading view's reload calls loadPage again. A single registered callback receives the resume,
 * pause and destroy events.
 */
package com.obbelix.ailearn.lib.ui.base

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import com.obbelix.res.AppResources
import com.obbelix.ailearn.android.log.Logger
import com.obbelix.ailearn.lib.extensions.NetWorkUtils
import com.obbelix.ailearn.lib.extensions.StringUtil
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView
import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView
import com.obbelix.ailearn.lib.ui.widgets.pulltorefresh.PullToRefreshLayout
import kotlinx.android.synthetic.main.activity_comm_js_web.*

/**
 * comment: web页面的基类activity
 */
abstract class BaseWebActivity : BaseActivity(), CommBeatLoadingView.OnReloadListener {

    // These are filled from Intent extras in getIntentData. getStringExtra returns null for a
    // missing key, so they can be null even though they start as empty strings.
    protected var url: String? = ""
    protected var titleTxt: String? = ""
    protected var tokenStr: String? = ""
    protected var appType: String? = ""
    // This defaults to true both here and when the extra is absent, so pages use the student UI
    // unless told otherwise.
    protected var isStudent = true

    protected var isHorizontal: Boolean = false
    protected var isHidenTitle: Boolean = false
    protected var hideBack: Boolean = false
    protected lateinit var mRootView: ViewGroup
    protected lateinit var mTitleBar: ObbelixTitleBarView
    protected lateinit var mLoadingView: CommBeatLoadingView
    protected lateinit var mRefreshLayout: PullToRefreshLayout
    protected lateinit var mNetErrorView: View //断网提示窗口
    // This holds the last URL passed to the web view that starts with http or https, and keeps its
    // previous value when a load uses another scheme.
    protected var mLastUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResources.LayoutIds.activity_comm_js_web)
        mRootView = rootView
        mTitleBar = titlebar
        mLoadingView = loading_view
        mRefreshLayout = refreshView
        mNetErrorView = net_error_view


        // The Intent is read before onCreateBeforeInit and addWebView so that subclasses already
        // see url, token and the flags.
        getIntentData()
        onCreateBeforeInit()


        //添加webView
        addWebView()

        //根据params设置屏幕为横屏
        if (isHorizontal)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        if (hideBack) titlebar.hideBackButton()


        // Pull-to-refresh and load-more are both turned off, so the refresh layout only wraps the
        // page.
        refreshView.setRefreshEnable(false)
        refreshView.setLoadMoreEnable(false)

        setTitleBar()
        loading_view.setOnReloadListener(this)
        mNetErrorView.setOnClickListener { onReload() }
        // The page loads last, after addWebView, because webviewLoadUrl needs the subclass's web
        // view to exist.
        loadPage()
    }

    /**
     * 供子类添加各种webView
     */
    protected abstract fun addWebView()

    /**
     * 在添加webView之前的操作，初始化
     */
    protected open fun onCreateBeforeInit() {

    }


    /**
     * 从Intent获取数据
     */
    fun getIntentData() {
        if (intent != null) {
            url = intent.getStringExtra(COMM_WEB_URL)
            tokenStr = intent.getStringExtra(COMM_WEB_TOKEN)
            titleTxt = intent.getStringExtra(COMM_WEB_TITLE)
            appType = intent.getStringExtra(COMM_APP_TYPE)
            hideBack = intent.getBooleanExtra(COMM_WEB_HIDE_BACK, false)
            isStudent = intent.getBooleanExtra(COMM_WEB_IS_FROM_STUDENT, true)
            // getExtraIntent stores Surface.ROTATION_90 (1) for landscape and ROTATION_0 (0)
            // otherwise, so only 1 means landscape.
            isHorizontal = intent.getIntExtra(ORIENTATION, 0) == 1
            isHidenTitle = intent.getBooleanExtra(COMM_WEB_HIDE_TITLE, false)
        }
    }

    // Only one callback is kept, so a later register call replaces the earlier one.
    private var mLifecycleCallBack: WebActivityLifecycleCallBack? = null

    override fun onResume() {
        super.onResume()
        mLifecycleCallBack?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mLifecycleCallBack?.onPause()
    }


    override fun onDestroy() {
        // The callback runs before super.onDestroy, while the activity is not yet torn down.
        mLifecycleCallBack?.onDestroy()
        super.onDestroy()
    }

    fun getTitleBar(): ObbelixTitleBarView {
        return titlebar
    }

    override fun onReload() {
        loadPage()
    }

    private fun setTitleBar() {
        if (isHidenTitle) {
            titlebar.visibility = View.GONE
        } else {
            if (!TextUtils.isEmpty(titleTxt)) {
                titlebar.setTitle(titleTxt)
            }
        }
        // Teacher mode is applied even when the title bar is hidden.
        if (!isStudent) {
            titlebar.setTeacherUIMode()
        }
    }


    protected open fun loadPage() {
        if (NetWorkUtils.checkNetWork(this)) {
            // The URL is rebuilt on every load, so a reload recomputes it from the original url
            // field.
            val loadUrl = addTokenAndAppTypeToUrl(url, tokenStr, appType)
            Logger.info("html", "WebActivity loadPage==$url")
            hideNetErrorView()
            setLastHttpOrHttpsUrl(loadUrl)
            webviewLoadUrl(loadUrl)
        } else {
            showNetErrorView()
        }
    }

    protected abstract fun webviewLoadUrl(url: String)

    protected fun showNetErrorView() {
        mNetErrorView.visibility = View.VISIBLE
    }

    protected fun hideNetErrorView() {
        mNetErrorView.visibility = View.GONE
    }

    /**
     * 添加token和appType
     */
    private fun addTokenAndAppTypeToUrl(url: String?, tokenStr: String?, appType: String?): String {

        var resultUrl = ""
        if (url != null) {
            resultUrl = url
            // A null url gives an empty string, and a URL without an http or https prefix is
            // returned unchanged.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                // Any occurrence of the text token, even inside a path or another parameter's
                // name, leaves the URL untouched.
                if (url.contains("token"))
                    return resultUrl

                val buffer = StringBuilder(url)
                val indexQuestion = url.indexOf("?")
                val indexSharp = url.indexOf("#")
                if (indexQuestion == -1 && indexSharp == -1) {//既没有?也没有#，直接追加参数
                    buffer.append("?").append("token=").append(tokenStr)
                    if (StringUtil.isNotEmpty(appType))
                        buffer.append("&appType=").append(appType)
                } else {
                    if (indexQuestion != -1 && indexSharp == -1
                            || (indexQuestion != -1 && indexSharp != -1 && indexQuestion < indexSharp)) {//?在#之前，参数插在?之后
                        if (StringUtil.isNotEmpty(appType))
                            buffer.insert(indexQuestion + 1, "token=" + tokenStr + "&appType=" + appType + "&")
                        else
                            buffer.insert(indexQuestion + 1, "token=" + tokenStr + "&")

                    }
                    // This condition cannot hold together with the one above, so at most one
                    // insert happens and the indexes taken from the original URL stay valid.
                    if (indexQuestion == -1 && indexSharp != -1
                            || (indexQuestion != -1 && indexSharp != -1 && indexQuestion > indexSharp)) {//#在?之前，参数插在#之前

                        if (StringUtil.isNotEmpty(appType))
                            buffer.insert(indexSharp, "?token=" + tokenStr + "&appType=" + appType)
                        else
                            buffer.insert(indexSharp, "?token=" + tokenStr)
                    }
                }
                resultUrl = buffer.toString()
            }
        }
        return resultUrl
    }

    /**
     * 登录失效，教师端发送退出登录广播
     *
     * @param source 包含teacher时为教师端
     */
    protected fun goLogin(source: String) {
        // Only a source containing teacher sends the local logout broadcast, marked as not started
        // by the user and carrying a message. Other sources are only logged.
        if (source.contains("teacher")) {
            val intent1 = Intent(BROADCAST_LOGOUT_TEACHER)

            intent1.putExtra(EXTRA_LOGOUT_NOTBYUSER, true)
            intent1.putExtra(EXTRA_LOGOUT_NOT_BY_USER_MSG, "登录已失效，请重新登录")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent1)
            Logger.info("htmlview", "跳转到teacher Login")
        } else {
            Logger.info("htmlview", "跳转到student Login")
        }
    }


    /**
     * 记录最后加载的http或https地址
     */
    private fun setLastHttpOrHttpsUrl(url: String) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            mLastUrl = url
        }
    }


    // This must be called before the lifecycle events it should see, since earlier events are not
    // replayed.
    fun registerActivityLifecycleCallBack(callBack: WebActivityLifecycleCallBack) {
        mLifecycleCallBack = callBack
    }


    companion object {
        const val COMM_APP_TYPE: String = "app_type"
        const val COMM_WEB_HIDE_TITLE: String = "web_hide_title"
        const val COMM_WEB_HIDE_BACK: String = "web_hide_back"
        const val COMM_WEB_IS_FROM_STUDENT: String = "web_is_from_student"
        const val COMM_WEB_URL: String = "web_url"
        const val COMM_WEB_TITLE: String = "web_title"
        const val COMM_WEB_TOKEN: String = "web_token"
        const val COMM_INCLASS_ID: String = "comm_inclass_id"
        const val ORIENTATION: String = "orientation"//横竖屏
        /**
         * 发出去的广播
         */
        const val BROADCAST_LOGOUT_TEACHER: String = "com.obbelix.inclassteacher.logout"
        /**
         * 是否不是用户主动退出
         */
        const val EXTRA_LOGOUT_NOTBYUSER: String = "exit_notbyuser"
        /**
         * This key carries the message text that goLogin attaches to the logout broadcast.
         */
        const val EXTRA_LOGOUT_NOT_BY_USER_MSG: String = "extra_logout_not_by_user_msg"


        /**
         *
         * @param url Web容器加载的Url
         * @param title 标题显示内容
         * @param token 用户登录的Token
         * @param appType Url对应的业务线AppType
         * @param hideBack 是否隐藏返回
         * @param horizontal 横竖屏
         * @param isStudent 是否来自学生端
         *
         */
        fun getExtraIntent(url: String,
                           title: String,
                           token: String,
                           appType: String = "",
                           hideBack: Boolean = false,
                           horizontal: Boolean = false,
                           isStudent: Boolean = true): Intent {
            // These keys match the ones getIntentData reads. The caller still sets the target
            // activity class on the returned Intent.
            return Intent().apply {
                putExtra(COMM_WEB_URL, url)
                putExtra(COMM_WEB_TITLE, title)
                putExtra(COMM_WEB_TOKEN, token)
                putExtra(COMM_APP_TYPE, appType)
                putExtra(COMM_WEB_HIDE_BACK, hideBack)
                putExtra(ORIENTATION, if (horizontal) Surface.ROTATION_90 else Surface.ROTATION_0)
                putExtra(COMM_WEB_IS_FROM_STUDENT, isStudent)
            }
        }
    }
}
