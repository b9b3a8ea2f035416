/*
 * Holds a single content view and sizes and places it to cover the container's whole area.
 * setContent swaps out any previous content, and both measure and layout pass the container's own
 * size straight to it.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 承载单个内容View并使其铺满自身的容器
 */
public class CustomViewAbove extends ViewGroup {

    private View mContent;

    public CustomViewAbove(Context context) {
        this(context, null);
    }

    public CustomViewAbove(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(View v) {
        if (mContent != null)
            this.removeView(mContent);
        mContent = v;
        addView(mContent);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContent != null){
            mContent.layout(0, 0, width, height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the size from an AT_MOST or EXACTLY spec and gives 0 for
        // UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Passing the measured size as the child dimension with no padding yields an EXACTLY spec,
        // so the content is forced to the container's size.
        final int contentWidth = getChildMeasureSpec(widthMeasureSpec,
                0, width);

        final int contentHeight = getChildMeasureSpec(heightMeasureSpec,
                0, height);

        if (mContent != null){
            mContent.measure(contentWidth, contentHeight);
        }
    }

}
