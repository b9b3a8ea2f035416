/*
 * Computes item offsets for a grouped grid so that children in each group get equal horizontal
 * gaps and row spacing, while headers get none. It reads the column count from each view's GridSLM
 * layout params and the position data from the NodeItem tag set by BaseHeaderAdapter. It rebuilds
 * a per-column table of left and right offsets whenever the column count changes.
 */
package com.obbelix.ailearn.lib.ui.widgets.HeaderGridView;

import android.graphics.Rect;
import android.support.v7.recyclerview.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tonicartos.superslim.GridSLM;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mNumColumns;
    private int horizontalSpacing;//水平间距
    private int verticalSpacing;//垂直间距
    private int outHorizontalSpacing;//水平边缘间距
    /**
     * When false, children in a group's last row get no bottom spacing.
     */
    private boolean bShowBottomSpacingOfLastLow;
    /**
     * Left and right offsets per column index, sized to mNumColumns.
     */
    private Rect[] mRectContainer;

    public SpaceItemDecoration(int space) {
        this(space, space);
    }

    public SpaceItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this(horizontalSpacing, verticalSpacing, 0);
    }

    public SpaceItemDecoration(int horizontalSpacing, int verticalSpacing, int outHorizontalSpacing) {
        this(horizontalSpacing, verticalSpacing, outHorizontalSpacing, false);
    }

    public SpaceItemDecoration(int horizontalSpacing, int verticalSpacing, int outHorizontalSpacing, boolean bShowBottomSpacingOfLastLow) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.outHorizontalSpacing = outHorizontalSpacing;
        this.bShowBottomSpacingOfLastLow = bShowBottomSpacingOfLastLow;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(view);
        // Rebuilt lazily, so the table matches the column count of the view being measured.
        if (mNumColumns != spanCount) {
            mNumColumns = spanCount;
            fillRectContainer(parent);
        }

        Object obj = view.getTag(R.id.item_touch_helper_previous_elevation);
        // Views that carry no NodeItem keep the offsets they were given.
        if (obj == null) {
            return;
        }

        NodeItem item = (NodeItem) obj;
        if (item.getViewType() == BaseHeaderAdapter.VIEW_TYPE_CONTENT) {
            int childPosition = item.getChildPosition();
            outRect.bottom = verticalSpacing;
            if (!bShowBottomSpacingOfLastLow) {
                // The value is the index of the first child in the following row; if it is past
                // the group's last child, the item is in the last row. Example with 3 columns and
                // 5 children: child 1 gives 3, still inside, so it keeps its spacing; child 3
                // gives 6, beyond 4, so its bottom is 0.
                int nextLowChildPosition = childPosition + mNumColumns;
                int lastChildOfCurrentLow = nextLowChildPosition - nextLowChildPosition % mNumColumns;
                //当前节点是否为当前组行中最后一行的孩子节点,如果是则bottom边距为0.
                if (lastChildOfCurrentLow > item.getGroupSize() - 1) {
                    outRect.bottom = 0;
                }
            }
            // The column within the row picks the precomputed left and right offsets.
            int mod = childPosition % mNumColumns;
            outRect.left = mRectContainer[mod].left;
            outRect.right = mRectContainer[mod].right;
        }
    }

    private void fillRectContainer(RecyclerView parent) {
        mRectContainer = new Rect[mNumColumns];
        getHorizontalRectForItemsInRow(parent, mRectContainer, horizontalSpacing, outHorizontalSpacing, mNumColumns);
    }

    protected void getHorizontalRectForItemsInRow(RecyclerView parent, Rect[] outRectItems, int horizontalSpace, int edgePadding, int nColumn) {
        // Every column loses the same total itemSpace, so column widths stay equal, and each right
        // offset plus the next left offset adds up to horizontalSpace. Example: spacing 30, edge 0
        // and 3 columns give itemSpace 20 and offsets (0,20), (10,10), (20,0). nColumn must be at
        // least 1 because it is a divisor.
        int totalEdgeSpace = 2 * edgePadding;
        int totalDividerSpace = (nColumn - 1) * horizontalSpace;
        // horizontal space taken by each item so that all columns get equal widths
        int itemSpace = (totalDividerSpace + totalEdgeSpace) / nColumn;
        for (int i = 0; i < nColumn; i++) {
            Rect rect = new Rect();
            if (i == 0) {
                rect.left = edgePadding;
                rect.right = itemSpace - rect.left;
            } else if (i == nColumn - 1) {
                rect.left = itemSpace - edgePadding;
                rect.right = edgePadding;
            } else {
                // Depends on the previous column's rect, so the columns must be filled from left
                // to right.
                rect.left = horizontalSpace - outRectItems[i - 1].right;
                rect.right = itemSpace - rect.left;
            }
            outRectItems[i] = rect;
        }
    }

    /**
     * 一个 header view 占几列
     */
    private int getSpanCount(View view) {
        // The cast is unchecked, so the view must carry GridSLM layout params, which
        // BaseHeaderAdapter sets during bind.
        return ((GridSLM.LayoutParams) view.getLayoutParams()).getNumColumns();
    }
}
