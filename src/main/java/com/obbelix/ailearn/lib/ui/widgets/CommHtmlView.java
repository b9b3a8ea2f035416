/*
 * A WebView that shows HTML built from bundled asset templates and sends link navigation to
 * different handlers by URL scheme. Construction applies layout attributes, configures settings,
 * registers the view itself as the "obbelix" JavaScript bridge and shows the base template. The
 * content loaders then read a template from assets, put caller content into it, and load the
 * result with a caller base URL. After each page finishes, injected script reports the body height
 * back through resize; page-finished, bridge scroll and size callbacks are posted through one
 * shared Handler. The four-argument loadUrl stores a token, an app type and a one-shot reload
 * flag, which URL rewriting, getToken and onPageFinished later read.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obbelix.resources.AppResources;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.extensions.AppHelper;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.ailearn.lib.extensions.StringUtil;
import com.obbelix.ailearn.lib.jsbridge.HttpDnsWebViewClient;
import com.obbelix.ailearn.lib.ui.base.CommWebActivity;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommHtmlView extends WebView implements View.OnLongClickListener {

    /**
     * 是否禁止触屏
     */
    private boolean disallowTouch = false;

    /**
     * Created with no explicit Looper, so it posts to the thread that constructed the view. Bridge
     * methods and onPageFinished post listener calls through it, so those calls run on that thread
     * rather than on the thread where JavaScript bridge calls arrive.
     */
    private Handler localHandler = new Handler();

    /**
     * Receives pageFinished after each load and scroll calls from the page's scrollWebView bridge
     * call; while it is null both are dropped.
     */
    private OnCommHtmlViewPageChangedListener onCommHtmlViewListener;
    /**
     * 响应点击事件的回调
     */
    private OnCommHtmlViewClickListener onCommHtmlViewClickListener;

    /**
     * 是否显示滚动条
     */
    private boolean drawScrollbars = true;
    /**
     * Read only when content is loaded: when true, the template's "<body>" tag gains class
     * "native-like". The view's own background is set transparent in initView either way.
     */
    private boolean bgTransparent = false;
    /**
     * Height cap in pixels applied in onMeasure; -1, or any value not above zero, means no cap. An
     * XML value is clamped to the screen height.
     */
    private int maxHeight = -1;

    /**
     * Start point for getLoadTime, set in initView and replaceable by setCreateTime.
     */
    private long mCreateTime = 0;
    /**
     * Time of the latest onPageFinished; zero until the first page finishes.
     */
    private long mPageFinishTime = 0;

    /**
     * Application context used by goLogin to get the LocalBroadcastManager.
     */
    private Context mContext;

    /**
     * Most recent http or https URL passed to loadUrl. shouldOverrideUrlLoading keeps navigation
     * to exactly this URL in this view instead of opening a new screen.
     */
    private String mLastUrl;

    /**
     * 创建一个 CommHtmlView
     * @param context context 为标准构造函数参数，不能为空
     */
    public CommHtmlView(Context context) {
        // WebView receives the application context, so getContext() returns it and every
        // startActivity call here needs FLAG_ACTIVITY_NEW_TASK. The caller's context still reaches
        // initView, which hands it to the Android bridge object.
        super(context.getApplicationContext());
        initView(context, null);
    }

    /**
     * 创建一个 CommHtmlView，xml 布局文件中，
     * showScrollbar: 是否显示滚动条
     * maxHeight：最大高度，不超过屏幕高度
     * bgTransparent：背景透明
     * @param context context 为标准构造函数参数
     * @param attrs attrs 为标准构造函数参数
     */
    public CommHtmlView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        initView(context, attrs);
    }

    /**
     * 创建一个 CommHtmlView，xml 布局文件中，
     * showScrollbar: 是否显示滚动条
     * maxHeight：最大高度，不超过屏幕高度
     * bgTransparent：背景透明
     * @param context context 为标准构造函数参数
     * @param attrs attrs 为标准构造函数参数
     * @param defStyle defStyle 为标准构造函数参数
     */
    public CommHtmlView(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * 调用该接口使背景透明。
     * 如果通过xml布局，也可以使用 bgTransparent={true|false} 属性
     * @param bgTransparent bgTransparent 为true时，WebView 的背景颜色为透明色，否则为不透明色
     */
    public void setBgTransparent(boolean bgTransparent) {
        // Takes effect on the next content load only; a page already shown keeps its body class.
        this.bgTransparent = bgTransparent;
    }

    /**
     * 调用该接口使是否显示滚动条。
     * 如果通过xml布局，也可以使用 showScrollbar={true|false} 属性
     * @param drawScrollbars drawScrollbars 为true时，WebView 的水平和垂直滚动条均显示，否则滚动条不显示
     */
    public void setShowScrollbar(boolean drawScrollbars) {
        // Read only by the two scroll range overrides; the scrollbar enable flags set in initView
        // are not changed here.
        this.drawScrollbars = drawScrollbars;
    }

    /**
     * Called from onScrollChanged for every scroll of this view, before WebView's own handling.
     */
    private OnCommHtmlViewScrollListener onCommHtmlViewScrollListener;

    /**
     * 设置WebView 滚动事件监听器.
     * @param onCommHtmlViewScrollListener onCommHtmlViewScrollListener 接口指针
     */
    public void setOnCommHtmlViewScrollListener(OnCommHtmlViewScrollListener onCommHtmlViewScrollListener) {
        this.onCommHtmlViewScrollListener = onCommHtmlViewScrollListener;
    }

    /**
     * 设置 url加载监听器.
     * @param overrideUrlLoadingListener overrideUrlLoadingListener 接口指针
     */
    public void setOverrideUrlLoadingListener(OnOverrideUrlLoadingListener overrideUrlLoadingListener) {
        this.overrideUrlLoadingListener = overrideUrlLoadingListener;
    }

    /**
     * 是否禁止触屏事件.
     * @return disallowTouch
     */
    public boolean isDisallowTouch() {
        return disallowTouch;
    }

    /**
     * 设置是否允许触屏.
     * @param disallowTouch disallowTouch为true 触屏将被禁止
     */
    public void setDisallowTouch(boolean disallowTouch) {
        // When true, onTouchEvent rejects every event, so the page neither scrolls nor sees taps
        // and the click listener is not called.
        this.disallowTouch = disallowTouch;
    }

    /**
     * Reporting a zero range while scrollbars are hidden leaves the scrollbar nothing to draw;
     * otherwise WebView's own range is used.
     */
    @Override
    protected int computeHorizontalScrollRange() {
        if (!drawScrollbars)
            return 0;
        return super.computeHorizontalScrollRange();
    }

    /**
     * Same rule as the horizontal range.
     */
    @Override
    protected int computeVerticalScrollRange() {
        if (!drawScrollbars)
            return 0;
        return super.computeVerticalScrollRange();
    }

    /**
     * Example with maxHeight 600: an UNSPECIFIED spec, or a parent limit of 800px, becomes AT_MOST
     * 600, while a parent limit of 400 is passed on unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's limit stays when it is the lower one.
        if (maxHeight > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > maxHeight))
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Opens a link the page navigates to in a new CommWebActivity, passing the URL, a fixed title
     * and a visible title bar as extras. NEW_TASK is needed because getContext() here is the
     * application context.
     */
    private void loadNextPage(String url) {
        Intent intent = new Intent(getContext(), CommWebActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("web_title", "来自网络");
        intent.putExtra("web_hide_title", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * Built near the end of initView and fed every touch event by onTouchEvent; only its
     * single-tap callback does anything.
     */
    private GestureDetector mGestureDetector;

    /**
     * Every callback returns false and onTouchEvent ignores the detector's result, so WebView
     * still gets every event through super.onTouchEvent.
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        // Notifies the click listener on each single tap. WebView handles the same tap as well, so
        // a tap on a link both notifies the listener and follows the link.
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (onCommHtmlViewClickListener != null) {
                onCommHtmlViewClickListener.onClick(CommHtmlView.this);
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    /**
     * XML attributes are applied before the edit-mode exit, so they hold in the layout editor too.
     * Outside the editor, initView then sets up settings, bridges, the base template, the gesture
     * detector and both clients, in that order.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @SuppressWarnings("deprecation")
    private void initView(Context context, AttributeSet attrs) {
        mContext = context.getApplicationContext();

        this.mCreateTime = System.currentTimeMillis();

        if (attrs != null) {//读取布局文件属性值
            // Defaults when an attribute is missing: scrollbars shown, no height cap (-1) and no
            // body class.
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
                    AppResources.Styleable.CommHtmlView);
            if (typedArray != null) {
                drawScrollbars = typedArray.getBoolean(AppResources.Styleable.CommHtmlView_showScrollbar, true);
                this.maxHeight = typedArray.getDimensionPixelSize(AppResources.Styleable.CommHtmlView_maxHeight, -1);
                this.bgTransparent = typedArray.getBoolean(AppResources.Styleable.CommHtmlView_bgTransparent, false);
                // The cap is lowered to what ExtCompat.getScreenHeight returns; for example, 3000
                // becomes 1920 when that value is 1920.
                int maxScreenHeight = ExtCompat.getScreenHeight(getContext());
                if (this.maxHeight > maxScreenHeight)
                    this.maxHeight = maxScreenHeight;
                typedArray.recycle();
            }
        }

        this.setOnLongClickListener(this);

        // In the layout editor nothing below runs, so no settings, bridges, template or gesture
        // detector exist there.
        if (isInEditMode())
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
        // Always transparent, whatever bgTransparent holds; that flag only changes the body class
        // of loaded content.
        this.setBackgroundColor(Color.TRANSPARENT);

        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        // Password saving and file access are turned off. On API 16 and later, scripts from file
        // URLs also lose access to other files and to other origins.
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // The view's own scrollbars are disabled here regardless of drawScrollbars, which only
        // feeds the scroll range overrides.
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        // - 将一个本地类导出给JS使用 -- js调这个对象中的方法  --> obbelix.resize
        this.addJavascriptInterface(this, "obbelix");
        // Page script can call this view's @JavascriptInterface methods (scrollWebView,
        // showSource, getToken, resize) as obbelix.*, and the Android object under the name
        // android.
        this.addJavascriptInterface(new Android(context), "android");
        // Disable access to potentially dangerous privileged JavaScript
        // interfaces that could be used to execute arbitrary java code on the
        // device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.removeJavascriptInterface("searchBoxjavaBridge_");
            this.removeJavascriptInterface("accessibility");
            this.removeJavascriptInterface("accessibilityTraversal");
        }

        // The base template is kept in templeteBody and shown at once; loadContent and
        // loadContentWithScript fall back to it. readTextAsset returns null when the read fails,
        // so templeteBody can be null.
        templeteBody = CommHtmlView.readTextAsset(getContext().getApplicationContext(), "htmls/htmlbase.html");
        loadDataWithBaseURL(null, templeteBody, "text/html", "UTF-8", null);
        mGestureDetector = new GestureDetector(onGestureListener);

        setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        setWebViewClient(new HttpDnsWebViewClient(getContext()) {
            // Order matters here. The finish time is stored before the subclass hook runs, then
            // the height probe is injected, then the listener is posted, and a pending reload runs
            // last.
            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                mPageFinishTime = System.currentTimeMillis();

                onChildPageFinished(view, url);

                // The injected script passes the body's scrollHeight to resize, which ignores zero
                // and the current height and otherwise requests a layout and notifies the size
                // listener.
                view.loadUrl("javascript:obbelix.resize"
                        + "(document.getElementsByTagName('body')[0].scrollHeight);");

                if (onCommHtmlViewListener != null) {
                    localHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onCommHtmlViewListener.pageFinished(url);
                        }
                    });
                }

                Logger.debug(" CommAnswerChoiceFragment onPageFinished  url --> "+url);
                // Set by the four-argument loadUrl and cleared right after reload() is called, so
                // the reload's own finish does not start another one.
                if(needReload){
                    reload();
                    needReload = false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return true;
                }

                if (url.equals(mLastUrl)) {
                    // This call's result is discarded; control reaches the final super call, whose
                    // result is returned.
                    super.shouldOverrideUrlLoading(view, url);
                } else {
                    if (StringUtil.isNotBlank(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                        loadNextPage(url);
                        return true;
                    }

                    if (url.startsWith("tel:")) {
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        CommHtmlView.this.getContext().startActivity(dialIntent);
                        return true;
                    }

                    // obbelix:// 协议，含 goLogin 时退出登录
                    if(url.startsWith("obbelix://")){
                        if(url.contains("goLogin")) goLogin();
                        if (overrideUrlLoadingListener != null)
                            return overrideUrlLoadingListener.onOverrideUrlLoading(url);
                    }
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Stops the current load before the default error handling runs.
                view.stopLoading();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the request, with no prompt and no option to proceed.
                handler.cancel();
            }
        });
    }

    /**
     * 将内容按指定格式化后加载html
     * @param content 内容
     * @param basePath 内容base路径
     */
    public void loadContentWithScript(String content, String basePath)
    {
        // Blank content shows the bare base template with a null base URL; otherwise loadContent
        // does the insertion.
        if (StringUtil.isBlank(content)) {
            loadDataWithBaseURL(null, templeteBody, "text/html", "UTF-8", null);
        } else {
            loadContent(content, basePath);
        }
    }

    /**
     * 调用js函数
     * @param jsFunc 函数名
     */
    public void makeJavaScriptCall(String jsFunc) {
        // Goes through the overridden loadUrl; a javascript: URL is not http(s), so mLastUrl stays
        // as it was. Example: "init()" is loaded as "javascript:init()".
        this.loadUrl("javascript:" + jsFunc);
    }

    /**
     * Needs both the base template and content; if either is blank, the base template is shown
     * unchanged with a null base URL.
     */
    public void loadContent(String content, String baseUrl) {
        if (StringUtil.isBlank(templeteBody) || StringUtil.isBlank(content)) {
            loadDataWithBaseURL(null, templeteBody, "text/html", "UTF-8", null);
        } else {
            String html = templeteBody;
            Logger.info("kkk", content);
            if (bgTransparent)
                html = html.replace("<body>", "<body class=\"native-like\">");

            // The lookbehind makes the match start right after an opening <div id="latex"> tag
            // whose closing </div> is on the same line, and content is inserted there, ahead of
            // any existing text. Example: <div id="latex">X</div> with content C becomes <div
            // id="latex">CX</div>. With no such tag, the template is loaded without the content.
            String expr = "(?<=<div id=\"latex\">).*(?=</div>)";
            Pattern p = Pattern.compile(expr);
            Matcher matcher = p.matcher(html);
            if (matcher.find()) {
                int start = matcher.start();
                StringBuilder builder = new StringBuilder(html);
                builder.insert(start, content);
                html = builder.toString();
            }
            Logger.error("htmlloadContent", html);
            loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
        }
    }

    /**
     * 将内容按指定格式化后加载html
     * @param content 内容
     * @param base_path 内容base路径
     */
    private void loadContentTeacher(String templete, String content, String base_path)
    {
        // Same insertion as loadContent, but into the given template, which changes only in this
        // local copy. A blank template or blank content loads the template as it is, with a null
        // base URL.
        if (StringUtil.isBlank(templete) || StringUtil.isBlank(content))
        {
            loadDataWithBaseURL(null, templete, "text/html", "UTF-8", null);
        }
        else
        {
            Logger.info("kkk", content);
            if (bgTransparent)
                templete = templete.replace("<body>",
                        "<body class=\"native-like\">");

            String expr = "(?<=<div id=\"latex\">).*(?=</div>)";
            Pattern p = Pattern.compile(expr);
            Matcher matcher = p.matcher(templete);
            if (matcher.find())
            {
                int start = matcher.start();
                StringBuilder builder = new StringBuilder(templete);
                builder.insert(start, content);
                templete = builder.toString();
            }

            Logger.error("loadContentTeacher", templete);
            loadDataWithBaseURL(base_path, templete, "text/html", "UTF-8", null);
        }
    }

    private String templeteBody;
    public static final String tag = "CommHtmlView";

    public static final String TEMPLATE_ANSWER = "htmls/html_teacher_answer.html";
    public static final String TEMPLATE_TEACHER_ZOOM = "htmls/html_teacher_zoom.html";

    /**
     * 加载答案数据
     *
     * @param answerData 答案
     * @param base_path 视频和图片等路径
     */
    public void loadAnswerContent(String answerData, String base_path)
    {
        // Reads TEMPLATE_ANSWER, shows it empty first, then loads it again with answerData
        // inserted at the latex div through loadContentTeacher.
        String answerTemplate = CommHtmlView.readTextAsset(getContext()
                .getApplicationContext(), TEMPLATE_ANSWER);
        loadDataWithBaseURL(null, answerTemplate, "text/html", "UTF-8", null);
        loadContentTeacher(answerTemplate, answerData, base_path);
    }

    /**
     * 加载老师放大模板的数据
     *
     * @param mLatexData 题目
     * @param base_path 视频和图片等路径
     */
    public void loadContentTeacherZoomData(String mLatexData, String base_path)
    {
        // Same two-step load as loadAnswerContent, using TEMPLATE_TEACHER_ZOOM. A null mLatexData
        // throws NullPointerException when the StringBuffer is built.
        String styleTemplate = CommHtmlView.readTextAsset(getContext()
                .getApplicationContext(), TEMPLATE_TEACHER_ZOOM);
        loadDataWithBaseURL(null, styleTemplate, "text/html", "UTF-8", null);
        StringBuffer sb = new StringBuffer(mLatexData);
        loadContentTeacher(styleTemplate, sb.toString(), base_path);
    }

    public static final String TEMPLATE_BASE_MINI_QUESTIONS = "htmls/html_mini_questions.html";
    /**
     * 加载查询返回的新数据
     *
     * @param mLatexData 题目
     * @param base_path 视频和图片等路径
     */
    public void loadContentNewData(String mLatexData, String base_path)
    {
        // Fills the {data} placeholder of TEMPLATE_BASE_MINI_QUESTIONS through
        // loadContentWithTemplate.
        loadContentWithTemplate(TEMPLATE_BASE_MINI_QUESTIONS, mLatexData, base_path);
    }

    public static final String TEMPLATE_BASE_CHOICE_QUESTION = "htmls/html_choice_question.html";

    /**
     * 加载选择题的题干及选项
     *
     * @param choiceData 题干及选择
     * @param base_path 视频和图片等路径
     */
    public void loadContentChoiceQuestion(String choiceData, String base_path)
    {
        // Fills the {data} placeholder of TEMPLATE_BASE_CHOICE_QUESTION the same way.
        loadContentWithTemplate(TEMPLATE_BASE_CHOICE_QUESTION, choiceData, base_path);
    }

    public static final String TEMPLATE_HTML_QUESTION_WITEX = "htmls/html_question_witex.html";

    /**
     * Loads TEMPLATE_HTML_QUESTION_WITEX the same way, with questionData in place of {data}.
     */
    public void loadContentQuestionWitex(String questionData, String base_path)
    {
        loadContentWithTemplate(TEMPLATE_HTML_QUESTION_WITEX, questionData, base_path);
    }
    /**
     * Unlike loadContent, placement is by the literal {data} placeholder, and the caller's base
     * URL is used. A blank template name or empty asset text returns without loading anything, so
     * the previous page stays. Content must not be null, since replaceAll is called on it.
     */
    public void loadContentWithTemplate(String template, String content, String basePath)
    {
        if (StringUtil.isBlank(template))
            return;

        String html = readTemplate(template);
        if (StringUtil.isEmpty(html))
        {
            return;
        }

        if (bgTransparent)
            html = html.replace("<body>",
                    "<body class=\"native-like\">");

        // Lowercase script tag text in content is rewritten before it goes into the template, so
        // it does not reach the page as a script tag.
        content = content.replaceAll("</script>", "\\u003c/script\\u003e");
        content = content.replaceAll("<script", "\\u003cscript");
        content = content.replaceAll("<script>", "\\u003cscript\\u003e");

        // String.replace substitutes literally and replaces every {data} occurrence, so $ or
        // backslashes in content need no escaping, unlike with the replaceAll calls above.
        html = html.replace("{data}", content);

        Logger.error("htmlWithTemplete", html);
        loadDataWithBaseURL(basePath, html, "text/html", "UTF-8", null);
    }

    /**
     * Same steps as the three-argument overload, plus {isQuestionSplitOpen} replaced by "true" or
     * "false" so the template can read the flag. A blank template name makes readTemplate return
     * null.
     */
    public void loadContentWithTemplate(String template, String content, String basePath, boolean isQuestionSplitOpen) {

        String html = readTemplate(template);
        if (StringUtil.isBlank(html))
            return;

        if (bgTransparent)
            html = html.replace("<body>",
                    "<body class=\"native-like\">");

        content = content.replaceAll("</script>", "\\u003c/script\\u003e");
        content = content.replaceAll("<script", "\\u003cscript");
        content = content.replaceAll("<script>", "\\u003cscript\\u003e");

        html = html.replace("{data}", content);

        // 传入题目是否分段显示
        html = html.replace("{isQuestionSplitOpen}", String.valueOf(isQuestionSplitOpen));

        loadDataWithBaseURL(basePath, html, "text/html", "UTF-8", null);
    }

    public static final String TEMPLETE_QUESTION_SHOW = "htmls/html_question_show.html";

    /**
     * Returns null for a blank name, otherwise the asset text from readTextAsset, which is also
     * null when the read fails.
     */
    private String readTemplate(String template) {
        if (StringUtil.isBlank(template)) {
            return null;
        }
        return readTextAsset(getContext().getApplicationContext(), template);
    }

    /**
     * 多个字段滑动操作
     *
     * @param start
     *            scrollx相应像素值 ,end scrolly相应像素值
     */
    @JavascriptInterface
    public void scrollWebView(final int start, final int end, final int scrollType) {
        // Bridge method called from page script. start, end and scrollType reach the page
        // listener's scroll as x, y and scrollType, posted to the handler thread; nothing happens
        // without a page listener.
        if (onCommHtmlViewListener != null) {
            localHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCommHtmlViewListener.scroll(start, end, scrollType);
                }
            });
        }
    }

    /**
     * Exposed to script as obbelix.showSource; the HTML it receives is not used.
     */
    @JavascriptInterface
    public void showSource(String html) {
    }

    /**
     * Token and app type from the last four-argument loadUrl call. The token is added to http(s)
     * URLs and returned to page script by getToken.
     */
    private String mTokenStr;
    private String mAppType;

    public void goLogin() {
        //退出登录
        Intent intent = new Intent("broadcast_action_logout");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        Logger.info("htmlview", "账户登出");
    }

    @JavascriptInterface
    public String getToken() {
        // Null until the four-argument loadUrl runs; the two-argument overload sets it to an empty
        // string.
        return mTokenStr;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener is called before WebView's own scroll handling.
        if (onCommHtmlViewScrollListener != null)
            onCommHtmlViewScrollListener.onScrollChanged(l, t, oldl, oldt);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @JavascriptInterface
    public void resize(final float height)
    {
        // Example: a page reporting 0, or exactly getHeight(), causes nothing; any other value
        // requests a new layout and passes that value to the size listener. The value itself is
        // not used for measuring.
        if(height == 0||height==getHeight())
            return;
        localHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Posted because bridge calls arrive off the view's thread, and layout requests
                // and listener work belong on the handler's thread.
                requestLayout();
                if (onCommHtmlViewSizeChangedListener != null) {
                    onCommHtmlViewSizeChangedListener.onSizeChanged(CommHtmlView.this, height);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also keeps the event from the gesture detector and from WebView.
        if (disallowTouch) {
            return false;
        }
        // Every event reaches the detector so single taps can be reported; its return value is
        // ignored.
        mGestureDetector.onTouchEvent(ev);
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            // 按下时先下移一像素再复位
            int scrollY = getScrollY();
            scrollTo(getScrollX(), scrollY + 1);
            scrollTo(getScrollX(), scrollY);
        }

        return super.onTouchEvent(ev);
    }


    /**
     * Replaces any earlier listener; only one page listener is kept.
     */
    public void setOnCommHtmlViewPageChangedListener(OnCommHtmlViewPageChangedListener listener) {
        this.onCommHtmlViewListener = listener;
    }

    public OnCommHtmlViewClickListener getOnCommHtmlViewClickListener() {
        return onCommHtmlViewClickListener;
    }

    public void setOnCommHtmlViewClickListener(OnCommHtmlViewClickListener listener) {
        this.onCommHtmlViewClickListener = listener;
    }

    public static interface OnCommHtmlViewClickListener {
        public void onClick(View view);
    }

    private OnViewSizeChangedListener onCommHtmlViewSizeChangedListener;

    public void setOnViewSizeChangedListener(OnViewSizeChangedListener listener) {
        this.onCommHtmlViewSizeChangedListener = listener;
    }

    /**
     * height is the value page script passed to resize.
     */
    public static interface OnViewSizeChangedListener {
        public void onSizeChanged(CommHtmlView view, float height);
    }

    /**
     * scroll receives scrollWebView's start, end and scrollType as x, y and scrollType.
     */
    public static interface OnCommHtmlViewPageChangedListener {
        public void pageFinished(String url);
        public void scroll(int x, int y, int scrollType);
    }

    public static interface OnCommHtmlViewScrollListener {
        public void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public static interface OnOverrideUrlLoadingListener {
        /**
         * 参考WebViewClient#shouldOverrideUrlLoading
         * @param url url
         * @return 返回true 则消耗点击事件 返回false 不消耗点击事件
         */
        boolean onOverrideUrlLoading(String url);
    }

    private OnOverrideUrlLoadingListener overrideUrlLoadingListener;

    /**
     * Records an http(s) URL as mLastUrl before loading; javascript: and other URLs leave mLastUrl
     * unchanged.
     */
    @Override
    @Deprecated
    public void loadUrl(String url) {
        setLastHttpOrHttpsUrl(url);
        super.loadUrl(url);
    }

    @Deprecated
    public void loadUrl(String url, boolean needReload) {
        // Empty token and app type replace any earlier values, so an http(s) URL gets a token
        // parameter with an empty value.
        loadUrl(url, "", "", needReload);
    }

    /**
     * One-shot flag: onPageFinished reloads once and clears it.
     */
    private boolean needReload;
    /**
     * Token, app type and reload flag are stored before rewriting, because addTokenAndAppTypeToUrl
     * and onPageFinished read them from fields. The rewritten URL is what gets recorded as
     * mLastUrl.
     */
    public void loadUrl(String url, String tokenStr, String appType, boolean needReload) {
        this.mTokenStr = tokenStr;
        this.mAppType = appType;
        this.needReload = needReload;

        url = addTokenAndAppTypeToUrl(url);

        Logger.info("html", "CommHtmlView loadPage==" + url);
        setLastHttpOrHttpsUrl(url);
        super.loadUrl(url);
    }

    private void setLastHttpOrHttpsUrl(String url) {
        if (!TextUtils.isEmpty(url)
                && (url.startsWith("http://") || url.startsWith("https://"))) {
            mLastUrl = url;
        }
    }

    /**
     * Only http and https URLs are rewritten. Any URL already containing "token" anywhere is
     * returned unchanged, and a null url throws NullPointerException.
     */
    private String addTokenAndAppTypeToUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            String appType = mAppType;
            if (url.contains("token")) {
                return url;
            }
            StringBuilder stringBuilder = new StringBuilder(url);
            String token = mTokenStr;
            //先检查"?"
            int index = url.indexOf("?");
            //再检查"#"
            int index2 = url.indexOf("#");
            if (index == -1 && index2 == -1) {
                stringBuilder.append("?" + "token=" + token);
                if (StringUtil.isNotEmpty(appType)) {
                    stringBuilder.append("&appType=" + appType);
                }
            }
            else if ((index != -1 && index2 == -1)
                    || (index != -1 && index2 != -1 && index < index2)) {
                //下一个加上的参数前面要加上"&"
                if (StringUtil.isNotEmpty(appType)) {
                    stringBuilder.insert(index + 1, "token=" + token + "&appType=" + appType + "&");
                } else {
                    stringBuilder.insert(index + 1, "token=" + token + "&");
                }
            }
            if ((index == -1 && index2 != -1)
                    || (index != -1 && index2 != -1 && index > index2)) {
                //下一个加上的参数前面要加上"?"
                if (StringUtil.isNotEmpty(appType)) {
                    stringBuilder.insert(index2, "?" + "token=" + token + "&appType=" + appType);
                } else {
                    stringBuilder.insert(index2, "?" + "token=" + token);
                }
            }
            url = stringBuilder.toString();
        }
        return url;
    }

    /**
     * 如果url在"https://"长度之后有“/”且不在末尾，那么返回“/”之前的一段（包含“/”）;
     * 否则返回整个url
     *
     * @param url
     * @return
     */
    public static String getRealDomainUrl(String url) {
        int temIndex = url.indexOf('/', "https://".length());
        if (temIndex != -1 && temIndex != (url.length() - 1)) {
            url = url.substring(0, temIndex + 1);
        }
        return url;
    }

    /**
     * Milliseconds from mCreateTime to the latest page finish, or 0 before any page finishes.
     * Example: created at 1000 and finished at 1450 gives 450.
     */
    public long getLoadTime() {
        if (mPageFinishTime > 0) {
            return mPageFinishTime - mCreateTime;
        }
        return 0;
    }

    public void setCreateTime(final long createTime) {
        this.mCreateTime = createTime;
    }

    /**
     * Returning false leaves long clicks unconsumed, so WebView's default long-press handling
     * still runs.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * Turns on pinch zoom with the on-screen zoom buttons hidden; initView does not do this, so
     * callers must invoke it.
     */
    public void setZoomEnable() {
        WebSettings webSettings = getSettings();
        //放大缩小开启
        webSettings.setSupportZoom(true);
        //支持手势放大缩小
        webSettings.setBuiltInZoomControls(true);
        //不显示控制按钮
        webSettings.setDisplayZoomControls(false);
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it with the platform
     * default charset. Any exception is printed and null is returned, so a missing asset yields
     * null; the stream is closed in finally either way.
     */
    public static String readTextAsset(Context context, String filepath) {
        String res = null;
        InputStream mretInput = null;
        try {
            mretInput = context.getResources().getAssets().open(
                    filepath);
            byte[] buffer = new byte[mretInput.available()];
            mretInput.read(buffer);
            res = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppHelper.closeObject(mretInput);
        }
        return res;
    }

    /**
     * 在WebViewClient的onPageFinished 中调用
     */
    protected void onChildPageFinished(final WebView view, final String url) {

    }
}
