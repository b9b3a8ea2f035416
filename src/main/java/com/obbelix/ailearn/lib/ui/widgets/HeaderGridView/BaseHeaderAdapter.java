/*
 * Flattens grouped data into one RecyclerView list in which each group gives a header row followed
 * by its children, laid out by a SuperSLiM grid. getItemCount builds the map from group to header
 * position, and getGroupPosition, getChildPosition and getItemViewType all read that map. After
 * data changes, notifyDataSetChangedWraper resets the cached count so the map is rebuilt before
 * positions are resolved again. onBindViewHolder fills the GridSLM layout params and tags each
 * view with a NodeItem that SpaceItemDecoration reads. Child clicks go to the listener of the
 * HeaderGridView captured in onCreateViewHolder.
 */
package com.obbelix.ailearn.lib.ui.widgets.HeaderGridView;

import android.support.v7.recyclerview.R;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.tonicartos.superslim.GridSLM;

public abstract class BaseHeaderAdapter<GH extends RecyclerView.ViewHolder, CH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HeaderAdapterInterface<GH, CH> {

    public final static int VIEW_TYPE_HEADER = 0;
    public final static int VIEW_TYPE_CONTENT = 1;
    private HeaderGridView mHostView;
    private int numColumns = HeaderGridView.DEFAULT_COLUMN_NUM;

    /**
     * Cached total of headers plus children, where -1 marks it stale; because the check is "<= 0",
     * a count of 0 is also recomputed on every call.
     */
    private int mItemCount = -1;
    //key:group position;   value:adapter position of the group's header
    private final SparseIntArray mHeaderPositions = new SparseIntArray();

    public int getNumColumns() {
        return numColumns;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    /**
     * 数据集改变,重新计算headers数量
     */
    public void notifyDataSetChangedWraper() {
        // The reset is needed because getItemCount only rebuilds mHeaderPositions when the cached
        // count is not positive; without it the header positions of the old data would remain.
        mItemCount = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Each group's header takes the next adapter position and its children follow. Example:
        // groups with 2 and 3 children give headers at 0 and 3 and a count of 7.
        if (mItemCount <= 0) {
            mItemCount = 0;
            mHeaderPositions.clear();
            for (int i = 0; i < getGroupCount(); i++) {
                mHeaderPositions.put(i, mItemCount);
                ++mItemCount;//头部header
                mItemCount += getChildrenCount(i);//所有孩子节点
            }
        }
        return mItemCount;
    }

    /**
     * Walks the groups in order and stops at the first header past the position, returning the
     * previous group; positions after the last header belong to the last group. With headers at 0
     * and 3, position 2 gives 0, position 3 gives 1 and position 5 gives 1.
     */
    private int getGroupPosition(int position) {
        for (int i = 0; i < getGroupCount(); i++) {
            int headerPosition = mHeaderPositions.get(i, -1);
            if (headerPosition == -1) {
                throw new RuntimeException("group " + i + " not found.");
            } else if (position < headerPosition) {
                return i - 1;
            } else if (position == headerPosition) {
                return i;
            } else if (i == getGroupCount() - 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The result is the offset from the group's header minus one, so a header yields -1; with the
     * header at 3, position 5 is child 1.
     */
    private int getChildPosition(int position) {
        int groupPosition = getGroupPosition(position);
        int headerPosition = mHeaderPositions.get(groupPosition, -1);
        if (headerPosition == -1) {
            throw new RuntimeException("group " + groupPosition + " not found.");
        } else {
            return position - headerPosition - 1;
        }
    }

    private int getFirstPositionOfThisGroup(int groupPosition) {
        return mHeaderPositions.get(groupPosition, 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is kept so that child clicks can reach the HeaderGridView's listener; only
        // the first HeaderGridView parent is stored.
        if (mHostView == null
                && HeaderGridView.class.isInstance(parent)) {
            mHostView = (HeaderGridView) parent;
        }
        return viewType == VIEW_TYPE_HEADER
                ? onCreateGroupViewHolder(parent)
                : onCreateChildViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int groupPosition = getGroupPosition(position);
        final int childPosition = getChildPosition(position);
        final View itemView = holder.itemView;

        // Headers get header flags and a width that depends on whether they are inline. Every item
        // gets the grid SLM, the column count, and its group's header position, which marks where
        // the section starts.
        GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(itemView.getLayoutParams());
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            lp.headerDisplay = 1;
            if (lp.isHeaderInline()) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            lp.headerEndMarginIsAuto = true;
            lp.headerStartMarginIsAuto = true;
            lp.isHeader = true;
        }

        lp.setSlm(GridSLM.ID);
        lp.setNumColumns(getNumColumns());
        lp.setFirstPosition(getFirstPositionOfThisGroup(groupPosition));
        itemView.setLayoutParams(lp);

        int viewType = getItemViewType(position);
        final Object item = (viewType == VIEW_TYPE_HEADER) ?
                getGroup(groupPosition) : getChild(groupPosition, childPosition);
        // The NodeItem carries the type, the positions and the group size, so SpaceItemDecoration
        // can compute offsets from the view alone through the same tag id.
        NodeItem node = new NodeItem<>(viewType, item);
        node.setGroupPosition(groupPosition);
        node.setChildPosition(childPosition);
        node.setGroupSize(getChildrenCount(groupPosition));

        //借用RecyclerView库中的TAG,保持代码简洁。
        itemView.setTag(R.id.item_touch_helper_previous_elevation, node);
        if (viewType == VIEW_TYPE_HEADER) {
            onBindGroupViewHolder(groupPosition, true, (GH) holder);
        } else if (getItemViewType(position) == VIEW_TYPE_CONTENT) {
            onBindChildViewHolder(groupPosition, childPosition, (CH) holder);
            // A new listener is set on each bind, so a click reports the positions of the current
            // binding.
            itemView.setOnClickListener(new OnChildClickListener(groupPosition, childPosition));
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A position is a header only if it equals a stored header position; indexOfValue scans
        // the values one by one.
        return (mHeaderPositions.indexOfValue(position) != -1)
                ? VIEW_TYPE_HEADER
                : VIEW_TYPE_CONTENT;
    }

    @Override
    public boolean isEmpty() {
        // This goes through getItemCount, so it may rebuild the header map.
        return getItemCount() == 0;
    }

    /**
     * Whether the items in this adapter are enabled.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Checks if an item is enabled.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private class OnChildClickListener implements View.OnClickListener {
        int groupPosition, childPosition;

        public OnChildClickListener(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            if (mHostView != null && mHostView.getOnChildClickListener() != null) {
                mHostView.getOnChildClickListener().
                        onChildClick(mHostView, v, groupPosition, childPosition);
            }
        }
    }
}
