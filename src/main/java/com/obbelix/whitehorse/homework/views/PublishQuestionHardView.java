/*
 * A five-slot difficulty bar drawn as a row of icons inside a LinearLayout, which is horizontal by
 * default. setHardBarLevel rebuilds the row with filled icons for the level and empty icons for
 * the rest up to five. initView starts the bar at level 0.
 */
package com.obbelix.whitehorse.homework.views;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbelix.whitehorse.R;

/**
 * Description: 题目难度
 */
public class PublishQuestionHardView extends FrameLayout {


    private Context context;
    private LinearLayout barLayout;

    public PublishQuestionHardView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PublishQuestionHardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PublishQuestionHardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context) {
        this.context = context;
        barLayout = new LinearLayout(context);
        // Level 0 is applied before the layout is attached, so the bar starts with five empty
        // slots.
        setHardBarLevel(0);
        addView(barLayout);
    }
    /**
     * removeAllViews first, so repeated calls replace the row instead of appending to it. Level 3
     * gives three publish_question_hard_1 icons, then two publish_question_hard_2. A level above 5
     * gives that many filled icons and no empty ones; a negative level gives 5 - level empty
     * icons, so -1 gives six.
     */
    public void setHardBarLevel(int hardbar){
        barLayout.removeAllViews();
        for (int i = 0; i <hardbar; i++) {
            ImageView iv = new ImageView(context);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(layoutParams);
            MarginLayoutParams margin = (MarginLayoutParams) iv.getLayoutParams();
            iv.setImageResource(R.mipmap.publish_question_hard_1);
            // Margins of 10 pixels on each side are set on the icon's params before it joins the
            // row.
            margin.setMargins(10, 10, 10, 10);
            barLayout.addView(iv);
        }
        for (int i = hardbar; i <5; i++) {
            ImageView iv = new ImageView(context);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(layoutParams);
            MarginLayoutParams margin = (MarginLayoutParams) iv.getLayoutParams();
            iv.setImageResource(R.mipmap.publish_question_hard_2);
            margin.setMargins(10, 10, 10, 10);
            barLayout.addView(iv);
        }
    }
}
