/*
 * ImageView that draws its normal image into an offscreen bitmap instead of onto the screen. After
 * that it optionally darkens the bitmap, multiplies it by an oval mask inset by the padding, and
 * draws the result to the real canvas. Both bitmaps are rebuilt in onSizeChanged, so each draw
 * depends on a size change having run first.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/***
 * 圆形头像，或者加灰色遮罩变换
 */
public class RoundAvatarImageView extends AppCompatImageView {

    /**
     * The canvas that super.onDraw draws into; it is rebuilt with each new size.
     */
    private Canvas mBaseCanvas;    //底部画布
    private Bitmap mBaseBitmap;    //底部画布存储的bitmap，背景图

    /**
     * A white oval on a transparent background, the same size as the view.
     */
    private Bitmap mMaskBitmap;

    //遮罩paint
    private Paint mFramePaint;

    //圆圈描边的颜色
    private int borderColor = Color.WHITE;

    /*
    * 是否使用灰色图层遮罩
    * */
    private boolean greyLayerEnabled = false;

    public void setGreyLayerEnabled(boolean greyLayerEnabled) {
        this.greyLayerEnabled = greyLayerEnabled;
    }

    public RoundAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundAvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Builds the paint used to draw the mask over the image.
     */
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        mFramePaint = new Paint();
        mFramePaint.setDither(true);
        mFramePaint.setAntiAlias(true);
        mFramePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.FILL);
        // MULTIPLY multiplies alpha and colour: white inside the oval keeps the image, and zero
        // alpha outside it clears those pixels.
        mFramePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The old bitmaps are recycled before new ones are made, to free their memory.
        if (null != mBaseBitmap) {
            mBaseBitmap.recycle();
            mBaseBitmap = null;
        }

        if (null != mMaskBitmap) {
            mMaskBitmap.recycle();
            mMaskBitmap = null;
        }

        Paint roundPaint = new Paint();
        roundPaint.setDither(true);
        roundPaint.setAntiAlias(true);
        roundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        roundPaint.setColor(Color.WHITE);
        roundPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        //create mask bitmap
        try {
            // If allocation runs out of memory, the field stays null and onDraw skips that bitmap.
            mMaskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (null != mMaskBitmap) {
            Canvas maskCanvas = new Canvas(mMaskBitmap);

            // The oval fits inside the padding; a 100 by 100 view with padding 10 gets an oval
            // from 10 to 90 on each axis.
            maskCanvas.drawOval(
                    new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom()),
                    roundPaint);
        }

        try {
            mBaseBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            mBaseCanvas = new Canvas(mBaseBitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The parent image view draws into the offscreen canvas, not into the canvas it was given.
        super.onDraw(mBaseCanvas);
        //是否使用灰色遮罩图层
        if (greyLayerEnabled) {
            // The translucent dark layer goes on before masking, so it is also cut to the oval.
            mBaseCanvas.drawColor(0x21000000);
        }

        if (null != mMaskBitmap) {
            mBaseCanvas.drawBitmap(mMaskBitmap, 0, 0, mFramePaint);
        }
        if (null != mBaseBitmap) {
            // Shows the masked result at the view's origin.
            canvas.drawBitmap(mBaseBitmap, 0, 0, null);
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        this.invalidate();
    }
}
