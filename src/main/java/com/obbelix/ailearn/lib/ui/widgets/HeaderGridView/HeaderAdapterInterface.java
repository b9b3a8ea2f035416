package com.obbelix.ailearn.lib.ui.widgets.HeaderGridView;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Group and child callbacks that BaseHeaderAdapter maps onto a single flattened RecyclerView list.
 */
public interface HeaderAdapterInterface<IVH extends RecyclerView.ViewHolder,CVH extends RecyclerView.ViewHolder>{

    /**
     * Gets the number of groups.
     */
     int getGroupCount();

    /**
     * Gets the number of children in a specified group.
     */
     int getChildrenCount(int groupPosition);

    /**
     * Gets the data associated with the given group.
     */
     Object getGroup(int groupPosition);

    /**
     * Gets the data associated with the given child within the given group.
     */
     Object getChild(int groupPosition,int childPosition);

    /**
     * Whether the items in this adapter are enabled.
     */
     boolean areAllItemsEnabled();

    /**
     * Checks if an item is enabled.
     */
     boolean isChildSelectable(int groupPosition,int childPosition);

    /**
     * Returns true if this adapter doesn't contain any data.
     */
     boolean isEmpty();

     /**
      * The result is used for every row whose view type is header.
      */
     RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent);

    /**
     * Called to display the data at the specified position.
     *
     *
     * @param groupPosition The position of the item within the adapter's data set.
     * @param isExpanded Whether group view is expanded or not
     */
     void  onBindGroupViewHolder( int groupPosition,boolean isExpanded,RecyclerView.ViewHolder holder);

     /**
      * The result is used for every non-header row.
      */
     RecyclerView.ViewHolder   onCreateChildViewHolder(ViewGroup parent);

    /**
     * Called to display the data at the specified position.
     *
     * @param groupPosition The group position that contains the data item needs to be displayed
     * @param childPosition The child position within the group that contains the data item needs to be displayed
     */
     void  onBindChildViewHolder(int groupPosition, int childPosition, RecyclerView.ViewHolder holder);
}
