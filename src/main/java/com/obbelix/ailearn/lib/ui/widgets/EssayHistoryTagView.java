/*
 * Lays out views produced by an Adapter as a wrapping row of tags. Children go left to right,
 * separated by a horizontal gap, and start a new row, separated by a vertical gap, when the next
 * child would pass the content width. onMeasure and onLayout use the same greedy row-breaking
 * rule, so the rows that set the measured height are the rows that get laid out. The inner
 * observer rebuilds every child whenever the adapter reports a change.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.obbelix.res.AppResources;

public class EssayHistoryTagView extends ViewGroup {
	
	private Adapter mAdapter;
	
	/**
	 * Both gaps are in pixels, default to 0 and are read from XML in init; the setters only store
	 * the value and do not request a new layout.
	 */
	private int mVertiGap = 0; //垂直间距
	private int mHorizGap = 0; //水平间距
	
	private DataSetObserver mDataSetObserver = new MyDataSetObserver();
	
	public EssayHistoryTagView(Context context) {
		// The view is built on the application context, so getContext() and the attribute lookup
		// in init resolve against that context rather than the caller's.
		super(context.getApplicationContext());
		init(null);
	}
	
	public EssayHistoryTagView(Context context, AttributeSet attrs) {
		super(context.getApplicationContext(), attrs);
		init(attrs);
	}
	
	public EssayHistoryTagView(Context context, AttributeSet attrs, int defStyle) {
		super(context.getApplicationContext(), attrs, defStyle);
		init(attrs);
	}
	
	public int getmVertiGap() {
		return mVertiGap;
	}
	
	public void setmVertiGap(int vertiGap) {
		this.mVertiGap = vertiGap;
	}
	
	public int getmHorizGap() {
		return mHorizGap;
	}
	
	public void setmHorizGap(int horizGap) {
		this.mHorizGap = horizGap;
	}
	
	private void init(AttributeSet attrs){
		// Without attributes, as from the one-argument constructor, both gaps stay 0.
		if(attrs == null){
			return;
		}
		TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.styleable.EssayHistoryTagView);
        mVertiGap = a.getDimensionPixelSize(AppResources.styleable.EssayHistoryTagView_verticalGap, 0);
        mHorizGap = a.getDimensionPixelSize(AppResources.styleable.EssayHistoryTagView_horizontalGap, 0);
        a.recycle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int horizPadding = widthSize - getPaddingLeft() - getPaddingRight(); //去掉内边距后的宽度
		int widthChildSpec;
		// If padding leaves no room, children are measured with no width limit; otherwise each
		// child may be at most the full spec width.
		if(horizPadding <= 0){
			widthChildSpec = MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}else{
			widthChildSpec = MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.AT_MOST);
		}
		measureChildren(widthChildSpec, MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		
		// wrapWidth is the width of everything on one line: the sum of child widths plus one gap
		// between each pair. For widths 40, 50 and 30 with a gap of 10 it is 140.
		int wrapWidth = 0;
		for(int i = 0; i < getChildCount(); i++){
			wrapWidth += getChildAt(i).getMeasuredWidth() + mHorizGap; 
		}
		if(wrapWidth > 0){
			wrapWidth -= mHorizGap;
		}
		// With no width limit all children go on one row, so the height is the tallest child plus
		// padding.
		if(widthMode == MeasureSpec.UNSPECIFIED){
			setMeasuredDimension(wrapWidth + getPaddingLeft() + getPaddingRight(), getMaxChildHeight(0, getChildCount() - 1) + getPaddingTop() + getPaddingBottom());
		}else{
			//可以能够放得下
			int lineWidth = widthSize - (getPaddingLeft() + getPaddingRight()); //根据实际宽度计算行宽
			if(lineWidth >= wrapWidth){
				setMeasuredDimension(wrapWidth + getPaddingLeft() + getPaddingRight(), getMaxChildHeight(0, getChildCount() - 1) + getPaddingTop() + getPaddingBottom());
			}else{
				//不能放得下,需要重新计算最大允许的宽度和高度
				int maxAllowWidth = lineWidth;
				int highCost = 0;
				// Greedy row break: each row starts at the next unplaced child and drops children
				// from the end until the span fits, keeping at least one. Widths 40, 50, 30, gap
				// 10, line width 100: [0..2] spans 140, [0..1] spans 100 and fits, so the rows are
				// [0,1] and [2].
				for(int i = 0; i < getChildCount();){
					int start = i; 
					int end = getChildCount() - 1;
					//每行至少放一个子控件
					while(end > start && getChildSpanWidthGap(start, end) > maxAllowWidth){
						end--;
					}
					//[start, end]内的子都构成一行
					highCost += getMaxChildHeight(start, end) + mVertiGap;  
					i = end + 1;
				}
				
				// The loop adds a gap after every row, so the trailing one is removed.
				if(highCost > 0){
					highCost -= mVertiGap;
				}
				// When wrapping, the measured height is the sum of row heights and gaps;
				// padding is added on each side.
				setMeasuredDimension(maxAllowWidth + getPaddingLeft() + getPaddingRight(), highCost + getPaddingTop() + getPaddingBottom());
			}
		}
	}
	
	/**
	 * Width of children start..end including the gaps between them; an empty or out-of-range span
	 * yields 0.
	 */
	private int getChildSpanWidthGap(int start, int end){
		if(start > end || end > getChildCount() - 1){
			return 0;
		}
		int allWidth = 0;
		for(int i = start; i <= end; i++){
			allWidth += getChildAt(i).getMeasuredWidth() + mHorizGap;
		}
		if(allWidth > 0){
			allWidth -= mHorizGap;
		}
		return allWidth;
	}
	
	/**
	 * Height of the tallest child in start..end, or 0 for an empty range such as (0, -1) when
	 * there are no children.
	 */
	private int getMaxChildHeight(int start, int end){
		if(start > end || end > getChildCount() - 1){
			return 0;
		}
		int maxHeight = 0;
		for(int i = start; i <= end; i++){
			int curHeight = getChildAt(i).getMeasuredHeight();
			if(curHeight > maxHeight){
				maxHeight = curHeight;
			}
		}
		return maxHeight;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l - getPaddingLeft() - getPaddingRight();
		// A negative content width means the view is narrower than its padding, so no child is
		// positioned.
		if(w < 0){
			return;
		}
		int wrapWidth = 0;
		for(int i = 0; i < getChildCount(); i++){
			wrapWidth += getChildAt(i).getMeasuredWidth() + mHorizGap; 
		}
		if(wrapWidth > 0){
			wrapWidth -= mHorizGap;
		}
		int left = getPaddingLeft();
		int top = getPaddingTop();
		// Everything fits on one line, so all children go in a single row at the top padding.
		if(w >= wrapWidth){//一次性显示完
			layoutOneRow(left, top, left + w, getMaxChildHeight(0, getChildCount() - 1), 0, getChildCount() - 1);
		}else{
			//需要重新布局
			for(int i = 0; i< getChildCount();){
				int start = i;
				int end = getChildCount() - 1;
				//每行至少放一个子控件
				while(end > start && getChildSpanWidthGap(start, end) > w){
					end--;
				}
				//[start, end]内的子都构成一行
				int realHeight = 0;
				// A single-child row may be wider than the line, so its width is clipped to w
				// instead of overflowing.
				if(start == end){
					//只有一个元素
					View childView = getChildAt(start);
					int rw = childView.getMeasuredWidth() > w ? w : childView.getMeasuredWidth();
					int rh = childView.getMeasuredHeight();
					realHeight = rh;
					getChildAt(start).layout(left, top, left+rw, top + rh);
				}else{
					int height = getMaxChildHeight(start, end);
					layoutOneRow(left, top, left + w, top + height, start, end);
					realHeight = height;
				}
				// The next row starts below the tallest child of this row plus the vertical gap.
				top = top + mVertiGap + realHeight;
				left = getPaddingLeft();
				i = end + 1;
			}
		}
	}
	
	/**
	 * Places start..end side by side from l and t at their measured sizes, top-aligned; r and b
	 * are not used. getWidth() is read after layout(), so it already equals the measured width.
	 */
	private void layoutOneRow(int l, int t, int r, int b, int start, int end){
		int left = l;
		int top = t;
		for(int i = start; i <= end; i++){
			View childView = getChildAt(i);
			childView.layout(left, top, left+childView.getMeasuredWidth(), top+childView.getMeasuredHeight());
			left += childView.getWidth() + mHorizGap;
		}
	}

	public Adapter getAdapter() {
		return mAdapter;
	}

	/**
	 * Moves the observer from the old adapter to the new one, then calls onChanged directly so the
	 * children are built at once rather than on the next adapter notification.
	 */
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mDataSetObserver);
		mDataSetObserver.onChanged();
		requestLayout();
	}
	
	/**
	 * onChanged throws away all children and asks the adapter for a new view for each position,
	 * passing no view to reuse; onInvalidated only requests a new layout.
	 */
	class MyDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            removeAllViews();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                addView(mAdapter.getView(i,null,null));
            }
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    }
}
