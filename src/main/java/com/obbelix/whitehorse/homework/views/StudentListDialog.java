/*
 * Shows a list of students in a full-screen transparent dialog with a title and one action button,
 * sliding and fading it in and out with two rebound springs. show lets the base class run
 * onCreate, which builds the views and springs, then starts the opening animation. Any dismiss
 * call only starts the closing animation; the fade spring's listener ends the dialog once the
 * content has faded out.
 */
package com.obbelix.whitehorse.homework.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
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
import com.obbelix.whitehorse.homework.adapter.StudentClassAdapter;
import com.obbelix.whitehorse.homework.model.HomeworkClassStudent;

import java.util.List;

@SuppressLint("InflateParams")
public class StudentListDialog extends Dialog implements View.OnClickListener {

    private String title;
    private List<HomeworkClassStudent> students;
    private Context context;

    public StudentListDialog(Context context, String title, List<HomeworkClassStudent> students) {
        // Cancelable, with no cancel listener; no views exist until onCreate runs.
        super(context, true, (DialogInterface.OnCancelListener) null);
        this.title = title;
        this.students = students;
        this.context = context;
    }

    private TextView titleView;
    private ListView listView;
    private StudentClassAdapter adapter;
    private Button positiveButton;
    private DialogInterface.OnClickListener negativeListener, positiveListener;
    private View customView;
    private FrameLayout rootLayout;
    private View rootView;

    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    /**
     * Default button style; onCreate applies it through setPrimary once the button exists.
     */
    private boolean primary = true;
    /**
     * When nonzero, onCreate shows this layout in place of the list.
     */
    private int customLayoutRes = 0;
    private boolean opened = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, which is why the title bar is
        // removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rootView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.student_list_view_dialog, null);
        setContentView(rootView);

        rootLayout = (FrameLayout) rootView.findViewById(R.id.comm_dialog_root_fl);
        rootLayout.setOnClickListener(this);

        titleView = (TextView) rootView.findViewById(R.id.comm_dialog_title);
        listView = (ListView) rootView.findViewById(R.id.comm_dialog_message);
        // heightListener is a field initializer, so it already exists here, before any adapter
        // callback can use it.
        adapter = new StudentClassAdapter(context, students, heightListener);
        listView.setAdapter(adapter);

        //setCustomView
        if (customLayoutRes != 0) {
            // With a custom layout set, it goes into its container and the list is hidden, so only
            // one of them shows.
            customView = LayoutInflater.from(getContext()).inflate(customLayoutRes, null);
            FrameLayout customViewContainer = (FrameLayout) rootView.findViewById(R.id.comm_custom_layout_container);
            customViewContainer.addView(customView);
            listView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        positiveButton = (Button) rootView.findViewById(R.id.comm_dialog_right_btn);
        positiveButton.setOnClickListener(this);

        // Must follow setContentView: initSprings measures rootView to compute the slide offsets.
        initSprings();

        setFullScreen();
        setPrimary(primary);
    }

