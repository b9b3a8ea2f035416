/*
 * Splits its height between two stacked children and animates the dividing line. On the first
 * measure with a real height, onMeasure fixes mCurY from initialRatio, stores it as mMinY (the
 * expanded position) and sets mMaxY so that minRatio of the height is left below. The first child
 * is measured to mCurY and the second to the rest, and onLayout stacks them at that line. collapse
 * and expand start a 250 ms Scroller toward mMaxY or mMinY and post this Runnable, whose run
 * copies the Scroller's Y into mCurY and requests layout each frame until the Scroller finishes.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.obbelix.resources.AppResources;

/**
 * 上下分割的抽屉容器
 *
 */
public class SplitDrawerLayout extends FrameLayout implements Runnable {

    /**
     * Drives mCurY during animations; isFinished also serves as the "no animation running" check.
     */
    private Scroller mScroller;
    /** 可移动的高度 */
    private int mMinY = -1, mMaxY = -1, mCurY = -1;
    /** 抽屉初始化高度比例 */
    private float initialRatio = 0.5f;
    /** view可被缩短最短的高度比例 */
    private float minRatio = 0.2f;
    /** 是否处于展开的状态 */
    private boolean isExpand = true;

    public SplitDrawerLayout(Context context) {
        super(context);
        init(null);
    }

    public SplitDrawerLayout(Context context, AttributeSet set) {
        super(context, set);
        init(set);
    }

    public SplitDrawerLayout(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init(set);
    }

    private void init(AttributeSet attrs) {
        mScroller = new Scroller(getContext(), new DecelerateInterpolator());
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs,
                    AppResources.styleable.SplitDrawerLayout);
            initialRatio = ta.getFloat(AppResources.styleable.SplitDrawerLayout_initialRatio, 0.5f);
            minRatio = ta.getFloat(AppResources.styleable.SplitDrawerLayout_minRatio, 0.2f);
            ta.recycle();
        }
    }

    /**
     *
     * 设置抽屉初始化高度比例
     *
     * @param initialRatio
     */
    public void setinitialRatio(float initialRatio) {

        // mCurY is computed from this only while it is still -1, so a call after the first real
        // measure does not move the line.
        this.initialRatio = initialRatio;
        invalidate();
    }

    /**
     *
     * 设置能缩减的最小高度比例
     *
     * @param minRatio
     */
    public void setMinRatio(float minRatio) {

        // mMaxY is computed only once, so a change after the first real measure has no effect.
        this.minRatio = minRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int height = getMeasuredHeight();
        // A zero height leaves the -1 markers in place until a real height arrives.
        if (height == 0) {
            return;
        }
        if (mCurY == -1) {
            // Example: height 1000 and initialRatio 0.5 give mCurY 500; minRatio 0.2 gives mMaxY
            // 800, leaving 200 px below when collapsed.
            mCurY = (int) (height * (1f - initialRatio));
        }
        if (mMaxY == -1 && mMinY == -1) {
            mMinY = mCurY;
            mMaxY = (int) (height * (1f - minRatio));
        }

        final int childCount = getChildCount();
        View child = null;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Only the children at index 0 and 1 are measured.
                if (i == 0) {
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                            mCurY, MeasureSpec.EXACTLY));
                } else if (i == 1) {
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                            height - mCurY, MeasureSpec.EXACTLY));
                }
            }
        }
    }

    /**
     *
     * 是否处于展开的状态
     *
     */
    public boolean isExpand() {
        return isExpand;
    }

    /**
     *
     * 切换状态,在切换的过程中不能再切换
     *
     */
    public boolean switchState() {
        // Refuses while an animation runs; isExpand flips at once, before the animation ends.
        if (!mScroller.isFinished()) {
            return false;
        }
        if (isExpand) {
            collapse();
        } else {
            expand();
        }
        isExpand = !isExpand;
        return true;
    }

    /**
     *
     * 下方的视图收缩到最小高度比例
     *
     */
    public void collapse() {
        if (!mScroller.isFinished()) {
            return;
        }
        // Animates from the current line to mMaxY over 250 ms, with the first frame posted after
        // 10 ms.
        mScroller.startScroll(0, mCurY, 0, mMaxY - mCurY, 250);
        postDelayed(this, 10);
    }

    /**
     *
     * 下方的视图恢复到初始化高度比例
     *
     */
    public void expand() {
        // Animates back to mMinY, the line set from initialRatio.
        mScroller.startScroll(0, mCurY, 0, mMinY - mCurY, 250);
        postDelayed(this, 10);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        View child = null;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            if (i == 1) {
                // The second child fills from the line to the view's own bottom; both children sit
                // at x 0 with their measured width.
                child.layout(0, mCurY, child.getMeasuredWidth() + 0, b - t);
            } else {
                child.layout(0, 0, child.getMeasuredWidth() + 0, mCurY);
            }
        }
    }

    @Override
    public void run() {
        // computeScrollOffset writes the final Y and marks the Scroller finished once the duration
        // has passed, so the last frame applies the end position before this check stops the loop.
        if (mScroller.isFinished()) {
            return;
        }
        mScroller.computeScrollOffset();
        mCurY = mScroller.getCurrY();
        requestLayout();
        // Reposts on each message loop pass until the Scroller finishes.
        post(this);
    }
}
