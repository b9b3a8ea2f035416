/*
 * Draws a circular progress ring with a centred number and an optional percent sign. The
 * constructor reads colours, sizes and flags from styled attributes. onSizeChanged derives the
 * centre, the radii, both gradients and the arc's bounding oval from the width alone, so the ring
 * fits only when the height is at least the width. onDraw paints a radial halo, a filled disc, a
 * track ring, a gradient arc covering progress/progressMax of the circle, and then the text. The
 * setters change state and invalidate, and onDraw relies on onSizeChanged having built the shaders
 * and the oval first.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.obbelix.resources.AppResources;

public class RoundProgressBar extends View {
    private Paint paint;
    private int bgColor;
    private int roundColorDefault;
    private int textColor;
    /**
     * Holds the start and end colours for the SweepGradient, which spreads them around the full
     * circle starting at angle 0, where the arc also starts.
     */
    private int[] progressColors;
    private int textNumSize;
    private int textPercentSize;
    private float roundProgressWidth;
    private float roundProgressMargin;
    private int borderWidth;
    /**
     * Set to half the width; the view's own centre on both axes.
     */
    private int centre;
    private int r;
    /**
     * Outer radius of the halo; r is this radius less borderWidth and bounds the filled disc.
     */
    private int borderR;
    private boolean isShowPercent;
    private RadialGradient mRadialGradient;
    private SweepGradient mSweepGradient;
    private RectF oval;
    /**
     * Raw progress units; it becomes a share of the circle only by dividing by progressMax.
     */
    private float progress;
    private float progressMax = 100;//原始进度最大数 默认100
    /**
     * When true, the text shows the raw progress value instead of a truncated percentage.
     */
    private boolean isShowOrgProgress = false;
    private boolean isShowText = true;


    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, AppResources.styleable.RoundProgressBar);
        bgColor = attributes.getColor(AppResources.styleable.RoundProgressBar_bgColor, 0xff0000ff);
        roundColorDefault = attributes.getColor(AppResources.styleable.RoundProgressBar_roundColorDefault, 0xffffffff);
        textColor = attributes.getColor(AppResources.styleable.RoundProgressBar_textColor, 0xffffffff);
        progressColors = new int[]{
                attributes.getColor(AppResources.styleable.RoundProgressBar_roundColorStart, 0xffff0000),
                attributes.getColor(AppResources.styleable.RoundProgressBar_roundColorEnd, 0xff00ff00)};
        // These defaults are used as raw pixel values, and the attribute values are truncated to
        // whole pixels.
        textNumSize = attributes.getDimensionPixelOffset(AppResources.styleable.RoundProgressBar_textNumSize, 15);
        textPercentSize = attributes.getDimensionPixelOffset(AppResources.styleable.RoundProgressBar_textPercentSize, 10);
        roundProgressWidth = attributes.getDimensionPixelOffset(AppResources.styleable.RoundProgressBar_roundProgressWidth, 5);
        roundProgressMargin = attributes.getDimensionPixelOffset(AppResources.styleable.RoundProgressBar_roundProgressMargin, 5);
        borderWidth = attributes.getDimensionPixelOffset(AppResources.styleable.RoundProgressBar_borderWidth, 0);
        isShowPercent = attributes.getBoolean(AppResources.styleable.RoundProgressBar_isShowPercent, true);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.centre = w / 2;
        borderR = centre;
        r = centre - borderWidth;
        mSweepGradient = new SweepGradient(centre, centre, progressColors, null);
        mRadialGradient = new RadialGradient(centre, centre, borderR, 0xffffffff, 0x00ffffff, Shader.TileMode.CLAMP);
        // The oval is inset so the stroke's centre line lies on radius r - margin - width/2, the
        // same circle as the track in onDraw. Example: w=200, border 0, margin 5, stroke 5 gives a
        // left edge of 7.5, a right edge of 192.5 and a radius of 92.5.
        oval = new RectF(borderWidth + roundProgressMargin + roundProgressWidth / 2, borderWidth + roundProgressMargin + roundProgressWidth / 2,
                centre + r - roundProgressMargin - roundProgressWidth / 2,
                centre + r - roundProgressMargin - roundProgressWidth / 2);
    }

    public void setShowOrgProgress(boolean showOrgProgress) {
        isShowOrgProgress = showOrgProgress;
    }

    public synchronized void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public synchronized void setShowText(boolean isShowText) {
        this.isShowText = isShowText;
        invalidate();
    }

    /**
     * 设置需要显示的进度总数
     */
    public synchronized void setMax(int max) {
        // Zero is ignored because onDraw divides by progressMax.
        if (max == 0) {
            return;
        }
        this.progressMax = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Rotating and then mirroring moves angle 0 to the bottom of the view and reverses the
        // sweep direction, so the arc and its gradient grow from the bottom.
        canvas.rotate(90, centre, centre);
        canvas.scale(1, -1, centre, centre);
        paint.setShader(mRadialGradient);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centre, centre, borderR, paint);
        paint.setShader(null);
        paint.setColor(bgColor);
        canvas.drawCircle(centre, centre, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(roundColorDefault);
        paint.setStrokeWidth(roundProgressWidth);
        canvas.drawCircle(centre, centre, r - roundProgressMargin - roundProgressWidth / 2, paint);
        paint.setStrokeWidth(roundProgressWidth);
        paint.setShader(mSweepGradient);
        // Example: progress 25 with a maximum of 100 sweeps 90 degrees.
        canvas.drawArc(oval, 0, progress * 360 / progressMax, false, paint);
        // The canvas is restored before the text so that the text is neither rotated nor mirrored.
        canvas.restore();
        if (isShowText) {
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(null);
            paint.setTextSize(textNumSize);
            // Percent mode truncates: progress 33 with a maximum of 90 gives 36.67, shown as "36".
            // Raw mode prints the float, such as "33.0".
            String number = isShowOrgProgress ? progress + "" : (int) (progress * 100 / progressMax) + "";
            if (isShowOrgProgress && number.indexOf(".") > 0) {
                //原始数据不要后面的0
                number = number.replaceAll("0+?$", "").replaceAll("[.]$", "");//去掉多余的0
            }
            // The number and the percent sign are measured at their own sizes, and their combined
            // width centres the pair horizontally.
            float fNumWidth = paint.measureText(number);
            String percent = "";
            if (isShowPercent) {
                percent = "%";
            }
            paint.setTextSize(textPercentSize);
            float fPercentWidth = paint.measureText(percent);
            float widthSum = fPercentWidth + fNumWidth;
            paint.setColor(textColor);
            paint.setTextSize(textNumSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The baseline is pushed down by half of the text size less the descent, which roughly
            // centres the digits vertically.
            canvas.drawText(number, centre - widthSum / 2.0f, centre + (textNumSize - fm.descent) / 2.0f, paint);
            if (isShowPercent) {
                paint.setTextSize(textPercentSize);
                // The percent sign starts where the number ends and shares the number's baseline.
                canvas.drawText(percent, centre + (fNumWidth - widthSum / 2.0f), centre + (textNumSize - fm.descent) / 2.0f, paint);
            }
        }
    }
}
