/*
 * A ScrollView whose inner layout's first child, the top view, can be resized between 0 and a set
 * height by vertical drags, flings and expand/collapse calls. While the content is scrolled to the
 * top, dispatchTouchEvent sends vertical moves to a GestureDetector whose onScroll starts
 * zero-length Scroller moves. scrollerRunnable then clamps the Scroller's Y to 0..height, writes
 * it as the top view's layout height and reposts until the Scroller finishes. On finger up, the
 * top view snaps fully open or closed, chosen by fling velocity or by which half it is past.
 * setTopViewHeigth supplies the height; while it stays 0, every position clamps to 0.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.Scroller;

public class SplitDrawerScrollView extends ScrollView {

	/**
	 * In dp per second; init scales it by density, so a density of 2 gives 1000 px/s.
	 */
	private static final int FLING_THRESHOLD_VELOCITY = 500; // 多大速率滑动

	private GestureDetectorCompat mDetector;
	private ViewGroup innerParentView;
	private View innerChildViewTop;
	private int height = 0;// 上方View的高度（该值是可设置的初始值）
	/**
	 * switchState compares this with 0 and height to resynchronise isExpand after drags.
	 */
	private int mCurY = height; // 滚动Y轴的最新位置值

	/**
	 * The pointer whose velocity is read on ACTION_UP; it is kept apart from mActivePointerId,
	 * which onInterceptTouchEvent uses.
	 */
	private int activePointerId; // 有效触摸点ID


	private float lastY; // 上一次触摸值Y

	private Scroller mScroller; // 滑动控制工具
	private VelocityTracker mVelocityTracker;// 速度检测控制工具

	private float mDensity;// 屏幕密度
	private int mFlingThresholdVelocity; // 滑动速度的阀值，像素/秒
	private int mMaximumVelocity;

	private boolean isExpand = true;
	private final int SCROLL_TIME = 600;// 伸展或者收缩需要的时间

	/**
	 * 无效的触摸点ID
	 */
	private static final int INVALID_POINTER = -1;

	public static final String TAG = "SplitDrawerScrollView";

	public SplitDrawerScrollView(Context context) {
		// The given context is used for the view and its helpers.
		super(context);
		init(context, null);
	}

	public SplitDrawerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SplitDrawerScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public void setOnObbelixTouchLisenter(
			OnObbelixTouchLisenter onObbelixTouchLisenter) {
		this.onObbelixTouchLisenter = onObbelixTouchLisenter;
	}

	private OnObbelixTouchLisenter onObbelixTouchLisenter;

	/**
	 * Changing the layout params height is what actually resizes the top view on each animation
	 * frame.
	 */
	private void setTopViewHeight(int height) {
		final ViewGroup.LayoutParams params = innerChildViewTop.getLayoutParams();
		params.height = height;
		innerChildViewTop.setLayoutParams(params);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The child must be a ViewGroup whose first child is the top view, because touch handling
		// reads its height.
		innerParentView = (ViewGroup) getChildAt(0);
		if (innerParentView == null) {
			return;
		}
		innerChildViewTop = innerParentView.getChildAt(0);
	}

	private int mTouchSlop;

	private void init(Context context, AttributeSet attrs) {

		mScroller = new Scroller(getContext(), new DecelerateInterpolator());
		final ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		// Touch slop separates a real horizontal drag from jitter in both touch methods.
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();

		mDensity = getResources().getDisplayMetrics().density;
		// 计算滑动速度
		mFlingThresholdVelocity = (int) (FLING_THRESHOLD_VELOCITY * mDensity);

		mScroller = new Scroller(context, new DecelerateInterpolator(1f));
		mDetector = new GestureDetectorCompat(context,
				new MyGestureListener());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event is added, including those passed straight through, so the velocity on up
		// reflects the whole gesture.
		acquireVelocityTrackerAndAddMovement(ev);
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = ev.getPointerId(0);
			lastY = ev.getY();
			mDownMotionX = ev.getX();
			mDownMotionY = ev.getY();
			// The detector sees each down so that onDown can stop a running animation and notify
			// the listener.
			mDetector.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:

			float xdiff = ev.getX();
			float ydiff = ev.getY();
			int moveX = (int) Math.abs(xdiff - mDownMotionX);
			int moveY = (int) Math.abs(ydiff - mDownMotionY);
			// A mainly horizontal drag beyond slop goes straight to normal dispatch and leaves the
			// top view alone.
			if (moveX > moveY && moveX > mTouchSlop) {
				return super.dispatchTouchEvent(ev);
			}
			// Only when the content is at the top can a drag resize the top view; otherwise the
			// event falls through to normal scrolling.
			if (getScrollY() == 0) {
				int childHeight = innerChildViewTop.getHeight();
				// When fully closed, an upward finger move scrolls the content and a downward move
				// starts opening the top view.
				if(childHeight == 0 && ev.getY()<=lastY){
					return super.dispatchTouchEvent(ev);
				}else if(childHeight == 0 && ev.getY()>lastY){
					lastY = ev.getY();
					return mDetector.onTouchEvent(ev);
				}
				// When partly open, every vertical move resizes the top view and the ScrollView
				// does not receive that event.
				if (childHeight< height) {
					lastY = ev.getY();
					return mDetector.onTouchEvent(ev);
				} else if (childHeight == height
						&& ev.getY() < lastY) {

					lastY = ev.getY();
					return mDetector.onTouchEvent(ev);
				}

			}
			break;

		case MotionEvent.ACTION_UP:
			final VelocityTracker v = mVelocityTracker;
			// The unit of 1000 gives pixels per second, capped at the system maximum fling
			// velocity.
			v.computeCurrentVelocity(1000, mMaximumVelocity);
			final int pointerId = activePointerId;
			int yVelocity = (int) v.getYVelocity(pointerId);
			int xVelocity = (int) v.getXVelocity(pointerId);
			boolean retValue = false;
			// A fling counts only when the vertical speed passes the threshold and is greater than
			// the horizontal speed.
			if (Math.abs(yVelocity) > mFlingThresholdVelocity
					&& Math.abs(yVelocity) > Math.abs(xVelocity)) {
				retValue = true;
			}
			int topHeight = innerChildViewTop.getHeight();
			if (getScrollY() == 0 && (topHeight != 0 || topHeight != height)) {
				if (retValue) {
					// A positive velocity means the finger moved down, which opens fully in 200
					// ms; otherwise the top view closes.
					if (yVelocity > 0) {
						// Stopping any drag-driven scroll first makes the snap start from the top
						// view's real height.
						mScroller.forceFinished(true);

						mScroller.startScroll(0, topHeight, 0, height
								- topHeight, 200);
						post(scrollerRunnable);
					} else {
						mScroller.forceFinished(true);
						mScroller.startScroll(0, topHeight, 0, -topHeight, 200);
						post(scrollerRunnable);
					}
				} else {

					// A slow release snaps to the nearer end: with height 400, a top height of 200
					// opens (400 >= 400) and 199 closes.
					if (topHeight * 2 >= height) {
						mScroller.forceFinished(true);

						mScroller.startScroll(0, topHeight, 0, height
								- topHeight, 300);
						post(scrollerRunnable);
					} else {
						mScroller.forceFinished(true);
						mScroller.startScroll(0, topHeight, 0, -topHeight, 300);
						post(scrollerRunnable);
					}
				}
			}
			// The tracker is recycled on each up, and the next event obtains a new one.
			releaseVelocityTracker();
			break;
		}

		// Events not consumed above, including the up after a snap, reach the ScrollView as usual.
		return super.dispatchTouchEvent(ev);
	}

	private void acquireVelocityTrackerAndAddMovement(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
	
	private float mDownMotionX;
	private float mDownMotionY;
	private boolean hdraging = false;
	private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
	@Override
	 public boolean onInterceptTouchEvent(MotionEvent ev) { 
			 if(getChildCount() <= 0){
				 return super.onInterceptTouchEvent(ev);
			 }


			    final int action = ev.getAction();

			    // Masking lets ACTION_POINTER_UP match even when pointer index bits are set.
			    switch (action & MotionEvent.ACTION_MASK){

			        case MotionEvent.ACTION_DOWN:
			            final float x = ev.getX();
			            final float y = ev.getY();


			            mDownMotionX = x;
			            mDownMotionY = y;

			            mActivePointerId = ev.getPointerId(0);
			            hdraging  = false;
			            break;
			        case MotionEvent.ACTION_MOVE:
			            if(mActivePointerId != MotionEvent.INVALID_POINTER_ID){
			                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
			                if(pointerIndex != -1){
			                    final float mx = ev.getX(pointerIndex);
			                    final float my = ev.getY(pointerIndex);

			                    int xDiff = (int) Math.abs(mx - mDownMotionX);
			                    int yDiff = (int) Math.abs(my - mDownMotionY);

			                    if (xDiff > yDiff && xDiff > mTouchSlop) {
			                        hdraging = true;
			                    }
			                }
			            }else {
			                final float x1 =  ev.getX();
			                final float y1 = ev.getY();

			                mDownMotionX = x1;
			                mDownMotionY = y1;

			                mActivePointerId = ev.getPointerId(0);
			                hdraging  = false;
			            }
			            break;
			        case MotionEvent.ACTION_POINTER_UP:
			            onSecondaryPointerUp(ev);
			            break;

			        case MotionEvent.ACTION_CANCEL:
			        case MotionEvent.ACTION_UP:

			            mActivePointerId = MotionEvent.INVALID_POINTER_ID;
			            hdraging  = false;
			            break;
			    }
			    if(hdraging){
			        return !hdraging;
			    } else {
			        return super.onInterceptTouchEvent(ev);
			    }
	}

	/**
	 * When the active pointer lifts, pointer index 0 or 1 (whichever is not lifting) takes over,
	 * and its position becomes the reference so the differences do not jump.
	 */
	private void onSecondaryPointerUp(MotionEvent ev) {
	    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	    final int pointerId = ev.getPointerId(pointerIndex);
	    if (pointerId == mActivePointerId) {
	        // This was our active pointer going up. Choose a new
	        // active pointer and adjust accordingly.
	        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
	        mDownMotionX = ev.getX(newPointerIndex);
	        mDownMotionY = ev.getY(newPointerIndex);
	        mActivePointerId = ev.getPointerId(newPointerIndex);
	    }
	}

	

	/**
	 * The posted runnable returns at once when no animation is running, so this call alone does
	 * not resize the top view.
	 */
	public void setTopViewHeigth(int height) {
		this.height = height;
		mCurY = height;
		post(scrollerRunnable);
	}

	Runnable scrollerRunnable = new Runnable() {
		@Override
		public void run() {
			if (mScroller.isFinished()) {
				return;
			}

			mScroller.computeScrollOffset();
			mCurY = mScroller.getCurrY();
			// Example: with height 400, a Scroller Y of 430 is applied as 400 and -20 as 0.
			if (mCurY > height) {
				mCurY = height;
			} else if (mCurY < 0) {
				mCurY = 0;
			}
			setTopViewHeight(mCurY);
			requestLayout();
			post(this);
		}
	};

	/**
	 *
	 * 是否展开（上面的空间完全展示）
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
		if (!mScroller.isFinished()) {
			return false;
		}

		// Drags change mCurY without touching isExpand, so the flag is resynchronised at either
		// end before it is flipped.
		if (mCurY == height) {
			isExpand = true;
		} else if (mCurY == 0) {
			isExpand = false;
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
	 * 上面的试图完全隐藏
	 *
	 */
	public void collapse() {
		if (!mScroller.isFinished()) {
			return;
		}
		// Always animates from height to 0 over SCROLL_TIME, whatever mCurY is, with the first
		// frame 100 ms later.
		mScroller.startScroll(0, height, 0, -height, SCROLL_TIME);
		postDelayed(scrollerRunnable, 100);
	}

	public void collapseWithoutAnim() {
		if (!mScroller.isFinished()) {
			return;
		}
		// A zero-length scroll, applied to the layout by the posted runnable.
		mScroller.startScroll(0, height, 0, -height,
				0);
		post(scrollerRunnable);

	}

	/**
	 *
	 * 展开上面的试图
	 *
	 */
	public void expand() {
		if (!mScroller.isFinished()) {
			return;
		}
		// Always animates from 0 up to height.
		mScroller.startScroll(0, 0, 0, height, SCROLL_TIME);
		postDelayed(scrollerRunnable, 100);
	}

	class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// distanceY is the previous Y minus the current Y, so a finger moving down 15 px from
			// mCurY 200 targets 215. The zero duration makes the next runnable pass apply and
			// clamp that target at once.
			mScroller.startScroll(getScrollX(), mCurY, 0, (int) (-distanceY),
					0);
			post(scrollerRunnable);

			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			Log.w("onFling", "onFling" + velocityY + ":" + velocityX);
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// A new touch halts an animation partway, leaving the top view at its current height.
			if (!mScroller.isFinished()) {
				mScroller.forceFinished(true);
			}
			if(onObbelixTouchLisenter!=null){
				onObbelixTouchLisenter.onTouch();
			}
			return super.onDown(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);

		}

	}

	/**
	 * Fired from onDown, which the detector runs for every ACTION_DOWN passed to it in
	 * dispatchTouchEvent.
	 */
	public interface OnObbelixTouchLisenter {
		public void onTouch();
	}
}
