/*
 * Shows a bitmap fitted and centred in the view, lets the user drag it with one finger and
 * pinch-zoom it with two, and pulls it back into place when the gesture ends. The bitmap is always
 * drawn from its full source rect into mBgBmpBounds, a float rect in view pixels. setBgBmp,
 * onSizeChanged and resizeBitmap reset that rect to a letterboxed fit, and offsetImg and scaleImg
 * change it during a gesture. onTouch first detects taps and long presses through a delayed
 * runnable and the overlay listener. It then runs the move/scale state kept in mState, and
 * verifyImage corrects position and zoom on release.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.extensions.GraphicUtils;
import com.obbelix.ailearn.lib.ui.widgets.api.CommImageOverlayListener;

public class CommImageOverlayView extends View implements View.OnTouchListener {

    private static final String tag = CommImageOverlayView.class.getSimpleName();

    private static final float FRICTION = 0.0f;
    /**
     * Distance in pixels from the down point. A move at least this far cancels the pending long
     * press, and an up within this distance counts as a tap.
     */
    private static final float MOVE_FRICTION = 50;

    /**
     * Paramaters Setting
     */
    public static final int IMG_NONE = 0;
    /**
     * IMG_MOVE and IMG_SCALE are bit flags combined in mState with |= and &= ~. IMG_NONE clears
     * both.
     */
    public static final int IMG_MOVE = 1;
    public static final int IMG_SCALE = 2;
    boolean isMoving = false;
    /**
     * Destination rect, in view pixels, where the bitmap is drawn. It stays null until
     * resizeBitmap runs with a bitmap set, and onTouch ignores all input while it is null.
     */
    private RectF mBgBmpBounds;
    /**
     * When true, dispatchTouchEvent returns false for every event, so neither onTouch nor
     * onTouchEvent receives it.
     */
    boolean interceptTouch = false;
    private Bitmap mBgBmp;
    /**
     * Full source rect of the bitmap. It is the draw source and also the reference size for the 8x
     * zoom limit in verifyImage.
     */
    private Rect mBgOriginBounds;
    /**
     * Last pointer position of the current drag. Each move offsets by the delta from here and then
     * resets it, so deltas do not accumulate.
     */
    private PointF mMovePoint = new PointF();
    private boolean editable = true;
    private CommImageOverlayListener overlayListener;
    /**
     * Set when the long-press delay elapses, so the following up does not also report touchEnd. It
     * is cleared on up and when a new CheckForTap is created.
     */
    private boolean longTouched;
    /**
     * Pending long-press runnable. It is non-null only from a down until the first of cancel, up,
     * or a move of MOVE_FRICTION or more.
     */
    private CheckForTap checkForLongPressRunnable;

    /**
     * Long-press timer posted 500 ms after a down. The constructor clears longTouched so each
     * press starts fresh, and run marks the press as long and notifies the listener.
     */
    class CheckForTap implements Runnable {
        public CheckForTap() {
            longTouched = false;
        }

        @Override
        public void run() {
            longTouched = true;
            if (overlayListener != null) {
                overlayListener.onLongTouch();
            }
        }
    }

    /*
     * Current gesture state: IMG_NONE, IMG_MOVE or IMG_SCALE.
     */
    private int mState = IMG_NONE;

    /**
     * True from a down until the matching up or cancel. It is read by callers through
     * isChanging().
     */
    private boolean isChanging = false;

    /**
     * When false, onSizeChanged leaves the current bounds alone instead of refitting the bitmap.
     */
    private boolean resizeAnable = true;

    /**
     * Constructor.
     */
    public CommImageOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is its own touch listener, so gestures reach onTouch before onTouchEvent is
        // consulted.
        setOnTouchListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (resizeAnable) {
            resizeBitmap(w, h);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (mBgBmp != null) {
            // Drawn with no paint. Any pan or zoom comes purely from mBgBmpBounds, since the
            // source rect is the whole bitmap.
            canvas.drawBitmap(mBgBmp, mBgOriginBounds, mBgBmpBounds, null);
        }

    }

    public void setReSizeAnable(boolean anable) {
        resizeAnable = anable;
    }

    public boolean getResizeAnable() {
        return resizeAnable;
    }

    /**
     * If called before layout, width and height are 0, and 0/0 is NaN. The NaN comparison in
     * resizeBitmap is then false, so the bounds become an empty rect at (0,0) until onSizeChanged
     * refits them. The method returns true in every case.
     */
    public boolean setBgBmp(Bitmap bgBmp) {
        mBgBmp = bgBmp;
        if (mBgBmp != null) {
            final int viewWidth = getWidth();
            final int viewHeight = getHeight();
            mBgOriginBounds = new Rect(0, 0, bgBmp.getWidth(), bgBmp.getHeight());
            resizeBitmap(viewWidth, viewHeight);
        } else {
            // Clearing the bitmap leaves mBgBmpBounds in place. onDraw and verifyImage then do
            // nothing, because both check for a null bitmap.
            mBgOriginBounds = null;
        }
        return true;
    }

    public void setIntercept(boolean bIntercept) {
        interceptTouch = bIntercept;
    }

    public void setEditable(boolean bEditable) {
        editable = bEditable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (interceptTouch == true) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOverlayListener(CommImageOverlayListener overlayListener) {
        this.overlayListener = overlayListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    private PointF mDownPt = new PointF();

    /**
     * On touch event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Nothing can be moved until a bitmap has been fitted. Returning false also lets the event
        // fall through to onTouchEvent.
        if (mBgBmpBounds == null || !editable) {
            return false;
        }
        // Tap and long-press detection run first, independent of the move/scale logic below.
        // getAction is unmasked, so secondary-pointer actions fall to the default case here.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownPt.set(ev.getX(), ev.getY());
                isChanging = true;
                // Only one timer runs per press. A further down while one is pending keeps the
                // original deadline.
                if (checkForLongPressRunnable == null) {
                    checkForLongPressRunnable = new CheckForTap();
                    postDelayed(checkForLongPressRunnable, 500L);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isChanging = false;
                if (checkForLongPressRunnable != null) {
                    removeCallbacks(checkForLongPressRunnable);
                    checkForLongPressRunnable = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                Logger.debug(tag, "longTouched\uff1d" + longTouched);
                if (checkForLongPressRunnable != null) {
                    removeCallbacks(checkForLongPressRunnable);
                    checkForLongPressRunnable = null;
                }
                // touchEnd fires only for a short press that ended within MOVE_FRICTION of the
                // down point. For example, down at (100,100) and up at (130,140) is exactly 50 px,
                // so it still counts as a tap.
                if (!longTouched & overlayListener != null &&
                        GraphicUtils.distanceBetween2Points(mDownPt.x, mDownPt.y, ev.getX(), ev.getY()) <= MOVE_FRICTION) {
                    overlayListener.touchEnd();
                }
                longTouched = false;
                isChanging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving far enough cancels a long press that has not fired yet. If it has already
                // fired, longTouched stays true until the up.
                if (GraphicUtils.distanceBetween2Points(mDownPt.x, mDownPt.y, ev.getX(), ev.getY()) >= MOVE_FRICTION) {
                    if (checkForLongPressRunnable != null) {
                        removeCallbacks(checkForLongPressRunnable);
                        checkForLongPressRunnable = null;
                    }
                }
                break;
            default:
                break;
        }

        int numPointers = ev.getPointerCount();
        // Three or more pointers abort handling without changing mState.
        if (numPointers > 2) {
            return false;
        } else if (numPointers == 2) {
            mState = IMG_SCALE;
        } else {
            // Clears only the scale bit, keeping IMG_MOVE if a drag had started.
            mState &= ~IMG_SCALE;
        }
        // Coordinates are already local to this view, matching mBgBmpBounds.
        float x = ev.getX();
        float y = ev.getY();

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A drag starts only when a single finger goes down inside the image rect. A down
            // outside it leaves the IMG_MOVE bit unset, so later moves do nothing.
            if (numPointers == 1 && mBgBmpBounds.contains((int) x, (int) y)) {
                mMovePoint.set(x, y);
                mState |= IMG_MOVE;
            }
        } else {
            if (mState == IMG_MOVE) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_MOVE: {
                        Logger.debug("layer", "ACTION_MOVE");
                        // Deltas are truncated to whole pixels. Because mMovePoint is then reset
                        // to the raw position, a move of under 1 px per event shifts nothing.
                        int dx = (int) (x - mMovePoint.x);
                        int dy = (int) (y - mMovePoint.y);
                        // Horizontal movement is dropped when dragging right while the left edge
                        // is already at or past 0, or dragging left while the right edge is
                        // already inside the view width. Vertical movement still applies.
                        if (interceptTouch) {
                            if ((x - mMovePoint.x) >= 0 && mBgBmpBounds.left >= 0) {
                                dx = 0;
                            }

                            if ((x - mMovePoint.x) <= -0 && mBgBmpBounds.right <= getWidth()) {
                                dx = 0;

                            }
                        }
                        offsetImg(dx, dy);
                        mMovePoint.set(x, y);
                        invalidate();
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        // On release the bounds are corrected and the state is reset, so the next
                        // down starts clean.
                        verifyImage(mState);
                        mState = IMG_NONE;
                        invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        Logger.debug("layer", "ACTION_CANCEL");
                        mState = IMG_NONE;
                        invalidate();
                    }
                    break;
                }
            } else if (mState == IMG_SCALE) {
                // Only the distance between the two pointers is used, so subtracting the view's
                // left and top shifts both points equally and does not change it.
                float x1 = ev.getX(0) - getLeft();
                float y1 = ev.getY(0) - getTop();
                float x2 = ev.getX(1) - getLeft();
                float y2 = ev.getY(1) - getTop();
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // Records the finger distance when the second finger lands, as the base
                        // for the first scale ratio.
                        mOriginalDst = GraphicUtils.distanceBetween2Points(x1, y1, x2, y2);
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        float dst = GraphicUtils.distanceBetween2Points(x1, y1, x2, y2);
                        // Example: fingers 200 px apart, then 220 px, gives a ratio of 1.1, so the
                        // rect grows by 10% about the view centre.
                        float ratio = dst / mOriginalDst;
                        // the next ratio is relative to this event's distance
                        mOriginalDst = dst;
                        scaleImg(ratio);
                        mMovePoint.set(x, y);
                        invalidate();
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_UP: {
                        // Lifting either finger ends the pinch and corrects the image.
                        verifyImage(mState);
                        mState = IMG_NONE;
                    }
                    break;
                    default:
                        break;

                }
            }
        }
        // Always true at this point, because the non-editable case returned false at the top.
        return editable;
    }

    private synchronized void offsetImg(final float dx, final float dy) {
        mBgBmpBounds.offset(dx, dy);
        invalidate();
    }

    private float mOriginalDst = 0;

    /**
     * Each edge is scaled about the view centre, not the rect or finger midpoint, and ratios of 0
     * or below are ignored. Example: view 400 wide (centreX 200), left 100, ratio 2 gives a new
     * left of 0.
     */
    private synchronized void scaleImg(final float ratio) {
        if (ratio <= 0) {
            return;
        }
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        float left = mBgBmpBounds.left;
        float right = mBgBmpBounds.right;
        float top = mBgBmpBounds.top;
        float bottom = mBgBmpBounds.bottom;
        mBgBmpBounds.left = ((left - centerX) * ratio + centerX);
        mBgBmpBounds.right = ((right - centerX) * ratio + centerX);
        mBgBmpBounds.top = ((top - centerY) * ratio + centerY);
        mBgBmpBounds.bottom = ((bottom - centerY) * ratio + centerY);
        Logger.debug("mBgBmpBounds", mBgBmpBounds.toString());
        Logger.debug("mBgBmpBounds", "ratio:" + mBgBmpBounds.width() * 1.0f / mBgBmpBounds.height());
        postInvalidate();
    }

    /**
     * Fits the bitmap inside the view, keeping its aspect ratio, and centres it. Example: a
     * 800x400 bitmap (ratio 2) in a 300x300 view is wider, so it becomes 300x150 at
     * (0,75,300,225). The halving uses integer division before the result goes into the float
     * rect.
     */
    protected void resizeBitmap(int viewWidth, int viewHeight) {
        if (mBgBmp == null) {
            return;
        }
        int tagBitmapWidth;
        int tagBitmapHeight;
        final float bitmapRatio = (float) mBgBmp.getWidth() / mBgBmp.getHeight();
        if (bitmapRatio > ((float) viewWidth) / viewHeight) {
            tagBitmapHeight = (int) (viewWidth / bitmapRatio);
            tagBitmapWidth = viewWidth;
        } else {
            tagBitmapWidth = (int) (viewHeight * bitmapRatio);
            tagBitmapHeight = viewHeight;
        }
        mBgBmpBounds = new RectF((viewWidth - tagBitmapWidth) / 2, (viewHeight - tagBitmapHeight) / 2, (viewWidth + tagBitmapWidth) / 2, (viewHeight + tagBitmapHeight) / 2);
        invalidate();
    }

    /**
     * Displayed width and height in whole pixels, or {0,0} before the first fit.
     */
    public int[] getBitmapSize() {
        int[] size = {0, 0};
        if (mBgBmpBounds != null) {
            size[0] = (int) (mBgBmpBounds.right - mBgBmpBounds.left);
            size[1] = (int) (mBgBmpBounds.bottom - mBgBmpBounds.top);
        }
        return size;
    }

    /**
     * Acts only when the requested height exceeds the bitmap's pixel height. Width follows the
     * bitmap's aspect ratio and is centred within the given width. Example: a 200x100 bitmap with
     * width 400 and height 300 becomes 600x300 at left -100, top (100-300)/2 = -100.
     */
    public void setBitmapSize(int width, int height) {
        if (mBgBmp != null) {
            int originHeight = mBgBmp.getHeight();
            if (height > originHeight) {
                int newHeight = height;
                int newWidth = (int) (((float) mBgBmp.getWidth() / originHeight) * (float) newHeight);
                int left = (width - newWidth) / 2;
                int top = (originHeight - height) / 2;
                mBgBmpBounds = new RectF(left, top, left + newWidth, top + newHeight);
                invalidate();
            }
        }
    }

    /**
     * Keeps the image inside the view and limits its scale.
     */
    private void verifyImage(int state) {
        // With no bitmap, or a zero-sized view, there is nothing to correct against.
        if (mBgBmp == null) {
            return;
        }
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        if (viewWidth * viewHeight == 0) {
            return;
        }
        Rect boarder = new Rect(0, 0, viewWidth, viewHeight);
        // Chooses the axis on which the fitted image fills the view. A bitmap relatively wider
        // than the view fills its width, and the other axis is handled differently.
        boolean isBitmapFullScreen = (float) mBgBmp.getWidth() / mBgBmp.getHeight() > (float) viewWidth / viewHeight;
        if (isBitmapFullScreen) {
            // Zoomed below the fit on the filling axis means a full refit. Otherwise a gap at the
            // left or right edge is closed. Example: view width 300, rect 20..400 gives min(20,
            // 100) = 20, so the rect shifts to 0..380.
            if (mBgBmpBounds.width() < boarder.width()) {
                resizeBitmap(getWidth(), getHeight());
            } else if (mBgBmpBounds.left > boarder.left) {
                float offsetX = -Math.min(mBgBmpBounds.left - boarder.left, mBgBmpBounds.right - boarder.right);
                offsetImg(offsetX, 0);
            } else if (mBgBmpBounds.right < boarder.right) {
                float offsetX = Math.min(boarder.right - mBgBmpBounds.right, boarder.left - mBgBmpBounds.left);
                offsetImg(offsetX, 0);
            }
            // On the other axis, the rect is moved back only when both edges lie past the same
            // side, for example top > 0 and bottom > view height.
            if (mBgBmpBounds.top > boarder.top && mBgBmpBounds.bottom > boarder.bottom) {
                float offsetY = -Math.min(mBgBmpBounds.top - boarder.top, mBgBmpBounds.bottom - boarder.bottom);
                offsetImg(0, offsetY);
            } else if (mBgBmpBounds.bottom < boarder.bottom && mBgBmpBounds.top < boarder.top) {
                float offsetY = Math.min(boarder.bottom - mBgBmpBounds.bottom, boarder.top - mBgBmpBounds.top);
                offsetImg(0, offsetY);
            }
            // Shorter than the view means it is recentred vertically instead.
            if (mBgBmpBounds.height() < boarder.height()) {
                float offsetY = getHeight() / 2 - mBgBmpBounds.centerY();
                offsetImg(0, offsetY);
            }
        } else {
            // Mirror of the branch above with the axes swapped: height is the filling axis, and
            // width is the secondary one.
            if (mBgBmpBounds.height() < boarder.height()) {
                resizeBitmap(getWidth(), getHeight());
            } else if (mBgBmpBounds.top > boarder.top) {
                float offsetY = -Math.min(mBgBmpBounds.top - boarder.top, mBgBmpBounds.bottom - boarder.bottom);
                offsetImg(0, offsetY);
            } else if (mBgBmpBounds.bottom < boarder.bottom) {
                float offsetY = Math.min(boarder.bottom - mBgBmpBounds.bottom, boarder.top - mBgBmpBounds.top);
                offsetImg(0, offsetY);
            }
            if (mBgBmpBounds.left > boarder.left && mBgBmpBounds.right > boarder.right) {
                float offsetX = -Math.min(mBgBmpBounds.left - boarder.left, mBgBmpBounds.right - boarder.right);
                offsetImg(offsetX, 0);
            } else if (mBgBmpBounds.right < boarder.right && mBgBmpBounds.left < boarder.left) {
                float offsetX = Math.min(boarder.right - mBgBmpBounds.right, boarder.left - mBgBmpBounds.left);
                offsetImg(offsetX, 0);
            }
            if (mBgBmpBounds.width() < boarder.width()) {
                float offsetX = getWidth() / 2 - mBgBmpBounds.centerX();
                offsetImg(offsetX, 0);
            }
        }
        // Caps zoom at 8x the bitmap's pixel width while it overflows the view. Example: a 100 px
        // wide bitmap shown 1000 wide gets a ratio of 0.8, bringing it back to 800.
        if (mBgBmpBounds.width() > mBgOriginBounds.width() * 8
                && (mBgBmpBounds.width() > boarder.width() || mBgBmpBounds.height() > boarder.height())) {
            scaleImg(8f * mBgOriginBounds.width() / mBgBmpBounds.width());
        }
        // Keeps the shorter side at least 10 px. Example: a 5x40 rect gets a ratio of 2 and
        // becomes 10x80.
        if (mBgBmpBounds.width() <= 10 || mBgBmpBounds.height() <= 10) {
            scaleImg(10f / Math.min(mBgBmpBounds.width(), mBgBmpBounds.height()));
        }
        invalidate();
    }

    /**
     * Recycles the bitmap, so it can no longer be drawn anywhere. mBgBmpBounds is kept, but onDraw
     * and verifyImage skip work once the bitmap is null.
     */
    public void destroy() {
        if (mBgBmp != null) {
            mBgBmp.recycle();
            mBgBmp = null;
        }
    }

    public boolean isChanging() {
        return isChanging;
    }


}
