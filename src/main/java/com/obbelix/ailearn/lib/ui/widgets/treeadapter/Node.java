/*
 * Holds one tree entry: ids for itself and its parent, a label, a choose value, an expand flag, a
 * parent link and a child list. isRoot, isLeaf and isParentExpand read the parent link and the
 * child list, never pId.
 */
package com.obbelix.ailearn.lib.ui.widgets.treeadapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the tree that TreeHelper builds from annotated data.
 */
public class Node {
    private long id;
    private long pId;
    private String label;
    private int choose;
    private boolean isExpand;
    private Node parent;
    /**
     * getChildren returns this live list; adding a child to it does not set the child's parent
     * link.
     */
    private List<Node> children = new ArrayList<>();

    public Node(long id, long pId, String label, int choose) {
        this.id = id;
        this.pId = pId;
        this.label = label;
        this.choose = choose;
    }

    public long getId() {
        return id;
    }

    public long getpId() {
        return pId;
    }

    public List<Node> getChildren() {
        return children;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isParentExpand() {
        return parent != null && parent.isExpand;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }
}
