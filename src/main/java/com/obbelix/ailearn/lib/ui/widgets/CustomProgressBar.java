/*
 * Progress bar that draws its percentage as white text, either centred or trailing the filled
 * part. setProgress keeps the caller's value for the label but gives the bar at least 18, so the
 * fill has room for the text. onDraw places the label using mOffsetY, the baseline offset that
 * init derives from the font metrics.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

public class CustomProgressBar extends ProgressBar {
    /**
     * 进度提示文字右边距
     */
    private static final int PROGRESS_TEXT_RIGHT_PADDING = 30;

    /**
     * 进度提示文字大小
     */
    private static final int PROGRESS_TEXT_SIZE = 15;

    /**
     * Serves as the divisor 2 when halving sizes and as 2 pixels subtracted from mOffsetY.
     */
    private static final int MAGIC_NUM = 2;
    /**
     * 进度文字Y轴偏移
     */
    private float mOffsetY;
    private Paint mProgressPaint;
    /**
     * 显示在进度条上的进度
     */
    private int mShowingProgress;
    /**
     * 是否中间显示进度提示
     */
    private boolean showProgressCenter = true;

    public boolean isShowProgressCenter() {
        return showProgressCenter;
    }

    public void setShowProgressCenter(boolean showProgressCenter) {
        this.showProgressCenter = showProgressCenter;
    }

    public CustomProgressBar(Context context) {
        super(context);
        init();
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Example: font metrics with top -20 and bottom 5 give mOffsetY = 25/2 - 5 - 2 = 5.5, so
     * onDraw puts the baseline 5.5 px below the vertical centre.
     */
    private void init() {
        /* 用于绘制进度值的画笔 */
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(Color.WHITE);
        /* 需在设置字体后才能获取getFontMetrics值 */
        setProgressTextSize(PROGRESS_TEXT_SIZE);
        /* 设置Y轴偏移 */
        final Paint.FontMetrics fontMetrics = mProgressPaint.getFontMetrics();
        /* Y轴中线=(fontMetrics.bottom-fontMetrics.top)/2, mOffsetY=Y轴中线-bottom */
        mOffsetY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom - MAGIC_NUM;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        String text = String.valueOf(mShowingProgress) + "%";
        // 文本宽度的一半
        float textWidth = mProgressPaint.measureText(text) / MAGIC_NUM;
        // X 轴偏移
        float offsetX;
        if (showProgressCenter) {
            // This is integer division, so a 401 px canvas centres at 200.
            offsetX = canvas.getWidth() / MAGIC_NUM - textWidth;
        } else {
            // Assumes a maximum of 100 and uses the bar's clamped value. For example, width 400,
            // progress 50 and half text width 20 give 0.5*400 - 20 - 30 = 150.
            offsetX = getProgress() / 100f * canvas.getWidth() - textWidth - PROGRESS_TEXT_RIGHT_PADDING;
        }
        /* 若进度过小，X轴偏移设为零 */
        offsetX = offsetX < 0 ? 0 : offsetX;
        canvas.drawText(text, offsetX, canvas.getHeight() / MAGIC_NUM + mOffsetY, mProgressPaint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        mShowingProgress = progress;
        // For example, setProgress(5) draws the bar at 18 while the label reads 5%. Negative
        // values pass to the base class unchanged.
        if (progress >= 0 && progress < 18) {
            super.setProgress(18);
        } else {
            super.setProgress(progress);
        }
    }

    /**
     * 设置进度提示文字大小(sp)
     *
     * @param textSize textSize
     */
    public void setProgressTextSize(int textSize) {
        if (mProgressPaint != null) {
            final float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    getContext().getResources().getDisplayMetrics());
            mProgressPaint.setTextSize(fontSize);
        }
    }
}
