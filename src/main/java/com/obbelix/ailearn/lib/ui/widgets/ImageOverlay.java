/*
 * Shows one bitmap inside a view, fitted and centred, and lets the user drag it with one finger
 * and pinch-zoom it with two. When the gesture ends, verifyImage snaps the image back toward the
 * view's edges and within zoom limits. Every part works on one destination rectangle,
 * mBgBmpBounds, which onDraw maps the whole bitmap into; setBgBmp, onSizeChanged, touch handling
 * and verifyImage all rewrite that rectangle. Touches also produce listener callbacks: a long
 * press after 500 ms, or a touchEnd for a release that moved 50 px or less and was not a long
 * press.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.extensions.GraphicUtils;
import com.obbelix.ailearn.lib.ui.widgets.api.CommImageOverlayListener;

public class ImageOverlay extends View implements View.OnTouchListener {
    /**
     * Distance in pixels from the down point. Moving at least this far cancels a pending long
     * press, and releasing within it counts as a tap.
     */
    private static final float MOVE_FRICTION = 50.0f;
    /**
     * Edge threshold used by the horizontal drag limits that apply while interceptTouch is set.
     */
    private static final float FRICTION = 0;
    private static final String tag = "ImageOverlay";
    /**
     * Non-null only while a long-press check is posted and has not been cancelled.
     */
    private CheckForTap checkForLongPressRunnable;
    /**
     * Finger spacing at the previous pinch step. Each move divides the new spacing by it to get an
     * incremental scale.
     */
    private float mOriginalDst;
    /**
     * Bit flags: 1 means a one-finger drag is active, 2 means a two-finger pinch is active.
     */
    private int mState;
    /**
     * Source rectangle covering the whole bitmap in pixels. It is set whenever a non-null bitmap
     * is installed, and verifyImage uses it for the zoom cap.
     */
    private Rect mBgOriginBounds;
    /**
     * Where the bitmap is drawn, in view coordinates. It is null until the first fit, and onTouch
     * ignores touches while it is null.
     */
    private RectF mBgBmpBounds;
    private Bitmap mBgBmp;
    private Paint mPaint;
    /**
     * When true, dispatchTouchEvent drops every event, so onTouch never runs.
     */
    boolean interceptTouch = false;
    /**
     * Last finger position in a drag. It is reset after every move so that offsets stay
     * incremental.
     */
    private PointF mMovePoint = new PointF();
    private boolean editable = true;
    private PointF mDownPt;
    /**
     * Set when the long-press runnable fires. It suppresses the tap callback on the following
     * release.
     */
    private boolean longTouched;
    private CommImageOverlayListener commImageOverlayListener;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. isChanging exposes it.
     */
    private boolean isChanging=false;

    /**
     * When false, size changes leave mBgBmpBounds as it is instead of refitting the image.
     */
    private boolean resizeAnable = true;

    /**
     * Registers itself as its own touch listener, so onTouch receives events before onTouchEvent.
     */
    public ImageOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDownPt = new PointF();
        mPaint = new Paint();
        mOriginalDst = 0;
        mState = 0;
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(Color.RED);
        setOnTouchListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(resizeAnable){
        	// Refits the image to the new size. This covers a bitmap that setBgBmp installed
        	// before the view had been laid out.
        	resizeBitmap(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBgBmp != null) {
            // Scales the full bitmap into the current bounds, which may reach past the view after
            // dragging or zooming.
            canvas.drawBitmap(mBgBmp, mBgOriginBounds, mBgBmpBounds, null);
        }
    }

    /*
     * Whether the image is refitted to the view when the view size changes
     */
    public void setReSizeAnable(boolean resizeAnable) {
    	this.resizeAnable = resizeAnable;
    }
    public boolean getResizeAnable() {
    	return resizeAnable;
    }

    /**
     * Replaces the bitmap and immediately fits it to the current view size. Passing null clears
     * the source bounds but leaves mBgBmpBounds as it was. The method always returns true.
     */
    public boolean setBgBmp(Bitmap bgBmp) {
        mBgBmp = bgBmp;
        if (bgBmp != null) {
            int width = getWidth();
            int height = getHeight();
            mBgOriginBounds = new Rect(0, 0, mBgBmp.getWidth(), mBgBmp.getHeight());
            resizeBitmap(width, height);
        } else {
            mBgOriginBounds = null;
        }
        return true;
    }

    public void setIntercept(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(interceptTouch){
            return false;
        }
        // Events reach onTouch only through this normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    public void setCommImageOverlayListener(CommImageOverlayListener commImageOverlayListener){
        this.commImageOverlayListener = commImageOverlayListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning false here lets the view's own onTouchEvent handle the event.
        if(mBgBmpBounds==null||!editable)
            return false;

        switch (event.getAction()) {
            case android.view.MotionEvent.ACTION_DOWN:
                mDownPt.set(event.getX(), event.getY());
                isChanging=true;
                if (checkForLongPressRunnable == null) {
                    checkForLongPressRunnable = new CheckForTap();
                    // Posts the long-press check only if none is pending. It fires after 500 ms
                    // unless a release, a cancel or a move of 50 px or more removes it first.
                    postDelayed(checkForLongPressRunnable, 500);
                }
                break;
            case android.view.MotionEvent.ACTION_UP:
                Logger.debug(tag,"longTouched＝"+longTouched);
                if(checkForLongPressRunnable!=null) {
                    removeCallbacks(checkForLongPressRunnable);
                    checkForLongPressRunnable = null;
                }
                // A release counts as a tap only if no long press fired and the finger ended
                // within 50 px of where it went down.
                if(!longTouched&& commImageOverlayListener!=null){
                    float dis = GraphicUtils.distanceBetween2Points(mDownPt.x,mDownPt.y, event.getX(), event.getY());
                    if(dis <= MOVE_FRICTION){
                        commImageOverlayListener.touchEnd();
                    }

                }
                longTouched = false;

                isChanging=false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isChanging=false;
                if(checkForLongPressRunnable!=null) {
                    removeCallbacks(checkForLongPressRunnable);
                    checkForLongPressRunnable = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dis = GraphicUtils.distanceBetween2Points(mDownPt.x,mDownPt.y, event.getX(), event.getY());
                if(dis >= MOVE_FRICTION && checkForLongPressRunnable!=null){
                    removeCallbacks(checkForLongPressRunnable);
                    checkForLongPressRunnable = null;
                }
        }



        // Exactly two fingers replaces the state with pinch only, which drops the drag bit. Any
        // other count of one or none clears the pinch bit. So after a pinch, the remaining finger
        // does not drag until it goes down again.
        int pointerCount = event.getPointerCount();
        if (pointerCount > 2) {
            return false;
        } else if (pointerCount == 2) {
            mState = 2;
        } else {
            mState &= ~2;
        }

        float x = event.getX();
        float y = event.getY();

        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            if (pointerCount == 1) {
                // A drag starts only when the single finger lands on the drawn image.
                if (mBgBmpBounds.contains((int) x, (int) y)) {
                    mMovePoint.set(x, y);
                    mState |= 1;
                }
            }
        } else if (mState == 1) {
            // Uses an exact match, so the drag steps run only when the drag bit is set alone.
            switch (event.getAction()) {
                case android.view.MotionEvent.ACTION_UP:
                    // On release, the image snaps back into place before the drag state is
                    // cleared.
                    verifyImage(mState);
                    mState &= ~1;
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    Logger.debug("layer", "ACTION_CANCEL");
                    mState &= ~1;
                    invalidate();
                    break;
                case android.view.MotionEvent.ACTION_MOVE:
                    Logger.debug("layer", "ACTION_MOVE");
                    // Offset since the previous move, truncated to whole pixels. Example: a last
                    // point of (100,100) and a new point of (112.7,95) give an offset of (12,-5).
                    int offsetX = (int) (x - mMovePoint.x);
                    int offsetY = (int) (y - mMovePoint.y);
                    if (interceptTouch) {
                        if (x - mMovePoint.x >= FRICTION) {
                            if (mBgBmpBounds.left >= FRICTION) {
                                offsetX = 0;
                            }
                        }
                        if (x - mMovePoint.x <= -FRICTION) {
                            if (mBgBmpBounds.right <= getWidth()) {
                                offsetX = 0;
                            }

                        }
                    }
                    offsetImg(offsetX,offsetY);
                    mMovePoint.set(x, y);
                    invalidate();
                    break;
            }
        } else if (mState == 2) {
            // Both pointers shift by the same amount here, so the distance between them, which is
            // all the pinch uses, is unchanged.
            float xx0 = event.getX(0) - getLeft();
            float yy0 = event.getY(0) - getTop();
            float xx1 = event.getX(1) - getLeft();
            float yy1 = event.getY(1) - getTop();

            switch (event.getActionMasked()) {
                case android.view.MotionEvent.ACTION_POINTER_UP:
                    // Snaps the image back when one of the two fingers lifts. On that event the
                    // pointer count is still two.
                    verifyImage(mState);
                    mState &= ~2;
                    break;
                case android.view.MotionEvent.ACTION_DOWN:
                    break;
                case android.view.MotionEvent.ACTION_MOVE:
                    float dst = GraphicUtils.distanceBetween2Points(xx0, yy0, xx1, yy1);
                    // Example: fingers 200 apart at the last step and 220 apart now give a scale
                    // of 1.1, and 220 becomes the new reference.
                    float fScale = dst / mOriginalDst;
                    mOriginalDst = dst;

                    scaleImg(fScale);
                    mMovePoint.set(x, y);
                    invalidate();
                    break;
                case android.view.MotionEvent.ACTION_POINTER_DOWN:
                    // Sets the starting spacing when the second finger goes down. The first pinch
                    // move measures its scale from this value.
                    mOriginalDst = GraphicUtils.distanceBetween2Points(xx0, yy0, xx1, yy1);
                    break;

            }
        }
        return editable;
    }

    private synchronized void offsetImg(float offsetX, float offsetY) {
        mBgBmpBounds.offset(offsetX, offsetY);
        invalidate();
    }

    /**
     * Ignores scale factors of zero or below, so the rectangle cannot collapse or flip.
     */
    private synchronized void scaleImg(float scale) {
        if (scale <= 0f)
            return;

        // 图片缩放用相对于界面中心放大
        int left = getWidth() / 2;
        int top = getHeight() / 2;
        float l = mBgBmpBounds.left;
        float r = mBgBmpBounds.right;
        float t = mBgBmpBounds.top;
        float b = mBgBmpBounds.bottom;
        // Each edge keeps its distance from the view centre multiplied by the scale. Example: in a
        // view 400 wide (centre 200), a left edge at 100 with scale 2 moves to 0, and a right edge
        // at 300 moves to 400.
        mBgBmpBounds.left = (l - left) * scale + left;
        mBgBmpBounds.right = left + (r - left) * scale;
        mBgBmpBounds.top = (t - top) * scale + top;
        mBgBmpBounds.bottom = top + (b - top) * scale;
        Logger.debug("mBgBmpBounds", mBgBmpBounds.toString());
        Logger.debug("mBgBmpBounds", "ratio:" + mBgBmpBounds.width() * 1f / mBgBmpBounds.height());
        postInvalidate();
    }

    /**
     * Fits the bitmap inside the view while keeping its aspect ratio, then centres it. Example: an
     * 800x400 bitmap (ratio 2) in a 400x400 view (ratio 1) fills the width, becoming 400x200 with
     * offsetH 100, so the bounds are (0,100,400,300).
     */
    protected void resizeBitmap(int width, int height) {
        if (mBgBmp != null) {
            float bitmapRatio = (float) mBgBmp.getWidth() / mBgBmp.getHeight();
            float viewRatio = width / (float) height;
            int bitmapViewWidth;
            int bitmapViewHeight;
            if (bitmapRatio > viewRatio) {
                bitmapViewWidth = width;
                bitmapViewHeight = (int) (width / bitmapRatio);
            } else {
                bitmapViewWidth = (int) (height * bitmapRatio);
                bitmapViewHeight = height;
            }
            int offsetW = (width - bitmapViewWidth) / 2;
            int offsetH = (height - bitmapViewHeight) / 2;

            mBgBmpBounds = new RectF(offsetW, offsetH, (width + bitmapViewWidth) / 2,
                    (height + bitmapViewHeight) / 2);
            invalidate();
        }
    }

    /**
     * Returns the displayed width and height of the image, or {0,0} before any fit.
     */
    public int[] getBitmapSize() {
        final int[] size = new int[2];
        if (mBgBmpBounds != null) {
            size[0] = (int) (mBgBmpBounds.right - mBgBmpBounds.left);
            size[1] = (int) (mBgBmpBounds.bottom - mBgBmpBounds.top);
        }
        return size;
    }

	/**
	 * Acts only when the requested height is greater than the bitmap's pixel height. The width
	 * follows the aspect ratio and is centred within the requested width. Example: a 100x50 bitmap
	 * asked for 300x100 gets width 200, offsetW 50 and offsetH (50-100)/2 = -25, giving bounds
	 * (50,-25,250,75).
	 */
	public void setBitmapSize(int bitmapViewWidth, int bitmapViewHeight) {
		if (mBgBmp != null) {
			int bitmapHeight = mBgBmp.getHeight();
			if (bitmapViewHeight > bitmapHeight) {
				float bitmapRatio = mBgBmp.getWidth() / (float) bitmapHeight;
				int bitmapViewWidthNew = (int) (bitmapViewHeight * bitmapRatio);
				int offsetW = (bitmapViewWidth - bitmapViewWidthNew) / 2;
				int offsetH = (bitmapHeight - bitmapViewHeight) / 2;
				mBgBmpBounds = new RectF((int) offsetW, (int) offsetH,
						(int) (offsetW + bitmapViewWidthNew), (int) (offsetH + bitmapViewHeight));
				invalidate();
			}
		}
	}

    public void verifyImage(int state) {
        if (mBgBmp == null)
            return;

        int width = getWidth();
        int height = getHeight();

        // Skips the method before layout, when either dimension is zero.
        if (width * height == 0)
            return;

        Rect compareRect = new Rect(0, 0, width, height);
        float viewRatio = width / (float) height;
        float bitmapRatio = (float) mBgBmp.getWidth() / mBgBmp.getHeight();
        // True when the image fits the view by width, so that axis is handled first: an image
        // narrower than the view is refitted, and any gap at one side is closed.
        boolean fixHorizontal = bitmapRatio > viewRatio ? true : false;
        if (fixHorizontal) {
            if (mBgBmpBounds.width() < compareRect.width()) {
                resizeBitmap(getWidth(), getHeight());
            } else if (mBgBmpBounds.left > compareRect.left) {
                // Shifts left by the smaller of the left gap and the right overhang. Example: with
                // a view 400 wide and bounds from 50 to 650, the shift is min(50,250) = 50, which
                // puts the left edge at 0.
                offsetImg(-Math.min(mBgBmpBounds.left - compareRect.left, mBgBmpBounds.right- compareRect.right), 0);
            } else if (mBgBmpBounds.right < compareRect.right) {
                offsetImg(Math.min(compareRect.right - mBgBmpBounds.right, compareRect.left- mBgBmpBounds.left), 0);
            }
            // Moves the image vertically only when both edges sit on the same side of the view. If
            // the image is shorter than the view, it is then centred vertically.
            if (mBgBmpBounds.top > compareRect.top && mBgBmpBounds.bottom > compareRect.bottom) {
                offsetImg(0,-Math.min(mBgBmpBounds.top - compareRect.top, mBgBmpBounds.bottom- compareRect.bottom));
            } else if (mBgBmpBounds.bottom < compareRect.bottom && mBgBmpBounds.top < compareRect.top) {
                offsetImg(0, Math.min(compareRect.bottom - mBgBmpBounds.bottom, compareRect.top- mBgBmpBounds.top));
            }
            if (mBgBmpBounds.height() < compareRect.height()) {
                offsetImg(0, getHeight() / 2 - mBgBmpBounds.centerY());
            }
        } else {
            // The same steps with the axes swapped, for an image that fits the view by height.
            if (mBgBmpBounds.height() < compareRect.height()) {
                resizeBitmap(getWidth(), getHeight());
            } else if (mBgBmpBounds.top > compareRect.top) {
                offsetImg(0, -Math.min(mBgBmpBounds.top - compareRect.top, mBgBmpBounds.bottom- compareRect.bottom));
            } else if (mBgBmpBounds.bottom < compareRect.bottom) {
                offsetImg(0, Math.min(compareRect.bottom - mBgBmpBounds.bottom, compareRect.top- mBgBmpBounds.top));
            }

            if (mBgBmpBounds.left > compareRect.left && mBgBmpBounds.right > compareRect.right) {
                offsetImg(- Math.min(mBgBmpBounds.left - compareRect.left, mBgBmpBounds.right- compareRect.right), 0 );
            } else if (mBgBmpBounds.right < compareRect.right && mBgBmpBounds.left < compareRect.left) {
                offsetImg(Math.min(compareRect.right - mBgBmpBounds.right, compareRect.left- mBgBmpBounds.left), 0);
            }

            if (mBgBmpBounds.width() < compareRect.width()) {
                offsetImg(getWidth() / 2 - mBgBmpBounds.centerX(), 0);
            }
        }
        // Caps zoom at 8 times the bitmap's pixel width, but only while the image extends past the
        // view in either dimension.
        if (mBgBmpBounds.width() > mBgOriginBounds.width() * 8 && (mBgBmpBounds.width() > compareRect.width() || mBgBmpBounds.height() > compareRect.height())) {
            scaleImg(mBgOriginBounds.width() * 8f / mBgBmpBounds.width());
        }

        // Enlarges the image so its smaller side becomes 10 px when either side has shrunk to 10
        // px or less.
        if (mBgBmpBounds.width() <= 10 || mBgBmpBounds.height() <= 10) {
            scaleImg(10f / Math.min(mBgBmpBounds.width(), mBgBmpBounds.height()));
        }
        invalidate();
    }


    /**
     * Recycles the bitmap and drops the reference, so onDraw stops drawing it, then requests a
     * garbage collection.
     */
    public void destroy() {
        if (mBgBmp != null) {
            mBgBmp.recycle();
            mBgBmp = null;
        }

        System.gc();
    }

    public boolean isChanging() {
        return isChanging;
    }

    /**
     * Created on each ACTION_DOWN that has no check pending. Its constructor clears longTouched,
     * and run marks the press as long and notifies the listener.
     */
    class CheckForTap implements Runnable {

        @Override
        public void run() {
            longTouched = true;
            if(commImageOverlayListener!=null){
                commImageOverlayListener.onLongTouch();
            }
        }

        public CheckForTap() {
            longTouched = false;
        }

    }
}
