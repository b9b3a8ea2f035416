/*
 * A centred dialog for teachers that shows a title, a scrollable message or an inflated custom
 * layout, and one or two buttons, and slides and fades in when shown. The constructor only stores
 * the title, the custom layout and whether to hide the left button. The views exist only after
 * onCreate runs on the first show(), so button and root setters must come after that. Button taps
 * go to the positive or negative DialogInterface listener, or dismiss the dialog when no listener
 * is set. show() starts two Rebound springs whose updates drive the content view's translation and
 * alpha through updateSlide and updateAlpha.
 */
package com.obbelix.whitehorse.homework.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.nineoldandroids.view.ViewHelper;
import com.obbelix.ailearn.lib.extensions.AppHelper;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.whitehorse.R;

/**
 * Description: 老师专用dialog
 */
public class CommTeacherDialog extends Dialog implements View.OnClickListener{
    private TextView titleView;
    private TextView messageView;
    private Button rightButton;
    private Button leftButton;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    private boolean hideNegative = false;
    private boolean isHtml = false;
    private Context context;
    private String message;
    private String title;
    private int customLayoutRes = 0;
    private boolean leftPrimary = false;
    private boolean rightPrimary = true;
    private View customView;
    private FrameLayout rootView;
    private View contentView;

    public CommTeacherDialog(Context context, String title, int customLayoutRes,boolean hideNegative) {
        // The dialog is cancelable and has no cancel listener, so the back key closes it without
        // any callback.
        super(context, true, (DialogInterface.OnCancelListener) null);
        this.title = title;
        this.customLayoutRes = customLayoutRes;
        this.hideNegative = hideNegative;
        this.context = context;
    }

    public void setPositiveListener(DialogInterface.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setNegativeListener(DialogInterface.OnClickListener listener) {
        this.negativeListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView; the platform rejects window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An ARGB colour with alpha zero, so the window background is fully transparent and only
        // the inflated layout shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x000000));
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.comm_teacher_dialog,null);
        setContentView(contentView);
        // The root is routed to onClick, which only reacts to the two button ids. Backdrop taps
        // are therefore consumed and do nothing until bindDismissClick replaces this listener.
        findViewById(R.id.comm_dialog_root).setOnClickListener(this);
        rootView = (FrameLayout) findViewById(R.id.comm_dialog_root);
        titleView = (TextView) findViewById(R.id.comm_dialog_title);
        messageView = (TextView) findViewById(R.id.comm_dialog_message);
        // The scrolling movement method lets a long message scroll inside its TextView.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // A custom layout takes the message's place: it goes into the container and the message
        // view is hidden. getCustomView returns it, and returns null when customLayoutRes is 0.
        if (customLayoutRes != 0) {
            // 自定义内容
            customView = LayoutInflater.from(getContext()).inflate(customLayoutRes, null);
            FrameLayout container = (FrameLayout) findViewById(R.id.comm_custom_layout_container);
            container.addView(customView);
            messageView.setVisibility(View.GONE);
        }

        // A null or empty title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The message is applied only when non-null. isHtml chooses Html.fromHtml, so markup
        // becomes styled text instead of literal tags.
        if (message != null) {
            if (isHtml) {
                messageView.setText(Html.fromHtml(message));
            } else {
                messageView.setText(message);
            }

        }

        rightButton = (Button) findViewById(R.id.comm_dialog_right_btn);
        rightButton.setOnClickListener(this);
        leftButton = (Button) findViewById(R.id.comm_dialog_left_btn);
        leftButton.setOnClickListener(this);
        // The divider is hidden together with the left button, so the right button stands alone.
        if (hideNegative) {
            leftButton.setVisibility(View.GONE);
            findViewById(R.id.comm_divider_view).setVisibility(View.GONE);
        }
        // initSprings measures contentView, so it needs the layout and any custom view already in
        // place. The primary styles come last because the buttons are only found just above.
        initSprings();
        initWindowLayout();
        setLeftPrimary(leftPrimary);
        setRightPrimary(rightPrimary);
    }

