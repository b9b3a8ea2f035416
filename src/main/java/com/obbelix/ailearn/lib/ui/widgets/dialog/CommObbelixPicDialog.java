/*
 * Shows a modal dialog with a top image, an optional title, a message and one or two buttons,
 * animated in and out by two Rebound springs. The first show lets the superclass run onCreate,
 * which inflates the views and measures the layout to compute slide distances, then both springs
 * start. Their listeners move and fade rootView according to bShow. dismiss reverses the springs,
 * and the window is really removed only when the fade nearly reaches zero. Button colors and
 * listeners can be set before onCreate, while the text and view setters need the views that
 * onCreate assigns.
 */
package com.obbelix.ailearn.lib.ui.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.nineoldandroids.view.ViewHelper;
import com.obbelix.resources.R;
import com.obbelix.ailearn.lib.extensions.ExtCompat;

public class CommObbelixPicDialog extends Dialog implements View.OnClickListener {

    private ImageView topIv;
    private Drawable topDrawable;
    private TextView titleView;
    private TextView messageView;
    private String title;
    private String content;
    private Context mContext;
    private Button rightBtn;
    private Button leftBtn;
    /**
     * When true, onCreate hides the left button and its divider; showSingleButton can change this
     * later.
     */
    private boolean btnSingle = false;
    private DialogInterface.OnClickListener leftListener;
    private DialogInterface.OnClickListener rightListener;

    private View rootView;

    private SpringSystem springSystem;
    private Spring translationSpring;      //平移弹簧动画
    private Spring alphaSpring;              // 透明度 弹簧动画
    /**
     * Pixels the dialog slides downward while hiding, equal to the gap above the centered dialog;
     * set in initAnimation.
     */
    private int dismissDistance;
    /**
     * Pixels above its resting place where the dialog starts when shown: the gap plus the dialog's
     * own height.
     */
    private int showDistance;
    /**
     * Pending text-color states, stored by the setters while the buttons do not exist yet and
     * applied by onCreate. By default only the right button is positive.
     */
    private boolean leftPositive = false;
    private boolean rightPositive = true;
    /**
     * Direction of the current animation, read on every tick by both spring listeners.
     */
    private boolean bShow = true;

    public CommObbelixPicDialog(Context context, Drawable topImage, String title, String content, boolean btnSingle) {
        // Cancelable, with no cancel listener.
        super(context, true, (DialogInterface.OnCancelListener) null);
        this.title = title;
        this.content = content;
        topDrawable = topImage;
        this.btnSingle = btnSingle;
        mContext = context;
    }

    public void setRightListener(DialogInterface.OnClickListener rightListener) {
        this.rightListener = rightListener;
    }

    public void setLeftListener(DialogInterface.OnClickListener leftListener) {
        this.leftListener = leftListener;
    }

