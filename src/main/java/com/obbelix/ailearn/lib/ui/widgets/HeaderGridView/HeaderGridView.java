/*
 * RecyclerView that lays out BaseHeaderAdapter items with SuperSLiM's LayoutManager and spaces
 * them with a SpaceItemDecoration. It holds the requested column count and pushes it into the
 * adapter both when an adapter is attached and when the count changes, because the adapter writes
 * the count into each item's layout params during bind. It also stores the child click listener,
 * which BaseHeaderAdapter looks up on the view it captured as parent.
 */
package com.obbelix.ailearn.lib.ui.widgets.HeaderGridView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class HeaderGridView extends RecyclerView {
    public static final int DEFAULT_COLUMN_NUM = 3;
    private static final int DEFAULT_HORIZONTAL_SPACING = 30;//水平间距
    private static final int DEFAULT_VERTICAL_SPACING = 30;//垂直间距
    /**
     * Kept here so that an adapter attached later receives the same column count.
     */
    private int mRequestedNumColumns = HeaderGridView.DEFAULT_COLUMN_NUM;
    private RecyclerView.ItemDecoration mItemDecoration;
    private OnChildClickListener mOnChildClickListener;
    public HeaderGridView(Context context) {
        super(context);
        init();
    }

    public HeaderGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderGridView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setLayoutManager(new com.tonicartos.superslim.LayoutManager(getContext()));
        // Assigned before adding because the overridden addItemDecoration first removes whatever
        // mItemDecoration holds, so that call receives this decoration rather than null.
        mItemDecoration = new SpaceItemDecoration(DEFAULT_HORIZONTAL_SPACING,
                DEFAULT_VERTICAL_SPACING);
        addItemDecoration(mItemDecoration);
    }

    public void setNumColumns(int numColumns) {
        // An unchanged count returns early and skips both the adapter update and the relayout.
        if (numColumns == mRequestedNumColumns) return;
        mRequestedNumColumns = numColumns;

        if (getAdapter() != null) {
            if (BaseHeaderAdapter.class.isInstance(getAdapter())) {
                ((BaseHeaderAdapter) getAdapter()).setNumColumns(numColumns);
            }
        }
        requestLayout();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter != null) {
            // Only BaseHeaderAdapter is accepted, because click dispatch and spacing depend on the
            // tags and layout params it sets; a null adapter skips the check.
            if (!BaseHeaderAdapter.class.isInstance(adapter)) {
                throw new RuntimeException("BaseHeaderAdapter only");
            }
            ((BaseHeaderAdapter) adapter).setNumColumns(mRequestedNumColumns);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void addItemDecoration(ItemDecoration decor) {
        // Adding any decoration first removes the one held in mItemDecoration, so a caller's own
        // decoration replaces the built-in spacing.
        removeItemDecoration(mItemDecoration);
        super.addItemDecoration(decor);
    }

    public void setSpacing(int xSpacing, int ySpacing) {
        // The old spacing is removed here; the removal inside addItemDecoration then targets the
        // new instance, which has not been added yet.
        removeItemDecoration(mItemDecoration);
        mItemDecoration = new SpaceItemDecoration(xSpacing, ySpacing);
        addItemDecoration(mItemDecoration);
    }

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.mOnChildClickListener = onChildClickListener;
    }

    public OnChildClickListener getOnChildClickListener() {
        return mOnChildClickListener;
    }

    /**
     * BaseHeaderAdapter's click dispatch ignores the boolean result.
     */
    public interface OnChildClickListener {
        boolean onChildClick(HeaderGridView parent, View v, int groupPosition, int childPosition);
    }

    public interface OnGroupClickListener {
        boolean onGroupClick(HeaderGridView parent, View v, int groupPosition, long id);
    }
}