    /**
     * Replaces the root listener so a tap anywhere on the full-height backdrop dismisses;
     * AppHelper.isFastDoubleClick drops rapid repeats. rootView is only set in onCreate, so call
     * this after show().
     */
    public void bindDismissClick() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isFastDoubleClick()) {
                    return;
                }
                dismiss();
            }
        });
    }

    /**
     * rightButton is only assigned in onCreate, so this needs the dialog to have been shown once.
     */
    public void setRightText(String text) {
        rightButton.setText(text);
    }

    public View getCustomView(){
        return customView;
    }

    /**
     * Landscape uses the screen height and portrait the screen width. For example, with 1080
     * pixels, width = (int)(1080 * 0.7) = 756. MATCH_PARENT height lets the root span the screen
     * vertically, and gravity centres the window.
     */
    private void initWindowLayout() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes()); // 拷贝默认LayoutParams
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = (int) (ExtCompat.getScreenHeight(getContext()) * 0.7);
        } else {
            lp.width = (int) (ExtCompat.getScreenWidth(getContext()) * 0.7); // 调整宽度为屏幕宽度的0.7
        }
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    /**
     * The positive listener receives which = 1 and the negative which = 0. When a listener is set,
     * the dialog stays open unless that listener dismisses it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.comm_dialog_right_btn) {
            if (positiveListener != null) {
                positiveListener.onClick(this, 1);
            } else {
                dismiss();
            }

        } else if (id == R.id.comm_dialog_left_btn) {
            if (negativeListener != null) {
                negativeListener.onClick(this, 0);
            } else {
                dismiss();
            }

        }
    }

    /**
     * Both listeners are dropped once the window detaches, so a dialog shown again needs them set
     * again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        positiveListener = null;
        negativeListener = null;
    }


    /**
     * The flag is stored so onCreate can apply it. Calling this before the first show() reaches a
     * null leftButton, because the buttons only exist after onCreate.
     */
    public void setLeftPrimary(boolean primary) {
        if (primary){
            leftButton.setTextColor(context.getResources().getColor(R.color.button_text_normal_1));
            leftButton.setBackground(context.getResources().getDrawable(R.drawable.comm_bg_btn));
        }else {
            leftButton.setTextColor(context.getResources().getColor(R.color.button_bg_normal_1));
            leftButton.setBackground(context.getResources().getDrawable(R.drawable.comm_teacher_bg_btn4));
        }
        leftPrimary = primary;
    }

    /**
     * The right button starts as primary (rightPrimary defaults to true); both states swap text
     * colour and background drawable, as for the left button.
     */
    public void setRightPrimary(boolean primary) {
        if (primary){
            rightButton.setTextColor(context.getResources().getColor(R.color.button_text_normal_1));
            rightButton.setBackground(context.getResources().getDrawable(R.drawable.comm_teacher_bg_btn));
        }else {
            rightButton.setTextColor(context.getResources().getColor(R.color.button_bg_normal_1));
            rightButton.setBackground(context.getResources().getDrawable(R.drawable.comm_bg_btn4));
        }
        rightPrimary = primary;
    }

    // Dialog 外壳动画
    private SpringSystem springSystem;
    private Spring alphaSpring;
    private Spring slideSpring;
    private int topY;
    private int bottomY;
    private boolean isOpen = true;
    /**
     * alphaSpring (bounciness 5, speed 5) feeds updateSlide, so it drives position. slideSpring
     * (bounciness 0, speed 8) feeds updateAlpha, so it drives opacity.
     */
    private void initSprings() {
        springSystem = SpringSystem.create();
        alphaSpring = springSystem
                .createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(5, 5))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        updateSlide((float) spring.getCurrentValue());
                    }
                });
        slideSpring = springSystem
                .createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(0, 8))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        updateAlpha((float) spring.getCurrentValue());
                    }
                });

        // UNSPECIFIED specs measure the content at its natural size before the window lays it out.
        // Example: a 1920 screen minus a 60 status bar gives 1860; with a measured height of 600,
        // topY = 630 and bottomY = 1230.
        int screenHeight = ExtCompat.getScreenHeight(getContext()) - ExtCompat.getStatusHeight(getContext());
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthSpec, heightSpec);
        int dialogHeight = contentView.getMeasuredHeight();
        topY = (screenHeight - dialogHeight) / 2;
        bottomY = topY + dialogHeight;
    }

    /**
     * When opening, slide runs 0→1 mapped onto -bottomY→0, so the content enters from above; with
     * bottomY 1230, slide 0.5 gives -615. When closing, slide runs 1→0 mapped onto 0→topY, so the
     * content moves down.
     */
    public void updateSlide(float slide) {
        float slideFrom = isOpen ? -bottomY : topY;
        float slideTo = isOpen ? 0 : 0;
        float translateY = mapRange(slide, slideFrom, slideTo);
        ViewHelper.setTranslationY(contentView, translateY);
    }

    /**
     * When opening, the spring value falls 1→0, so opacity 1 - value rises 0→1. When closing,
     * opacity follows the value down, and below 0.01 the dialog is dismissed directly.
     */
    public void updateAlpha(float alpha) {

        if (isOpen) {
            ViewHelper.setAlpha(contentView, 1 - alpha);
        } else {
            ViewHelper.setAlpha(contentView, alpha);
        }
        if (!isOpen && alpha < 0.01) {
            dismissDialog(false);
        }
    }

    /**
     * Both springs restart from their start values, so calling this mid-animation restarts the
     * motion instead of continuing it.
     */
    public void setOpen(boolean open) {
        isOpen = open;
        alphaSpring.setCurrentValue(open ? 0 : 1);
        alphaSpring.setEndValue(open ? 1 : 0);

        slideSpring.setCurrentValue(1.0);
        slideSpring.setEndValue(0);
    }

    /**
     * Linear map of value from [0, 1] onto [start, end]; spring overshoot outside [0, 1] lands
     * beyond the ends.
     */
    public float mapRange(float value, float start, float end) {
        return (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, start, end);
    }

    @Override
    public void show() {
        super.show();
        setOpen(true);
    }

    /**
     * This class does not override dismiss(), so both branches end in Dialog's own dismissal at
     * once.
     */
    public void dismissDialog(boolean useAnim) {
        if (useAnim) {
            dismiss();
        } else {
            super.dismiss();
        }
    }
}
