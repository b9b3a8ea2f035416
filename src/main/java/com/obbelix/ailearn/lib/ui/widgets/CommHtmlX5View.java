/*
 * Shows HTML content in a Tencent X5 web view. On creation it sets up the web settings, exposes
 * itself to page script as "obbelix" and loads a base template from the assets. Callers then load
 * either a filled template or a URL. Templates are filled in one of two ways: body HTML is
 * inserted just after the `<div id="latex">` marker, or a `{data}` placeholder is replaced. When a
 * page finishes, the view runs script that calls back into resize, and the new height reaches the
 * size listener on the view's handler thread. The four-argument loadUrl stores the token and app
 * type that addTokenAndAppTypeToUrl appends to http(s) URLs and that getToken hands back to page
 * script.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.obbelix.res.AppResources;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.ailearn.lib.extensions.StringUtil;
import com.obbelix.ailearn.lib.jsbridge.x5.JsBridgeX5WebViewClient;
import com.obbelix.ailearn.lib.ui.base.CommWebActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommHtmlX5View extends WebView implements View.OnLongClickListener {
    public static final String tag = "CommHtmlX5View";

    public static final String TEMPLATE_BASE_MINI_QUESTIONS = "htmls/html_mini_questions.html";

    // 教师放大数据展示模板
    public static final String TEMPLATE_TEACHER_ZOOM = "htmls/html_teacher_zoom.html";

    // 选择题解答模板.
    public static final String TEMPLATE_BASE_CHOICE_QUESTION = "htmls/html_choice_question.html";

    public static final String TEMPLATE_HTML_QUESTION_WITEX = "htmls/html_question_witex.html";
    /**
     * Token and app type set only by the four-argument loadUrl; both stay null until then, so
     * getToken returns null before that call.
     */
    private String mTokenStr, mAppType;
    /**
     * When true, the next onPageFinished calls reload() once and then clears the flag.
     */
    private boolean needReload;
    /**
     * Last http(s) URL passed to either loadUrl; shouldOverrideUrlLoading lets a navigation to
     * this exact URL go through the default handling.
     */
    private String mLastUrl;
    private Context mContext;
    private boolean disallowTouch = false;
    /**
     * Created with no looper argument, so it posts to the thread that built the view; bridge
     * callbacks use it to reach listeners and layout on that thread.
     */
    private Handler localHandler = new Handler();
    private boolean drawScrollbars = true;
    private boolean bgTransparent = false;
    /**
     * Height cap in pixels; -1 (or any value up to zero) means onMeasure leaves the parent's limit
     * unchanged.
     */
    private int maxHeight = -1;
    private GestureDetector mGestureDetector;
    /**
     * Base template read once in initView; loadContent and loadContentWithScript reuse it.
     */
    private String templeteBody;
    private OnCommHtmlViewPageChangedListener onCommHtmlViewListener;
    private OnCommHtmlViewClickListener onCommHtmlViewClickListener;
    private OnViewSizeChangedListener onCommHtmlViewSizeChangedListener;
    private OnCommHtmlViewScrollListener onCommHtmlViewScrollListener;
    private OnOverrideUrlLoadingListener overrideUrlLoadingListener;

    public CommHtmlX5View(Context context) {
        // The application context goes to the web view, while initView still gets the caller's
        // context for the "android" bridge object.
        super(context.getApplicationContext());
        initView(context, null);
    }

    public CommHtmlX5View(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(),attrs);
        initView(context, attrs);
    }

    public CommHtmlX5View(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
        initView(context, attrs);
    }

    public void setBgTransparent(boolean bgTransparent) {
        this.bgTransparent = bgTransparent;
    }

    public void setShowScrollbar(boolean isShow) {
        drawScrollbars = isShow;
    }

    public void setOnCommHtmlViewScrollListener(OnCommHtmlViewScrollListener onCommHtmlViewScrollListener) {
        this.onCommHtmlViewScrollListener = onCommHtmlViewScrollListener;
    }

    public void setOverrideUrlLoadingListener(OnOverrideUrlLoadingListener overrideUrlLoadingListener) {
        this.overrideUrlLoadingListener = overrideUrlLoadingListener;
    }

    public boolean isDisallowTouch() {
        return disallowTouch;
    }

    public void setDisallowTouch(boolean disallowTouch) {
        this.disallowTouch = disallowTouch;
    }

    @Override
    public int computeHorizontalScrollRange() {
        // With scrollbars switched off, a zero range leaves the scrollbars no extent to draw.
        if (!drawScrollbars) {
            return 0;
        }
        return super.computeHorizontalScrollRange();
    }

    @Override
    public int computeVerticalScrollRange() {
        if (!drawScrollbars) {
            return 0;
        }
        return super.computeVerticalScrollRange();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's limit stays when it is the lower one.
        if (maxHeight > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > maxHeight)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void loadNextPage(String url) {
        // getContext() is the application context here, so FLAG_ACTIVITY_NEW_TASK is needed to
        // start an activity from outside an activity.
        Intent intent = new Intent(getContext(), CommWebActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("web_title", "来自网络");
        intent.putExtra("web_hide_title", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Attributes are read from the application context; an XML maxHeight taller than the
        // screen is cut down to the screen height.
        mContext = context.getApplicationContext();
        if (attrs != null) {
            TypedArray a = mContext.obtainStyledAttributes(attrs, AppResources.Styleable.CommHtmlView);

            if (a != null) {
                drawScrollbars = a.getBoolean(AppResources.Styleable.CommHtmlView_showScrollbar, true);
                maxHeight = a.getDimensionPixelSize(AppResources.Styleable.CommHtmlView_maxHeight, -1);
                bgTransparent = a.getBoolean(AppResources.Styleable.CommHtmlView_bgTransparent, false);
                int screenHeight = ExtCompat.getScreenHeight(getContext());
                if (maxHeight > screenHeight) {
                    maxHeight = screenHeight;
                }

                a.recycle();
            }
        }
        setOnLongClickListener(this);
        // The layout editor preview stops here, so it never touches web settings or assets.
        if (isInEditMode()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }

        // A fully transparent background lets the parent show through until the page paints its
        // own.
        setBackgroundColor(0x00000000);

        WebSettings webSettings = getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存,默认模式
        webSettings.setDomStorageEnabled(true);
        // The app cache is limited to 8 MiB, that is 1024 * 1024 * 8 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // Page script can call the @JavascriptInterface methods of this view (resize,
        // scrollWebView, getToken, showSource) through the name "obbelix".
        addJavascriptInterface(this, "obbelix");
        addJavascriptInterface(new Android(context), "android");
        // Unregisters these three names so page script cannot reach objects under them.
        removeJavascriptInterface("searchBoxjavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        templeteBody = CommHtmlView.readTextAsset(getContext().getApplicationContext(), "htmls/htmlbase.html");

        // No base URL is given, so the empty template loads until a loadContent call replaces it.
        loadDataWithBaseURL(null, templeteBody, "text/html", "UTF-8", null);

        mGestureDetector = new GestureDetector(onGestureListener);
        setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        setWebViewClient(new JsBridgeX5WebViewClient(getContext()) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onChildPageFinished(view, url);
                // Measures the body's scrollHeight in the page and passes it back to resize
                // through the obbelix bridge.
                view.loadUrl("javascript:obbelix.resize(document.getElementsByTagName('body')[0].scrollHeight);");

                if (onCommHtmlViewListener != null) {
                    localHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onCommHtmlViewListener.pageFinished(url);
                        }
                    });
                }
                Logger.debug( " CommAnswerChoiceFragment onPageFinished  url --> " + url);
                // Reload happens only after the first finished page; because the flag is cleared
                // right after, the reload's own finish does not trigger another reload.
                if(needReload){
                    reload();
                    needReload = false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null URL is consumed without loading anything.
                if (url == null) {
                    return true;
                } else if (url.equals(mLastUrl)) {
                    super.shouldOverrideUrlLoading(view, url);
                } else {
                    if (StringUtil.isNotBlank(url)) {
                        // Any other http(s) link opens in CommWebActivity rather than in this
                        // view, and the original page stays loaded.
                        if (url.startsWith("http://") || url.startsWith("https://")) {
                            loadNextPage(url);
                            return true;
                        }
                    }
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        CommHtmlX5View.this.getContext().startActivity(intent);
                        return true;
                    } else if (url.startsWith("obbelix://")) {
                        if (url.contains("goLogin")) {
                            goLogin();
                        }
                        if (overrideUrlLoadingListener != null) {
                            return overrideUrlLoadingListener.onOverrideUrlLoading(url);
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String s, String s1) {
                // Loading is stopped as soon as an error is reported, so the page does not keep
                // loading after the failure.
                webView.stopLoading();
                super.onReceivedError(webView, errorCode, s, s1);
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书有误时不继续加载
                handler.cancel();
            }

            @Override
            @SuppressLint("NewApi")
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                return super.shouldInterceptRequest(webView, s);
            }
        });
    }

    public void loadContentWithScript(String bodyHtmlTemplete, String url) {
        // A blank body reloads the bare base template, which clears whatever was shown before.
        if (StringUtil.isBlank(bodyHtmlTemplete)) {
            loadDataWithBaseURL(null, templeteBody, "text/html", "UTF-8", null);
            return;
        }
        loadContent(bodyHtmlTemplete, url);
    }

    public void makeJavaScriptCall(String javaScript) {
            // Goes through the overridden loadUrl, but a "javascript:" URL is not http(s), so
            // mLastUrl stays as it was.
            String js = "javascript:" + javaScript;
            loadUrl(js);
    }

    public void loadContent(String bodyHtmlTemplete, String url) {
        // If either the base template or the body is blank, the bare base template is shown as it
        // is.
        if (StringUtil.isBlank(templeteBody) || StringUtil.isBlank(bodyHtmlTemplete)) {
            loadDataWithBaseURL(null, templeteBody, "text/html", "UTF-8", null);
        } else {
            String html = templeteBody;
            Logger.info("kkk", bodyHtmlTemplete);
            if (bgTransparent) {
                html = html.replace("<body>", "<body class=\"native-like\">");
            }

            // The lookbehind and lookahead match the text between `<div id="latex">` and the last
            // `</div>` on that same line, because `.` does not cross line breaks.
            Pattern pattern = Pattern.compile("(?<=<div id=\"latex\">).*(?=</div>)");
            Matcher matcher = pattern.matcher(html);
            if (matcher.find()) {
                StringBuilder sb = new StringBuilder(html);
                // Inserting at matcher.start() puts the body right after the opening div, ahead of
                // any text the template already has there; with no match the body is dropped and
                // the template loads unchanged.
                sb.insert(matcher.start(), bodyHtmlTemplete);
                html = sb.toString();
            }
            Logger.error("htmlloadContent",html);
            // Unlike the blank case, this load uses the caller's URL as the base, so relative
            // links and resources in the body resolve against it.
            loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
        }
    }

    private void loadContentTeacher(String teacherHtmlTemplate, String htmlTemplate, String url) {
        if (StringUtil.isBlank(teacherHtmlTemplate) || StringUtil.isBlank(htmlTemplate)) {
            // In this branch the teacher template is loaded as it is, even when it is blank.
            loadDataWithBaseURL(null, teacherHtmlTemplate, "text/html", "UTF-8", null);
        } else {
            String html = teacherHtmlTemplate;
            Logger.info("kkk", htmlTemplate);
            if (bgTransparent) {
                html = html.replace("<body>", "<body class=\"native-like\">");
            }

            // Same insertion as loadContent: the data goes right after `<div id="latex">` on the
            // matching line.
            Pattern pattern = Pattern.compile("(?<=<div id=\"latex\">).*(?=</div>)");
            Matcher matcher = pattern.matcher(html);
            if (matcher.find()) {
                StringBuilder sb = new StringBuilder(html);
                sb.insert(matcher.start(), htmlTemplate);
                html = sb.toString();
            }
            Logger.error("loadContentTeacher",html);
            loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
        }
    }

    public void loadContentTeacherZoomData(String teacherZoomData, String url) {
        String teacherHtmlTemplate = CommHtmlView.readTextAsset(getContext().getApplicationContext(), TEMPLATE_TEACHER_ZOOM);
        // The bare zoom template is loaded first, and loadContentTeacher then loads it again with
        // the zoom data inserted.
        loadDataWithBaseURL(null, teacherHtmlTemplate, "text/html", "UTF-8", null);
        loadContentTeacher(teacherHtmlTemplate, new StringBuffer(teacherZoomData).toString(), url);
    }

    public void loadContentNewData(String bodyHtmlTemplete, String url) {
        loadContentWithTemplete(TEMPLATE_BASE_MINI_QUESTIONS, bodyHtmlTemplete, url);
    }

    /**
     * 加载选择题解答中的选择题展示页面.
     */
    public void loadContentChoiceQuestion(String bodyHtmlTemplete, String url) {
        loadContentWithTemplete(TEMPLATE_BASE_CHOICE_QUESTION, bodyHtmlTemplete, url);
    }

    public void loadContentQuestionWitex(String bodyHtmlTemplete, String url) {
        loadContentWithTemplete(TEMPLATE_HTML_QUESTION_WITEX, bodyHtmlTemplete, url);
    }

    public void loadContentWithTemplete(String templateHtmlAsset, String bodyHtmlTemplete, String url) {
        // A blank asset path or an asset read that gives back an empty result returns quietly and
        // leaves the current page as it was.
        if (StringUtil.isBlank(templateHtmlAsset)) {
            return;
        }
        String templete = readTemplete(templateHtmlAsset);
        if (StringUtil.isEmpty(templete)) {
            return;
        }
        String html = templete;
        // bgTransparent is read at load time, so setBgTransparent only affects pages loaded after
        // it is called.
        if (bgTransparent) {
            // 透明背景支持
            html = html.replace("<body>", "<body class=\"native-like\">");
        }
        // Script tags in the body are rewritten so that raw `<script` and `</script>` never land
        // in the template; every `{data}` placeholder gets the same text.
        html = html.replace("{data}", bodyHtmlTemplete.replaceAll("</script>", "\\u003c/script\\u003e")
                .replaceAll("<script", "\\u003cscript").replaceAll("<script>", "\\u003cscript\\u003e"));
        Logger.error("htmlWithTemplete",html);
        loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
    }

    /**
     * Returns null for a blank path; otherwise returns whatever CommHtmlView.readTextAsset gives
     * for that asset.
     */
    private String readTemplete(String templatePath) {
        if (StringUtil.isBlank(templatePath)) {
            return null;
        }
        return CommHtmlView.readTextAsset(getContext().getApplicationContext(), templatePath);
    }

    @JavascriptInterface
    public void scrollWebView(final int offset, final int time, final int flag) {
        if (onCommHtmlViewListener != null) {
            localHandler.post(new Runnable() {

                @Override
                public void run() {
                    onCommHtmlViewListener.scroll(offset, time, flag);
                }
            });
        }
    }

    /**
     * 提供一个退出登录方法
     */
    public void goLogin() {
        // Sends a local broadcast with the action "broadcast_action_logout"; only receivers
        // registered for that action with the same LocalBroadcastManager get it.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                new Intent("broadcast_action_logout"));
        Logger.info("htmlview","账户登出");
    }

    @JavascriptInterface
    public String getToken() {
        return mTokenStr;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The scroll listener is told before the superclass handles the change.
        if (onCommHtmlViewScrollListener != null) {
            onCommHtmlViewScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Empty hook that subclasses can override; onPageFinished calls it before the resize script
     * runs and before the page listener is posted.
     */
    protected void onChildPageFinished(WebView view, String url) {

    }

    @JavascriptInterface
    public void resize(final float height) {
        // A height of zero, or one equal to the current view height, is ignored; otherwise layout
        // is requested and the size listener gets the raw height from the page.
        if (height != 0 && height != getHeight()) {
            localHandler.post(new Runnable() {

                public void run() {
                    requestLayout();
                    if (onCommHtmlViewSizeChangedListener != null) {
                        onCommHtmlViewSizeChangedListener.onSizeChanged(CommHtmlX5View.this, height);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void showSource(String html) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While touch is disallowed the event is not consumed, so the gesture detector and the web
        // view never see it.
        if (disallowTouch) {
            return false;
        }
        final GestureDetector gestureDetector = mGestureDetector;
        // Fed first so that a single tap reaches the click listener, whatever the web view then
        // does with the event.
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int scy = getScrollY();
            // On each press the view scrolls one pixel down and straight back, so the position
            // ends where it started.
            scrollTo(getScrollX(), scy + 1);
            scrollTo(getScrollX(), scy);
        }
        return super.onTouchEvent(event);
    }

    public void setOnCommHtmlViewPageChangedListener(
            OnCommHtmlViewPageChangedListener onCommHtmlViewListener) {
        this.onCommHtmlViewListener = onCommHtmlViewListener;
    }

    public OnCommHtmlViewClickListener getOnCommHtmlViewClickListener() {
        return onCommHtmlViewClickListener;
    }

    public void setOnCommHtmlViewClickListener(
            OnCommHtmlViewClickListener onCommHtmlViewClickListener) {
        this.onCommHtmlViewClickListener = onCommHtmlViewClickListener;
    }

    public void setOnViewSizeChangedListener(
            OnViewSizeChangedListener onCommHtmlViewSizeChangedListener) {
        this.onCommHtmlViewSizeChangedListener = onCommHtmlViewSizeChangedListener;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves long presses to the default handling.
        return false;
    }

    @Override
    @Deprecated
    public void loadUrl(String url) {
        // Records the URL only if it is http(s); the URL loads as given, with no token added.
        setLastHttpOrHttpsUrl(url);
        super.loadUrl(url);
    }

    @Deprecated
    public void loadUrl(String url,boolean needReload){
        loadUrl(url,"","",needReload);
    }

    //我们的加载方式
    public void loadUrl(String url,String tokenStr,String appType,boolean needReload){
        // The token and app type are stored before the URL is built, because
        // addTokenAndAppTypeToUrl reads them from these fields.
        this.mTokenStr = tokenStr;
        this.mAppType=appType;
        this.needReload = needReload;
        String urlWithToken = addTokenAndAppTypeToUrl(url);
        Logger.info("html","CommHtmlView loadPage=="+url);
        setLastHttpOrHttpsUrl(urlWithToken);
        super.loadUrl(urlWithToken);
    }

    private void setLastHttpOrHttpsUrl(String last_url) {
        if (!TextUtils.isEmpty(last_url) && (last_url.startsWith("http://") || last_url.startsWith("https://"))) {
            mLastUrl = last_url;
        }
    }

    private String addTokenAndAppTypeToUrl(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return url;
        }
        String appType = mAppType;
        if (url.contains("token")) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        String tokenStr = mTokenStr;
        int parameterIndex = url.indexOf("?");
        int hashIndex = url.indexOf("#");
        if (parameterIndex == -1 && hashIndex == -1) {
            sb.append("?token=" + tokenStr);
            if(StringUtil.isNotEmpty(appType)){
                sb.append("&appType="+appType);
            }
            return sb.toString();
        }
        if ((parameterIndex != -1 && hashIndex == -1) || (parameterIndex != -1 && hashIndex != -1 && parameterIndex < hashIndex)) {
            if(StringUtil.isNotEmpty(appType)){
                sb.insert(parameterIndex+1,"token=" + tokenStr +"&appType="+appType+"&");
            }else {
                sb.insert(parameterIndex+1,"token=" + tokenStr +"&");
            }
        }
        if ((parameterIndex == -1 && hashIndex != -1) || (parameterIndex != -1 && hashIndex != -1 && parameterIndex > hashIndex)) {
            if(StringUtil.isNotEmpty(appType)){
                sb.insert(hashIndex,"?token=" + tokenStr +"&appType="+appType);
            }else {
                sb.insert(hashIndex,"?token=" + tokenStr);
            }
        }
        return sb.toString();
    }

    public static String getRealDomainUrl(String url) {
        String https = "https://";
        int index = url.indexOf('/', https.length());
        if (index == -1 || index == url.length() - 1) {
            return url;
        }
        return url.substring(0, index + 1);
    }

    public void setZoomEnable() {
        WebSettings settings = getSettings();
        // Pinch zoom is turned on, while the on-screen zoom buttons stay hidden.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
    }

    /**
     * pageFinished is posted after each finished page, and scroll relays scrollWebView calls made
     * from page script.
     */
    public static interface OnCommHtmlViewPageChangedListener {

        public void pageFinished(String url);

        public void scroll(int offset, int time, int flag);
    }

    public static interface OnCommHtmlViewClickListener {

        public void onClick(View view);
    }

    /**
     * Gets the view and the nonzero content height that page script passed to resize.
     */
    public static interface OnViewSizeChangedListener {

        public void onSizeChanged(CommHtmlX5View view, float height);
    }

    public static interface OnCommHtmlViewScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public static interface OnOverrideUrlLoadingListener {
        boolean onOverrideUrlLoading(String url);
    }

    /**
     * Only single taps do anything here: each one notifies the click listener. Every callback
     * returns false, so the detector never claims an event.
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (onCommHtmlViewClickListener != null) {
                onCommHtmlViewClickListener.onClick(CommHtmlX5View.this);
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }
    };
}
