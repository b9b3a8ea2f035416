/*
 * Shows a modal alert with a title, a scrolling message or an inflated custom layout, and one or
 * two buttons, sliding and fading in and out on two rebound springs. onCreate inflates the layout,
 * wires clicks, measures the root view to size the slide, then sets the window to 70% of the
 * screen width in portrait or of the screen height in landscape. show() drives the springs toward
 * the shown state; dismiss() only reverses them, and the window is removed by dismiss(false) once
 * the fade nears zero. Methods that touch buttons or text views work only after onCreate has run.
 */
package com.obbelix.ailearn.lib.common.update.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.obbelix.ailearn.lib.common.utils.ScreenUtils;
import com.obbelix.ailearn.lib.extensions.StringUtil;
import com.obbelix.comm.R;

public class ObbelixUpdateDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private String title;
    private String message;
    private Button rightBtn;
    private Button leftBtn;
    private DialogInterface.OnClickListener rightListener;
    private DialogInterface.OnClickListener leftListener;
    /**
     * When true the left button and its divider are hidden in onCreate; showSingleButton can
     * change it later.
     */
    private boolean single = false;
    private boolean leftPositive = false;
    private boolean rightPositive = true;
    private TextView titleView;
    private TextView messageView;
    private int customLayoutResId = 0;
    /**
     * Direction of the running animation: true while showing, false while dismissing; the spring
     * callbacks read it to pick start offsets and to invert the fade.
     */
    private boolean bShow = true;
    private View customLayout;
    /**
     * Defaults to true, so the back key is swallowed by onKeyDown unless a caller turns this off.
     */
    private boolean mDisableBackKey = true;
    private View rootView;
    private SpringSystem springSystem;
    private Spring translationSpring;
    private Spring alphaSpring;
    /**
     * Vertical slide distances in pixels, both set in initAnimation to half of the screen height,
     * minus the status bar, that is left over after the measured dialog height.
     */
    private int dismissDistance;
    private int showDistance;

    public ObbelixUpdateDialog(Activity activity, String title, int customLayoutResId, boolean single) {
        super(activity, true, (DialogInterface.OnCancelListener) null);
        this.activity = activity;
        this.title = title;
        this.customLayoutResId = customLayoutResId;
        this.single = single;
    }

    public ObbelixUpdateDialog(Activity activity, String title, String message, boolean single) {
        super(activity, true, (DialogInterface.OnCancelListener) null);
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.single = single;
    }

    public void setDisableBackKey(boolean mDisableBackKey) {
        this.mDisableBackKey = mDisableBackKey;
    }

    public void setRightListener(DialogInterface.OnClickListener listener) {
        this.rightListener = listener;
    }

    public void setLeftListener(DialogInterface.OnClickListener listener) {
        this.leftListener = listener;
    }

    protected String getSkinConfigName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_dialog_alert, null);
        setContentView(rootView);
        // Clicks on the root reach onClick but match neither button id, so they are consumed
        // without effect.
        findViewById(R.id.dialog_root).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.skin_dialog_title);
        messageView = (TextView) findViewById(R.id.skin_dialog_message);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // A non-zero resource id replaces the message text with the inflated layout inside the
        // container.
        if (customLayoutResId != 0) {
            customLayout = LayoutInflater.from(activity).inflate(customLayoutResId, null);
            ((FrameLayout) findViewById(R.id.custom_layout_container)).addView(customLayout);
            messageView.setVisibility(View.GONE);
        }
        if (title != null) {
            titleView.setText(title);
            // An empty title keeps the view but drops its padding, so it takes less space.
            if (StringUtil.isEmpty(title))
                titleView.setPadding(0, 0, 0, 0);
        }
        if (message != null) {
            messageView.setText(message);
        }
        rightBtn = (Button) findViewById(R.id.skin_dialog_right_btn);
        rightBtn.setOnClickListener(this);
        leftBtn = (Button) findViewById(R.id.skin_dialog_left_btn);
        leftBtn.setOnClickListener(this);
        if (single) {
            leftBtn.setVisibility(View.GONE);
            findViewById(R.id.divider_view).setVisibility(View.GONE);
        }
        // Must follow setContentView and the findViewById calls, because initAnimation measures
        // rootView.
        initAnimation();
        // The height field is read only here, so setHeight has effect only when called before the
        // dialog is first shown.
        applyLayoutParams();

    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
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

    public Button getLeftButton() {
        return leftBtn;
    }

    public void setDrawableTop(int res) {
        messageView.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
    }

    public void setDrawableBottom(int res) {
        messageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, res);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    public void showSingleButton(boolean isSingle) {
        this.single = isSingle;
        leftBtn.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        findViewById(R.id.divider_view).setVisibility(isSingle ? View.GONE : View.VISIBLE);
    }

    protected View onCreateCustomView() {
        return null;
    }

    public View getCustomView() {
        return customLayout;
    }

    private void applyLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        int type = activity.getResources().getConfiguration().orientation;
        // For a screen width of 1080 pixels in portrait the window is 756 pixels wide; landscape
        // uses the screen height instead.
        if (type == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = (int) (ScreenUtils.getScreenHeight() * 0.7);
        } else {
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.7);
        }
        // Zero, the default, means fill the parent vertically; any other value is taken as pixels.
        if (height == 0) {
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            params.height = height;
        }
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    private int height = 0;

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void onClick(View v) {
        // With a listener set, closing is left to that listener; without one, the button runs the
        // animated dismiss.
        if (v.getId() == R.id.skin_dialog_right_btn) {
            if (rightListener != null) {
                // The right button reports BUTTON_POSITIVE and the left BUTTON_NEGATIVE,
                // regardless of how they are styled.
                rightListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.skin_dialog_left_btn) {
            if (leftListener != null) {
                leftListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            } else {
                dismiss();
            }
        }
    }

    public void setLeftButtonPositive(boolean positive) {
        // Positive uses the white text selector on skin_bg_btn4; otherwise the blue text selector
        // on skin_bg_btn.
        if (positive) {
            leftBtn.setTextColor(getContext().getResources().getColorStateList(
                    R.color.text_white_btn_selector));
            leftBtn.setBackground(getContext().getResources().getDrawable(R.drawable.skin_bg_btn4));
        } else {
            leftBtn.setTextColor(getContext().getResources().getColorStateList(
                    R.color.text_blue_btn_selector));
            leftBtn.setBackground(getContext().getResources().getDrawable(R.drawable.skin_bg_btn));
        }
        leftPositive = positive;
    }

    public void setRightButtonPositive(boolean positive) {
        if (positive) {
            rightBtn.setTextColor(getContext().getResources().getColorStateList(
                    R.color.text_white_btn_selector));
            rightBtn
                    .setBackground(getContext().getResources().getDrawable(R.drawable.skin_bg_btn4));
        } else {
            rightBtn.setTextColor(getContext().getResources().getColorStateList(
                    R.color.text_blue_btn_selector));
            rightBtn
                    .setBackground(getContext().getResources().getDrawable(R.drawable.skin_bg_btn));
        }
        rightPositive = positive;
    }

    private void initAnimation() {
        int status_height = ScreenUtils.getScreenHeight() - ScreenUtils.getStatusHeight();
        springSystem = SpringSystem.create();
        translationSpring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(5, 5))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        // You can observe the updates in the spring state by
                        // asking its current value in onSpringUpdate.
                        float value = (float) spring.getCurrentValue();
                        setPopAnimationProgress(value);
                    }
                });

        alphaSpring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(0, 8))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        // You can observe the updates in the spring state by
                        // asking its current value in onSpringUpdate.
                        float value = (float) spring.getCurrentValue();
                        setAlphaProgress(value);
                    }
                });
        // Measures with UNSPECIFIED specs to get the dialog's natural height before any layout
        // pass has happened.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rootView.measure(widthMeasureSpec, heightMeasureSpec);
        // Example: usable height 1860 and measured height 460 give (1860 - 460) / 2 = 700 pixels
        // for both distances.
        dismissDistance = (status_height - rootView.getMeasuredHeight()) / 2;
        showDistance = dismissDistance;
    }

    /***
     * popView上升动画
     *
     * @param percent
     */
    public void setPopAnimationProgress(float percent) {
        // Showing maps spring value 0..1 to offsets -showDistance..0, dropping in from above;
        // dismissing runs the spring from 1 to 0, mapping to 0..dismissDistance, so the view
        // slides down.
        float startProgress = bShow ? -showDistance : dismissDistance;
        float endProgress = bShow ? 0.0f : 0.0f;
        float curFlip = transition(percent, startProgress, endProgress);
        rootView.setTranslationY(curFlip);
    }

    /**
     * The fade spring always runs from 1 to 0, so showing inverts it to fade in while dismissing
     * uses it directly to fade out.
     */
    public void setAlphaProgress(float percent) {
        // transition value need reverse in dissmiss
        rootView.setAlpha(bShow ? (1 - percent) : percent);
        // Near the end of the fade-out the window is actually removed; without this, dismiss()
        // would leave an invisible dialog attached.
        if (!bShow && percent < 0.01) {
            // 实际调用dismmis,只关闭释放dialog窗口
            dismiss(false);
        }
    }

    public void popAnimation(boolean isShow) {
        bShow = isShow;
        // Resetting current values before setting end values restarts both springs from their
        // start each time, even mid-animation.
        translationSpring.setCurrentValue(bShow ? 0.0 : 1.0);
        translationSpring.setEndValue(bShow ? 1.0 : 0.0);
        alphaSpring.setCurrentValue(1);
        alphaSpring.setEndValue(0);
    }

    /**
     * Linear mapping: percent 0.25 from -700 to 0 gives -525.
     */
    public float transition(float percent, float from, float to) {
        return (float) SpringUtil.mapValueFromRangeToRange(percent, 0, 1, from, to);
    }

    @Override
    public void show() {
        // super.show() runs onCreate on first use, so the springs and rootView exist before
        // popAnimation.
        super.show();
        popAnimation(true);
    }

    /**
     * true takes the animated path; false removes the window at once, unless the host activity is
     * already destroyed.
     */
    public void dismiss(boolean isAnimation) {
        if (isAnimation) {
            this.dismiss();
        } else if (activity != null && !activity.isDestroyed()) {
            // 实际调用dismmis,只关闭释放dialog窗口
            super.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Only starts the exit animation; the window stays attached until setAlphaProgress calls
        // dismiss(false).
        popAnimation(false);
    }

    /**
     * Closes at once without animation and without the destroyed-activity check.
     */
    public void setDismiss(){
        if (activity != null) {
            super.dismiss();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning true marks the key handled, so Dialog's default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mDisableBackKey) {
            // do nothing but don't call super.onKeyDown(keyCode, event);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
