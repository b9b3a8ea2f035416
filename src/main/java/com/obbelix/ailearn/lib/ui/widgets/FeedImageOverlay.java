/*
 * Draws one bitmap scaled to the view's width, lets the user drag it with one finger, and reports
 * taps and long presses to a listener. mBgBmpBounds is the destination rectangle that onDraw uses;
 * resizeBitmap, setBitmapSize, the drag code and verifyImage all rewrite or move it. onTouch first
 * runs a 500 ms long-press timer and tap detection, both with a 50 px movement tolerance. It then
 * tracks a drag state: moves shift the bounds within limits, and release calls verifyImage to pull
 * the image back against the view edges.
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

public class FeedImageOverlay extends View implements View.OnTouchListener {

	public static final int IMG_NONE = 0;
	public static final int IMG_MOVE = 1;
	public static final int IMG_SCALE = 2;

	/**
	 * Movement tolerance in pixels. A finger that moves at least this far cancels the long press,
	 * and an up event within it counts as a tap.
	 */
	private static final float MOVE_FRICTION = 50.0f;
	private static final float FRICTION = 0.0f;

	private Bitmap mBgBmp;
	private RectF mBgBmpBounds;
	private Rect mBgOriginBounds;

	private boolean interceptTouch = false;

	private Paint mPaint;
	private PointF mMovePoint = new PointF();

	private boolean editable = true;

	private int mState = IMG_NONE;
	private boolean isChanging = false;

	private CheckForTap checkForLongPressRunnable;

	private boolean resizeAnable = true;

	private CommImageOverlayListener commImageOverlayListener;

	private boolean longTouched = false;

	public FeedImageOverlay(Context context, AttributeSet attrs) {
		super(context.getApplicationContext(), attrs);
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setColor(Color.RED);

		this.setOnTouchListener(this);
	}

	public void setCommImageOverlayListener(CommImageOverlayListener commImageOverlayListener) {
		this.commImageOverlayListener = commImageOverlayListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (resizeAnable) {
			resizeBitmap(w, h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBgBmp != null && mBgBmpBounds != null) {
			// The whole bitmap (mBgOriginBounds) is stretched into mBgBmpBounds.
			canvas.drawBitmap(mBgBmp, mBgOriginBounds, mBgBmpBounds, null);
		}
	}

	public void setReSizeAnable(boolean is) {
		resizeAnable = is;
	}

	public boolean getResizeAnable() {
		return resizeAnable;
	}

	public boolean setBgBmp(Bitmap bmp) {
		mBgBmp = bmp;
		if (bmp != null) {
			// Before the first layout the size is 0x0 and resizeBitmap returns early, so the
			// bounds are only set later by onSizeChanged, and only when resizing is enabled.
			int w = getWidth();
			int h = getHeight();
			mBgOriginBounds = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
			resizeBitmap(w, h);
		} else {
			mBgOriginBounds = null;
		}
		return true;
	}

	public void setIntercept(boolean intercept) {
		interceptTouch = intercept;
	}

	public void setEditable(boolean edit) {
		editable = edit;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While intercepting, events never reach onTouch, and returning false reports them as
		// unhandled to the parent.
		if (interceptTouch) {
			return false;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	PointF mDownPt = new PointF();

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Nothing is handled until a bitmap has been sized, which also keeps verifyImage and the
		// move code from reading null bounds.
		if (mBgBmpBounds == null || !editable) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownPt.set(event.getX(), event.getY());
			isChanging = true;
			// Only one long-press check is pending at a time; it is cleared on up, on cancel, or
			// once the finger moves MOVE_FRICTION away.
			if (checkForLongPressRunnable == null) {
				checkForLongPressRunnable = new CheckForTap();
				postDelayed(checkForLongPressRunnable, 500);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float distance = GraphicUtils.distanceBetween2Points(mDownPt.x, mDownPt.y, event.getX(), event.getY());
			if (distance >= MOVE_FRICTION && checkForLongPressRunnable != null) {
				removeCallbacks(checkForLongPressRunnable);
				checkForLongPressRunnable = null;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (checkForLongPressRunnable != null) {
				removeCallbacks(checkForLongPressRunnable);
				checkForLongPressRunnable = null;
			}
			// A release counts as a tap only if the long press did not fire and the finger ended
			// within MOVE_FRICTION of the down point.
			if (!longTouched) {
				if (commImageOverlayListener != null) {
					distance = GraphicUtils.distanceBetween2Points(mDownPt.x, mDownPt.y, event.getX(), event.getY());
					if (distance <= MOVE_FRICTION) {
						commImageOverlayListener.touchEnd();
					}
				}
			}
			longTouched = false;
			isChanging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			isChanging = false;
			if (checkForLongPressRunnable != null) {
				removeCallbacks(checkForLongPressRunnable);
				checkForLongPressRunnable = null;
			}
			break;
		default:
			break;
		}
		int ct = event.getPointerCount();
		if (ct > 2) {
			return false;
		} else if (ct == 2) {
			mState = IMG_SCALE;
		} else {
			// Clears the scale bit only; IMG_MOVE (1) keeps its value and IMG_SCALE (2) becomes
			// IMG_NONE.
			mState &= ~IMG_SCALE;
		}
		float x = event.getX();
		float y = event.getY();
		Logger.debug("layer", "pt_cnt:" + ct);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A drag begins only when a single finger lands inside the drawn image.
			if (ct == 1
					&& mBgBmpBounds.contains((int) x, (int) y)) {
				mMovePoint.set(x, y);
				mState = IMG_MOVE;
			}
		} else {
			if (mState == IMG_MOVE) {
				Logger.debug("layer", "MOVING");
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					Logger.debug("layer", "ACTION_MOVE");
					int ox = (int) (x - mMovePoint.x);
					int oy = (int) (y - mMovePoint.y);
					// An axis's offset is zeroed when moving in that direction would pull an edge
					// that is already at or past the view border further in; the check uses the
					// bounds before this step.
					if (x - mMovePoint.x >= 0 && mBgBmpBounds.left >= 0) {
						ox = 0;
					}
					if (x - mMovePoint.x <= -0 && mBgBmpBounds.right <= getWidth()) {
						ox = 0;
					}
					if (y - mMovePoint.y >= 0 && mBgBmpBounds.top >= 0) {
						oy = 0;
					}
					if (y - mMovePoint.y <= -0 && mBgBmpBounds.bottom <= getHeight()) {
						oy = 0;
					}
					offsetImg(ox, oy);
					mMovePoint.set(x, y);
					invalidate();
					break;
				case MotionEvent.ACTION_UP:
					// On release the bounds are pulled back into place before the state resets.
					verifyImage(mState);
					mState = IMG_NONE;
					invalidate();
					break;
				case MotionEvent.ACTION_CANCEL:
					mState = IMG_NONE;
					invalidate();
					break;
				default:
					break;
				}
			} else if (mState == IMG_SCALE) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_MOVE: {
					mMovePoint.set(x, y);
					invalidate();
				}
					break;
				// Lifting one of two fingers ends the two-finger state and re-aligns the image.
				case MotionEvent.ACTION_POINTER_UP:
					verifyImage(mState);
					mState = IMG_NONE;
					break;
				default:
					break;
				}
			}
		}
		return editable;
	}

	private synchronized void offsetImg(float ox, float oy) {
		mBgBmpBounds.offset(ox, oy);
		invalidate();
	}

	/**
	 * Fits the bitmap to the full width w and keeps its aspect ratio for the height, rounded up by
	 * one pixel. For w = 1080 and a 2000x1000 bitmap: ratio 2, height 540 + 1, bounds (0, 0, 1080,
	 * 541).
	 */
	protected void resizeBitmap(int w, int h) {
		if (w == 0 && h == 0) {
			return;
		}
		if (mBgBmp != null) {
			float sx = w;
			float wm = mBgBmp.getWidth();
			float hm = mBgBmp.getHeight();
			float aspectRatio = wm / hm;
			int th = (int) (sx / aspectRatio) + 1;
			int left = (w - w) / 2;
			int right = (w + w) / 2;
			mBgBmpBounds = new RectF(left, 0, right, th);
			invalidate();
		}
	}

	/**
	 * Returns {0, 0} when no bounds have been set.
	 */
	public int[] getBitmapSize() {
		int[] bitmapSize = new int[2];
		if (mBgBmpBounds != null) {
			bitmapSize[0] = (int) (mBgBmpBounds.right - mBgBmpBounds.left);
			bitmapSize[1] = (int) (mBgBmpBounds.bottom - mBgBmpBounds.top);
		}
		return bitmapSize;
	}

	/**
	 * Only applies when the target height h is taller than the bitmap scaled to width w; the width
	 * is then scaled so the height fills h, and the image is centred horizontally. For w = 1000, a
	 * 500x250 bitmap and h = 800: scaled height 500, width 1600, bounds from -300 to 1300, with
	 * the bottom at the view's current height.
	 */
	public void setBitmapSize(int w, int h) {
		if (mBgBmp != null) {
			float sx = w;
			float sx0 = sx / mBgBmp.getWidth();
			int sy0 = (int) (mBgBmp.getHeight() * sx0);
			if(h > sy0){
				int scaledWidth = (int) (h * (sx / sy0));
				int left = (w - scaledWidth) / 2;
				mBgBmpBounds = new RectF(left, 0, left + scaledWidth, getHeight());
			}
		}
	}

	/**
	 * Snaps the bounds back after a gesture; it expects mBgBmpBounds to be set. The axis along
	 * which the bitmap is relatively longer than the view is fixed first: a too-small image is
	 * refitted, and an edge gap is closed by the smaller of the gap and the overhang on the far
	 * side. The other axis is shifted only when both edges lie beyond the view on the same side,
	 * then centred if shorter. For a 1000-wide view and bounds 100..1300: shift -min(100, 300),
	 * giving 0..1200.
	 */
	public void verifyImage(int flag) {
		if (mBgBmp == null) {
			return;
		}
		int w = getWidth();
		int h = getHeight();
		// A zero dimension would divide by zero in the view's aspect ratio.
		if (w * h == 0) {
			return;
		}
		Rect rect = new Rect(0, 0, w, h);
		float sx0 = (float) mBgBmp.getWidth() / (float) mBgBmp.getHeight();
		float sx1 = (float) w / (float) h;
		if (sx0 > sx1) {
			// 处理横向超过边界问题
			if (mBgBmpBounds.width() < rect.width()) {
				resizeBitmap(getWidth(), getHeight());
			} else if (mBgBmpBounds.left > rect.left) {
				offsetImg(-Math.min(mBgBmpBounds.left - rect.left, mBgBmpBounds.right
						- rect.right), 0);
			} else if (mBgBmpBounds.right < rect.right) {
				offsetImg(Math.min(rect.right - mBgBmpBounds.right, rect.left
						- mBgBmpBounds.left), 0);
			}
			// 处理纵向超过边问题
			if (mBgBmpBounds.top > rect.top && mBgBmpBounds.bottom > rect.bottom) {
				offsetImg(0, -Math.min(mBgBmpBounds.top - rect.top, mBgBmpBounds.bottom
						- rect.bottom));
			} else if (mBgBmpBounds.bottom < rect.bottom && mBgBmpBounds.top < rect.top) {
				offsetImg(0, Math.min(rect.bottom - mBgBmpBounds.bottom, rect.top
						- mBgBmpBounds.top));
			}
			if (mBgBmpBounds.height() < rect.height()) {
				offsetImg(0, getHeight() / 2 - mBgBmpBounds.centerY());
			}
		} else {
			// 处理纵向超过边问题
			if (mBgBmpBounds.height() < rect.height()) {
				resizeBitmap(getWidth(), getHeight());
			} else if (mBgBmpBounds.top > rect.top) {
				offsetImg(0, -Math.min(mBgBmpBounds.top - rect.top, mBgBmpBounds.bottom
						- rect.bottom));
			} else if (mBgBmpBounds.bottom < rect.bottom) {
				offsetImg(0, Math.min(rect.bottom - mBgBmpBounds.bottom, rect.top
						- mBgBmpBounds.top));
			}
			// 处理横向超过边界问题
			if (mBgBmpBounds.left > rect.left && mBgBmpBounds.right > rect.right) {
				offsetImg(-Math.min(mBgBmpBounds.left - rect.left, mBgBmpBounds.right
						- rect.right), 0);
			} else if (mBgBmpBounds.right < rect.right && mBgBmpBounds.left < rect.left) {
				offsetImg(Math.min(rect.right - mBgBmpBounds.right, rect.left
						- mBgBmpBounds.left), 0);
			}
			if (mBgBmpBounds.width() < rect.width()) {
				offsetImg(getWidth() / 2 - mBgBmpBounds.centerX(), 0);
			}
		}
		invalidate();
	}

	public void destroy() {
		if (mBgBmp != null) {
			mBgBmp = null;
		}
	}

	class CheckForTap implements Runnable {
		/**
		 * Each new timer resets the flag, so only the long press of the current gesture suppresses
		 * its tap.
		 */
		public CheckForTap() {
			longTouched = false;
		}

		@Override
		public void run() {
			// Setting the flag before the callback makes the following up event skip touchEnd.
			longTouched = true;
			if (commImageOverlayListener != null) {
				commImageOverlayListener.onLongTouch();
			}
		}
	}

	/**
	 * True from a down event until the matching up or cancel.
	 */
	public boolean isChanging() {
		return isChanging;
	}
}