    /**
     * Needs rootLayout, so call it only after onCreate has run (after show). It replaces the
     * dialog's own root click handler: a root tap, unless it is a fast repeat, calls the close
     * listener and then starts the animated dismiss.
     */
    public void setOnCloseListener(final OnCloseListener closeListener) {
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isFastDoubleClick()) {
                    return;
                }
                if (closeListener != null) {
                    closeListener.onClose();
                }
                dismiss();
            }
        });
    }

    public void setButtonText(String text) {
        positiveButton.setText(text);
    }

    /**
     * Copies the current window attributes first so that only size and gravity change.
     */
    private void setFullScreen() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    /**
     * Root layout taps land in the default branch and do nothing here unless setOnCloseListener
     * has replaced that handler.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comm_dialog_right_btn:
                // The listener gets which = 1 and must dismiss the dialog itself; without a
                // listener the button just dismisses.
                if (positiveListener != null) {
                    positiveListener.onClick(this, 1);
                } else {
                    dismiss();
                }
                break;

            case R.id.comm_dialog_left_btn:
                if (negativeListener != null) {
                    negativeListener.onClick(this, 0);
                } else {
                    dismiss();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        positiveListener = null;
        negativeListener = null;
    }

    /**
     * Uses positiveButton, so call it after onCreate; the stored flag is what onCreate applies on
     * first build.
     */
    public void setPrimary(boolean isPrimary) {
        Resources resources = context.getResources();
        if (isPrimary) {
            positiveButton.setTextColor(resources.getColor(R.color.button_text_normal_1));
            positiveButton.setBackground(resources.getDrawable(R.drawable.comm_bg_btn));
        } else {
            positiveButton.setTextColor(resources.getColor(R.color.dialog_positive));
            positiveButton.setBackground(resources.getDrawable(R.drawable.comm_bg_btn4));
        }
        primary = isPrimary;
    }

    //////////////////////////////////////////////////
    //////////////////////////////////////////////////
    // spring
    //////////////////////////////////////////////////
    //////////////////////////////////////////////////

    private SpringSystem springSystem;
    private Spring slideSpring;
    private Spring fadeSpring;
    private int topOffset;
    private int bottomOffset;

    /**
     * The slide spring is bouncy and slower; the fade spring has no bounce. Offsets come from
     * measuring rootView unconstrained: with 1800 px of screen below the status bar and a 600 px
     * dialog, topOffset is 600 and bottomOffset 1200.
     */
    private void initSprings() {
        springSystem = SpringSystem.create();

        slideSpring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(5.0, 5.0))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        applyTranslation((float) spring.getCurrentValue());
                    }
                });
        fadeSpring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(0, 8.0))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        applyAlpha((float) spring.getCurrentValue());
                    }
                });
        int screenHeight = ExtCompat.getScreenHeight(context) - ExtCompat.getStatusHeight(context);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rootView.measure(widthSpec, heightSpec);
        int dialogHeight = rootView.getMeasuredHeight();
        topOffset = (screenHeight - dialogHeight) / 2;
        bottomOffset = topOffset + dialogHeight;
    }

    /**
     * bottomY is 0 either way, so value 1 always means no offset. Opening runs 0 to 1 over
     * -bottomOffset to 0: with bottomOffset 1200 it starts 1200 px above and is at -600 halfway.
     * Closing runs 1 to 0, moving from 0 down to topOffset.
     */
    public void applyTranslation(float value) {
        float topY = opened ? -bottomOffset : topOffset;
        float bottomY = opened ? 0 : 0;
        float translationY = mapRange(value, topY, bottomY);
        ViewHelper.setTranslationY(rootView, translationY);
    }

    /**
     * The fade value always runs 1 to 0. Opening shows alpha 1 - value, fading in; closing uses
     * value directly, fading out, and once it drops below 0.01 the base dismiss runs without
     * another animation.
     */
    public void applyAlpha(float value) {
        float alpha = opened ? 1 - value : value;
        ViewHelper.setAlpha(rootView, alpha);
        if (!opened && value < 0.01) {
            finishDismiss(false);
        }
    }

    /**
     * Resets both springs to their start values before setting the targets, so each call restarts
     * the animation from its beginning wherever a previous one stopped.
     */
    public void animateOpen(boolean open) {
        opened = open;
        slideSpring.setCurrentValue(open ? 0 : 1);
        slideSpring.setEndValue(open ? 1 : 0);
        fadeSpring.setCurrentValue(1);
        fadeSpring.setEndValue(0);
    }

    /**
     * Linear map of 0..1 onto inMin..inMax; values outside 0..1, such as spring overshoot,
     * extrapolate past the ends.
     */
    public float mapRange(float value, float inMin, float inMax) {
        return (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, inMin, inMax);
    }

    @Override
    public void show() {
        // super.show runs onCreate the first time, so the springs exist before animateOpen uses
        // them.
        super.show();
        animateOpen(true);
    }

    /**
     * false calls the base dismiss directly; true goes through the overridden dismiss and so
     * animates first.
     */
    public void finishDismiss(boolean animate) {
        if (animate) {
            dismiss();
        } else {
            super.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Starts the closing animation only; applyAlpha performs the actual dismissal when the
        // fade ends.
        animateOpen(false);
    }

    /**
     * Lets the adapter set the list height in pixels; listView is null-checked because it is only
     * assigned in onCreate.
     */
    private StudentClassAdapter.ClassItemListener heightListener = new StudentClassAdapter.ClassItemListener() {
        @Override
        public void onTextOverflow(int height) {
            if (listView != null) {
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                params.height = height;
                listView.setLayoutParams(params);
            }
        }
    };

    public interface OnCloseListener {
        void onClose();
    }
}
