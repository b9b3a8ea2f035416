/*
 * Shows a web page inside a full-window dialog that slides in from above and fades in, with one or
 * two buttons. onCreate inflates the layout, styles the buttons, measures the root to get the
 * slide distances, sizes the window, and then configures and loads the WebView. Two rebound
 * springs share the bShow flag: show() drives them toward the visible state, and the animated
 * dismiss() runs them back until the fade nearly reaches zero, which calls dismiss(false) to
 * destroy the WebView and close the window. A page load error swaps the WebView for tap-to-retry
 * text, and page script can close the dialog through ClosePageInterface.
 */
package com.obbelix.ailearn.lib.ui.widgets.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.nineoldandroids.view.ViewHelper;
import com.obbelix.res.AppResources;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.extensions.AppHelper;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView;

/**
 * 带弹出动画的网页对话框
 */
public class CommObbelixWebViewDialog extends Dialog implements
        View.OnClickListener {

    /**
     * Flag values for checkNetWorkAvailable; they pick which views are visible and do not test the
     * network themselves.
     */
    private static final int NET_WORK_AVAILABLE = 0;
    private static final int NET_WORK_NOT_AVAILABLE = 1;

    private SpringSystem springSystem;

    private Spring translationSpring;
    private Spring alphaSpring;
    private TextView titleView;
    private Drawable positiveButtonBg;
    private Drawable negativeButtonBg;

    private int positiveButtonTextColor;
    private int negativeButtonTextColor;

    private View customLayout;
    private Activity activity;
    /**
     * True while showing and false while dismissing; both spring callbacks read it to choose the
     * direction of the slide and the fade.
     */
    private boolean bShow = true;
    /**
     * Slide offsets in pixels, set in initAnimation: dismissDistance is where the root ends up
     * when hiding, and showDistance is how far above its resting place it starts when showing.
     */
    private int dismissDistance;
    private int showDistance;
    private Button rightBtn;
    private Button leftBtn;

    /**
     * When true, onCreate hides the left button and the divider; leftPositive and rightPositive
     * hold the styles that onCreate applies.
     */
    private boolean single = false;
    private boolean leftPositive = false;
    private boolean rightPositive = true;
    private DialogInterface.OnClickListener rightListener;
    private DialogInterface.OnClickListener leftListener;
    private View rootView;
    private String title;
    private CommBeatLoadingView loadingView;
    private TextView mNoNetworkLayout;
    private WebView mWebView;
    private String url;

    /**
     * Cancelable, with no cancel listener. Views are not created here, so the button setters only
     * work after onCreate, which the first show() triggers.
     */
    public CommObbelixWebViewDialog(Activity activity, String title, String url, boolean single) {
        super(activity, true, (DialogInterface.OnCancelListener) null);
        this.activity = activity;
        this.title = title;
        this.url = url;
        this.single = single;
    }

    /**
     * Subclasses report their own simple class name.
     */
    protected String getSkinConfigName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        rootView = inflater.inflate(
                AppResources.LayoutIds.comm_view_webvew_dialog_alert, null);

        setContentView(rootView);

        findViewById(AppResources.IdRes.comm_dialog_root)
                .setOnClickListener(this);

        titleView = (TextView) findViewById(AppResources.IdRes.comm_dialog_title);

        mWebView = (WebView) findViewById(AppResources.IdRes.comm_webview);

        mNoNetworkLayout = (TextView) findViewById(AppResources.IdRes.comm_no_network_layout);
        mNoNetworkLayout.setText(AppHelper.getString(getContext(), AppResources.StringIds.comm_active_no_network));
        mNoNetworkLayout.setOnClickListener(this);

        loadingView = (CommBeatLoadingView) findViewById(AppResources.IdRes.comm_opinion_callback_loading);
        loadingView.setContentText(activity.getString(AppResources.StringIds.pull_to_refresh_refreshing_label));
        // The spinner runs from creation until onPageFinished ends it.
        loadingView.startLoading();

        if (title != null) {
            titleView.setText(title);
        }

        rightBtn = (Button) findViewById(AppResources.IdRes.comm_dialog_right_btn);
        rightBtn.setOnClickListener(this);

        leftBtn = (Button) findViewById(AppResources.IdRes.comm_dialog_left_btn);
        leftBtn.setOnClickListener(this);

        if (single) {
            leftBtn.setVisibility(View.GONE);
            findViewById(AppResources.IdRes.comm_divider_view).setVisibility(
                    View.GONE);
        }

        // Colors and drawables must be loaded before the two setters below, which apply them
        // according to the stored flags.
        negativeButtonTextColor = getContext().getResources().getColor(AppResources.ColorIds.te_text_segment_1);
        positiveButtonTextColor = getContext().getResources().getColor(AppResources.ColorIds.button_text_normal_1);
        negativeButtonBg = getContext().getResources().getDrawable(AppResources.AnimDrawableIds.comm_bg_btn4);
        positiveButtonBg = getContext().getResources().getDrawable(AppResources.AnimDrawableIds.comm_bg_btn);

        setLeftButtonPositive(leftPositive);
        setRightButtonPositive(rightPositive);

        // initAnimation measures rootView, so it needs the content view set first; loading starts
        // last, once the window and WebView sizes are fixed.
        initAnimation();

        applyLayoutParams();

        initWebView();
    }

    @JavascriptInterface
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        setWebViewHeight();
        mWebView.setWebViewClient(new WebViewClientListener());
        // Page script can call ClosePageJavascript.close() to dismiss this dialog.
        mWebView.addJavascriptInterface(new ClosePageInterface(this), "ClosePageJavascript");
        // The dialog itself is exposed to page script as "obbelix". On API 17 and later, only
        // methods annotated @JavascriptInterface are callable from script.
        mWebView.addJavascriptInterface(this, "obbelix");
        //移除系统默认注入的JS接口
        if (Build.VERSION.SDK_INT >= 11) {
            mWebView.removeJavascriptInterface("searchBoxjavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }
        WebSettings settings = mWebView.getSettings();
        //如果访问的页面中要与JavaScript交互，则webView必须设置支持JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        //设置内部编码
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);


        loadUrl();
    }

    /**
     * Width is the screen width minus two margins of the dp30 dimension, and height keeps a fixed
     * 826:650 ratio using integer division. For example, a 1080-pixel screen with 30-pixel margins
     * gives width 1020 and height 1020*826/650 = 1296.
     */
    private void setWebViewHeight() {
        int width = ExtCompat.getScreenWidth(getContext()) - activity.getResources().getDimensionPixelSize(
                AppResources.DimenIds.dp30) * 2;

        int height = (width * 826) / 650;

        Logger.d("audioError", "width:" + width + ",height:" + height);

        mWebView.getLayoutParams().width = width;
        mWebView.getLayoutParams().height = height;
    }

    /**
     * Switches between the WebView with its spinner and the retry text; any other flag value
     * changes nothing.
     */
    private void checkNetWorkAvailable(int flag) {
        switch (flag) {
            case NET_WORK_AVAILABLE://网络可用
                mWebView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                mNoNetworkLayout.setVisibility(View.GONE);
                loadingView.startLoading();
                break;
            case NET_WORK_NOT_AVAILABLE://网络不可用
                mWebView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                mNoNetworkLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Also serves as the retry action: it restores the WebView and spinner before reloading the
     * same url.
     */
    private void loadUrl() {
        checkNetWorkAvailable(NET_WORK_AVAILABLE);
        mWebView.loadUrl(url);
    }


    public void setRightButtonText(String text) {
        rightBtn.setText(text);
    }

    public String getRightButtonText() {
        return rightBtn.getText().toString();
    }

    public void setLeftButtonText(String text) {
        leftBtn.setText(text);
    }

    public String getLeftButtonText() {
        return leftBtn.getText().toString();
    }

    /**
     * Needs onCreate to have run, since leftBtn is assigned there; the divider is hidden or shown
     * together with the left button.
     */
    public void showSingleButton(boolean b) {
        this.single = b;
        leftBtn.setVisibility(single ? View.GONE : View.VISIBLE);
        findViewById(AppResources.IdRes.comm_divider_view).setVisibility(
                single ? View.GONE : View.VISIBLE);
    }

    public View getCustomView() {
        return customLayout;
    }

    /**
     * The window fills the height and is centered; in landscape the width is set to
     * ExtCompat.getScreenHeight instead of MATCH_PARENT.
     */
    private void applyLayoutParams() {
        WindowManager.LayoutParams l = new WindowManager.LayoutParams();
        l.copyFrom(getWindow().getAttributes());
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            l.width = ExtCompat.getScreenHeight(getContext());
        } else
            l.width = WindowManager.LayoutParams.MATCH_PARENT;
        l.height = WindowManager.LayoutParams.MATCH_PARENT;
        l.gravity = Gravity.CENTER;

        getWindow().setAttributes(l);
    }

    @Override
    public void onClick(View v) {
        // The right button passes which = 1 and the left passes 0 to its listener; with no
        // listener, either button runs the animated dismiss(). Tapping the retry text reloads the
        // page.
        int vId = v.getId();
        if (vId == AppResources.IdRes.comm_dialog_right_btn) {
            if (rightListener != null) {
                rightListener.onClick(this, 1);
            } else {
                dismiss();
            }
        } else if (vId == AppResources.IdRes.comm_dialog_left_btn) {
            if (leftListener != null) {
                leftListener.onClick(this, 0);
            } else {
                dismiss();
            }
        } else if (vId == AppResources.IdRes.comm_no_network_layout) {
            loadUrl();
        }
    }

    /**
     * Swaps between the positive and negative text color and background, and stores the flag.
     */
    public void setLeftButtonPositive(boolean positive) {
        if (positive) {
            leftBtn.setTextColor(positiveButtonTextColor);
            leftBtn.setBackground(positiveButtonBg);
        } else {
            leftBtn.setTextColor(negativeButtonTextColor);
            leftBtn.setBackground(negativeButtonBg);
        }
        leftPositive = positive;
    }

    public void setRightButtonPositive(boolean positive) {
        if (positive) {
            rightBtn.setTextColor(positiveButtonTextColor);
            rightBtn.setBackground(positiveButtonBg);
        } else {
            rightBtn.setTextColor(negativeButtonTextColor);
            rightBtn.setBackground(negativeButtonBg);
        }
        rightPositive = positive;
    }


    /**
     * Only popAnimation drives the two springs. The translation spring (bounciness 5, speed 5) can
     * overshoot, while the alpha spring has zero bounciness.
     */
    private void initAnimation() {
        springSystem = SpringSystem.create();
        translationSpring = springSystem.createSpring()
                .setSpringConfig(
                        SpringConfig
                                .fromBouncinessAndSpeed(5, 5))
                .addListener(new SimpleSpringListener() {

                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setPopAnimationProgress((float) spring
                                .getCurrentValue());
                    }
                });
        alphaSpring = springSystem
                .createSpring()
                .setSpringConfig(
                        SpringConfig.fromBouncinessAndSpeed(0,
                                8))
                .addListener(new SimpleSpringListener() {

                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setAlphaProgress((float) spring
                                .getCurrentValue());
                    }
                });
        // Distances come from the usable height minus the layout's unconstrained measured height.
        // With 1860 usable pixels and a 1200-pixel root, dismissDistance is 330 and showDistance
        // is 1530.
        int screenHeight = ExtCompat.getScreenHeight(getContext())
                - ExtCompat.getStatusHeight(getContext());
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        rootView.measure(widthSpec, heightSpec);
        int msgHeight = rootView.getMeasuredHeight();

        dismissDistance = (screenHeight - msgHeight) / 2;
        showDistance = dismissDistance + msgHeight;
    }

    /**
     * On show, progress goes from 0 to 1 and moves the root from -showDistance down to 0. On hide,
     * progress goes from 1 to 0 and moves it from 0 down to dismissDistance.
     */
    public void setPopAnimationProgress(float progress) {
        float startY = this.bShow ? -showDistance : dismissDistance;
        float curY = transition(progress, startY, 0);
        ViewHelper.setTranslationY(rootView, curY);
    }

    /**
     * The alpha spring always runs from 1 to 0, so showing fades in as 1 - progress and hiding
     * fades out as progress. Once hiding drops below 0.01, the window is actually closed.
     */
    public void setAlphaProgress(float progress) {
        ViewHelper.setAlpha(rootView,
                bShow ? 1 - progress : progress);
        if (!bShow && progress < 0.01) {
            dismiss(false);
        }
    }

    /**
     * Sets both springs' current values before their end values, so every call replays from the
     * start even if an animation is running.
     */
    public void popAnimation(boolean show) {
        bShow = show;
        translationSpring.setCurrentValue(show ? 0 : 1);
        translationSpring.setEndValue(show ? 1 : 0);
        alphaSpring.setCurrentValue(1);
        alphaSpring.setEndValue(0);
    }

    /**
     * Maps progress linearly from [0,1] to [start,end]; progress 0.5 with start -1530 and end 0
     * gives -765.
     */
    public float transition(float progress, float start, float end) {
        return (float) SpringUtil.mapValueFromRangeToRange(progress, 0, 1,
                start, end);
    }

    /**
     * Bridge object exposed to page script; it holds the dialog it closes.
     */
    public class ClosePageInterface {
        private Dialog dialog;

        public ClosePageInterface(Dialog dialog) {
            this.dialog = dialog;
        }

        @JavascriptInterface
        public void close() {
            // Script calls arrive off the UI thread, so the dismiss is posted to it; for this
            // dialog that runs the animated dismiss().
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });

        }
    }


    @Override
    public void show() {
        // On the first show, super.show() runs onCreate, which creates the springs that
        // popAnimation uses.
        super.show();
        popAnimation(true);
    }

    /**
     * true takes the animated dismiss() path. false removes the WebView from its parent, destroys
     * it and closes the window at once; the null check lets repeated calls skip the WebView
     * teardown.
     */
    public void dismiss(boolean now) {
        if (now) {
            dismiss();
        } else {
            if (mWebView != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                mWebView.destroy();
                mWebView = null;
            }
            super.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Skips the animation when onCreate has not yet created the springs or the activity is
        // finishing.
        if (translationSpring == null || activity.isFinishing()) {
            dismiss(false);
            return;
        }
        popAnimation(false);
    }

    public class WebViewClientListener extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        //当web页面加载完成时调用
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Stops the spinner once the page finishes loading.
            loadingView.endLoading(true);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any reported load error hides the WebView and spinner and shows the tap-to-retry
            // text.
            checkNetWorkAvailable(NET_WORK_NOT_AVAILABLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the request instead of proceeding.
            handler.cancel();
        }
    }
}