    /**
     * Uses the runtime class, so a subclass returns its own simple name.
     */
    protected String getSkinConfigName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background, so only the inflated layout is drawn.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.comm_view_pic_dialog_alert, null);
        setContentView(rootView);
        // Root clicks reach onClick but match neither button id, so they are handled with no
        // effect.
        findViewById(R.id.comm_pic_dialog_root).setOnClickListener(this);
        // 顶部图片
        topIv = ((ImageView) findViewById(R.id.comm_pic_dialog_bg_iv));
        topIv.setBackgroundDrawable(topDrawable);
        // 标题
        titleView = (TextView) findViewById(R.id.comm_pic_dialog_title);
        // 内容
        messageView = (TextView) findViewById(R.id.comm_pic_dialog_message);
        // Only null hides the title; an empty string keeps it visible and blank.
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        // Null or empty content leaves the layout's own message text.
        if (!TextUtils.isEmpty(content)) {
            messageView.setText(content);
        }
        // 按钮 id不同
        rightBtn = ((Button) findViewById(R.id.comm_pic_dialog_right_btn));
        rightBtn.setOnClickListener(this);
        leftBtn = ((Button) findViewById(R.id.comm_pic_dialog_left_btn));
        leftBtn.setOnClickListener(this);
        rightBtn.setBackground(mContext.getResources().getDrawable(R.anim.comm_pic_dialog_selector));
        leftBtn.setBackground(mContext.getResources().getDrawable(R.anim.comm_pic_dialog_selector));
        // 是否是按一个按钮
        if (btnSingle) {
            leftBtn.setVisibility(View.GONE);
            findViewById(R.id.comm_pic_divider_view).setVisibility(View.GONE);
        }

        // initAnimation must run after inflation because it measures rootView. The two positive
        // calls then apply flags that may have been set before the buttons existed.
        initAnimation();
        applyLayoutParams();
        setLeftButtonPositive(leftPositive);
        setRightButtonPositive(rightPositive);

    }

    /**
     * Like the other view setters below, this needs onCreate to have assigned the view first.
     */
    public void setMessageView(Spanned in) {
        messageView.setText(in);
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    public void showTitle() {
        titleView.setVisibility(View.VISIBLE);
    }

    public void setRightButtonText(String txt) {
        rightBtn.setText(txt);
    }

    public String getRightButtonText() {
        return rightBtn.getText().toString();
    }

    public void setLeftButtonText(String txt) {
        leftBtn.setText(txt);
    }

    public String getLeftButtonText() {
        return leftBtn.getText().toString();
    }

    public Button getLeftButton() {
        return leftBtn;
    }

    public void setDrawableTop(int resId) {
        messageView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    public void setDrawableBottom(int resId) {
        messageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, resId);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    public void setMessageColor(int res) {
        messageView.setTextColor(res);
    }

    /**
     * Unlike the constructor flag, this can bring back the left button and divider after creation.
     */
    public void showSingleButton(boolean b) {
        btnSingle = b;
        leftBtn.setVisibility(b ? View.GONE : View.VISIBLE);
        findViewById(R.id.comm_pic_divider_view).setVisibility(b ? View.GONE : View.VISIBLE);
    }

    private void applyLayoutParams() {
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.copyFrom(this.getWindow().getAttributes());
        // In landscape the width is whatever ExtCompat.getScreenHeight returns; in portrait the
        // window fills the width. Height always fills the parent and the content is centered.
        if (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            wl.width = ExtCompat.getScreenHeight(getContext());
        } else {
            wl.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        }
        wl.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(wl);
    }

    @Override
    public void onClick(View v) {
        // The right button reports which=1 and the left reports which=0. With no listener set, a
        // click runs the animated dismiss, so a listener that wants the dialog closed must dismiss
        // it itself.
        int id = v.getId();
        if (id == R.id.comm_pic_dialog_right_btn) {
            if (rightListener != null) {
                rightListener.onClick(this, 1);
            } else {
                dismiss();
            }
        } else if (id == R.id.comm_pic_dialog_left_btn) {
            if (leftListener != null) {
                leftListener.onClick(this, 0);
            } else {
                dismiss();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Listeners set before a later reshow are lost here, so callers must set them again after
        // the dialog has detached.
        super.onDetachedFromWindow();
        rightListener = null;
        leftListener = null;
    }

    protected View onCreateCustomView() {
        return null;
    }

    /**
     * Before onCreate leftBtn is null, so only the flag is stored and onCreate applies it.
     * Positive uses button_text_normal_3; otherwise te_text_segment_1 is used.
     */
    public void setLeftButtonPositive(boolean positive) {
        if (leftBtn == null) {
            leftPositive = positive;
            return;
        }
        if (positive) {
            leftBtn.setTextColor(mContext.getResources().getColor(R.color.button_text_normal_3));
        } else {
            leftBtn.setTextColor(mContext.getResources().getColor(R.color.te_text_segment_1));
        }
        leftPositive = positive;
    }

    /**
     * Same deferral as the left-button version.
     */
    public void setRightButtonPositive(boolean positive) {
        if (rightBtn == null) {
            rightPositive = positive;
            return;
        }
        if (positive) {
            rightBtn.setTextColor(mContext.getResources().getColor(R.color.button_text_normal_3));
        } else {
            rightBtn.setTextColor(mContext.getResources().getColor(R.color.te_text_segment_1));
        }
        rightPositive = positive;
    }

    public void setLeftButtonClickcable(boolean clickcableed) {
        // Needs onCreate to have run; a disabled button no longer dispatches to onClick.
        leftBtn.setEnabled(clickcableed);
    }

    public void setRightButtonClickcable(boolean clickcableed) {
        rightBtn.setEnabled(clickcableed);
    }

    private void initAnimation() {
        // Each dialog gets its own SpringSystem driving both springs.
        springSystem = SpringSystem.create();
        // The translation spring is bouncier and slower than the alpha spring, which has
        // bounciness 0 and speed 8.
        SpringConfig springConfig = SpringConfig.fromBouncinessAndSpeed(5, 5);

        translationSpring = springSystem.createSpring().setSpringConfig(springConfig).addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                // Ignores ticks while the dialog is not showing, which also stops updates once
                // super.dismiss has removed it.
                if (!isShowing())
                    return;
                float progress = (float) spring.getCurrentValue();
                setPopAnimationProgress(progress);
            }
        });

        SpringConfig alphaSpringConfig = SpringConfig.fromBouncinessAndSpeed(0, 8);
        alphaSpring = springSystem.createSpring().setSpringConfig(alphaSpringConfig).addListener(new SimpleSpringListener() {
            //透明改变监听器
            @Override
            public void onSpringUpdate(Spring spring) {
                if (!isShowing())
                    return;

                float alpha = (float) spring.getCurrentValue();

                setAlphaProgress(alpha);
            }
        });

        // 测量对话框高度，计算显示与隐藏时的平移距离
        int containerHeight = ExtCompat.getScreenHeight(getContext()) - ExtCompat.getStatusHeight(getContext());
        // Unspecified specs let the layout report its natural height whatever the window size.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rootView.measure(width, height);
        // Example: a container of 1860 px and a measured height of 600 px give dismissDistance
        // (1860 - 600) / 2 = 630 and showDistance 630 + 600 = 1230.
        int rootMeasuredHeight = rootView.getMeasuredHeight();
        dismissDistance = (containerHeight - rootMeasuredHeight) / 2; //对话框显示时 顶部应当离开屏幕顶部的距离 ，位移动画为从容器顶部到指定距离处的平移过程
        showDistance = dismissDistance + rootMeasuredHeight; //对话框隐藏时 顶部应当离开屏幕顶部的距离，位移动画为从容器顶部到指定距离处的平移过程
    }


    private void setPopAnimationProgress(float progress) {
        // Progress maps linearly from startValue at 0 to 0 at 1. Showing runs 0 to 1, so the
        // dialog slides from -showDistance down to 0; hiding runs 1 to 0, so it slides from 0 down
        // to dismissDistance. With the numbers above, showing at progress 0.5 gives -615.
        float startValue = bShow ? -showDistance : dismissDistance; //开始值
        progress = transition(progress, startValue, 0);//平移动画
        ViewHelper.setTranslationY(rootView, progress);
    }

    /**
     * 设置透明度进度
     */
    private void setAlphaProgress(float progress) {
        // The alpha spring always runs from 1 to 0, so showing inverts it into a fade-in and
        // hiding uses it directly as a fade-out.
        ViewHelper.setAlpha(rootView, bShow ? 1 - progress : progress);
        // Removes the window once the fade-out drops below 0.01 rather than waiting for exactly
        // zero. isShowing is then false, and the listener guards stop further calls.
        if (!bShow && progress < 0.01) {
            super.dismiss();
        }
    }


    private void popAnimation(boolean show) {
        // bShow must be set before the springs move, because their listeners read it on every
        // tick.
        bShow = show;
        translationSpring.setCurrentValue(bShow ? 0 : 1);//设置当前值和结束值（当前值决定起始动画状态，结束值决定最终动画状态）
        translationSpring.setEndValue(bShow ? 1 : 0);
        // Both directions reuse the same 1-to-0 run; setAlphaProgress decides whether it means
        // fading in or out.
        alphaSpring.setCurrentValue(1);
        alphaSpring.setEndValue(0);
    }


    /**
     * 获得对应进度的值
     */
    private float transition(float progress, float start, float end) {
        // A linear mapping: progress 0.25 from start -1230 to end 0 yields -922.5.
        return (float) SpringUtil.mapValueFromRangeToRange(progress, 0, 1, start, end);// 范围转换
    }

    @Override
    public void show() {
        // On the first show super.show runs onCreate, which creates the springs, and it makes
        // isShowing true so the listeners act. popAnimation must come after it.
        super.show();
        popAnimation(true);
    }

    public void dismiss(boolean animation) {
        // true plays the slide-and-fade exit; false removes the window at once.
        if (animation) {
            dismiss();
        } else {
            super.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The springs exist only after onCreate, so a dialog that was never created is removed
        // immediately.
        if (translationSpring == null) {
            super.dismiss();
            return;
        }
        // The window stays until setAlphaProgress sees the fade drop below 0.01.
        popAnimation(false);
    }
}
