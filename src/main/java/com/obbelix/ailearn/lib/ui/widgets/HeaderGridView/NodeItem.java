/*
 * Wraps one adapter row as a fixed view type and payload, plus a group position, a child position
 * and a group size that callers fill in through the setters after construction.
 */
package com.obbelix.ailearn.lib.ui.widgets.HeaderGridView;

/**
 * A row of BaseHeaderAdapter with its view type and positions, kept on the row view for
 * SpaceItemDecoration.
 */
public class NodeItem<T> {
    private final int viewType;
    private final T item;
    /**
     * All three start at zero until set, so a row read before its setters run reports group 0,
     * child 0 and an empty group.
     */
    private int groupPosition;
    private int childPosition;
    private int groupSize;

    public NodeItem(int viewType, T item) {
        this.viewType = viewType;
        this.item = item;
    }

    public int getViewType() {
        return viewType;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public int getGroupSize() {
        return groupSize;
    }

    public void setGroupSize(int groupSize) {
        this.groupSize = groupSize;
    }
}
