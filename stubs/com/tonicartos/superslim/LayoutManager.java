// Stands in for SuperSLiM's LayoutManager (com.tonicartos.superslim, not served): lays out each section's header across the full width and its rows in a grid of the section's column count, and scrolls vertically.
package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LayoutManager extends RecyclerView.LayoutManager {
    private int mScrollY;
    private int mContentHeight;

    public LayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new GridSLM.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new GridSLM.LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return GridSLM.LayoutParams.from(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof GridSLM.LayoutParams;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        int top = getPaddingTop() - mScrollY;
        int column = 0;
        int rowHeight = 0;
        // Every item is bound and laid out on each pass, on screen or not; SuperSLiM fills only
        // the visible area and recycles what scrolls out.
        for (int position = 0; position < state.getItemCount(); position++) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            GridSLM.LayoutParams lp = (GridSLM.LayoutParams) view.getLayoutParams();
            int columns = Math.max(1, lp.getNumColumns());
            if (lp.isHeader || column == 0) {
                top += rowHeight;
                column = 0;
                rowHeight = 0;
            }
            // Headers always take the full width and scroll away with their rows; the
            // headerDisplay flags SuperSLiM honours, such as sticky headers, are ignored.
            int cellWidth = lp.isHeader ? width : width / columns;
            measureChildWithMargins(view, width - cellWidth, 0);
            int x = left + column * cellWidth;
            layoutDecoratedWithMargins(view, x, top, x + getDecoratedMeasuredWidth(view), top + getDecoratedMeasuredHeight(view));
            rowHeight = Math.max(rowHeight, getDecoratedMeasuredHeight(view));
            column = lp.isHeader ? 0 : (column + 1) % columns;
        }
        mContentHeight = top + rowHeight + mScrollY + getPaddingBottom();
        if (mScrollY > 0 && mContentHeight - mScrollY < getHeight()) {
            mScrollY = Math.max(0, mContentHeight - getHeight());
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrollY = Math.max(0, Math.min(mScrollY + dy, mContentHeight - getHeight()));
        int delta = scrollY - mScrollY;
        mScrollY = scrollY;
        offsetChildrenVertical(-delta);
        return delta;
    }
}
