/*
 * Builds a flat, display-ordered list of tree nodes from arbitrary objects whose fields carry the
 * TreeNodeId, TreeNodePid, TreeNodeLabel and TreeNodeChoose annotations. getSortedNodes first
 * reads those fields by reflection into Node objects and links parents and children. It then picks
 * the roots and walks each one depth-first, marking nodes expanded down to a chosen level.
 * filterVisibleNode is then applied to that sorted list to keep only the rows to show.
 */
package com.obbelix.ailearn.lib.ui.widgets.treeadapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 把传进来的数据转化为树形结构
 */
public class TreeHelper {

    /**
     * The result is in preorder: each root in input order, followed by its descendants in the
     * order they were attached. Levels start at 1, so defaultExpendLevel 1 expands only roots and
     * 0 expands none.
     */
    public static <T> List<Node> getSortedNodes(List<T> data, int defaultExpendLevel)
            throws IllegalArgumentException, IllegalAccessException {
        List<Node> result = new ArrayList<>();
        List<Node> nodes = getRootNodes(convetData2Node(data));
        for (Node node : nodes) {
            addNode(result, node, defaultExpendLevel, 1);
        }
        return result;
    }

    /**
     * 过滤出可见的Node
     */
    public static List<Node> filterVisibleNode(List<Node> nodes) {
        List<Node> result = new ArrayList<>();
        for (Node node : nodes) {
            // Keeps the input order, so passing the preorder list from getSortedNodes yields rows
            // in display order.
            if (node.isRoot() || node.isParentExpand()) {
                result.add(node);
            }
        }
        return result;
    }

    /**
     * 将数据转换为node
     */
    private static <T> List<Node> convetData2Node(List<T> data)
            throws IllegalArgumentException, IllegalAccessException {
        List<Node> nodes = new ArrayList<>();
        //解析data
        for (T t : data) {
            // Fields without an annotation keep these defaults: id and pId -1, label null, choose
            // 0.
            long id = -1;
            int choose = 0;
            boolean chooseFound = false;
            long pId = -1;
            String label = null;

            // getDeclaredFields returns only fields declared on the object's own class, so
            // annotated fields inherited from a superclass are ignored.
            Field[] fields = t.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (field.getAnnotation(TreeNodeId.class) != null) {
                    field.setAccessible(true);
                    // getLong accepts long fields and primitive types that widen to long; other
                    // types throw IllegalArgumentException, as getInt does for choose.
                    id = field.getLong(t);
                }

                if (field.getAnnotation(TreeNodeChoose.class) != null) {
                    field.setAccessible(true);
                    choose = field.getInt(t);
                    chooseFound = true;
                }

                if (field.getAnnotation(TreeNodePid.class) != null) {
                    field.setAccessible(true);
                    pId = field.getLong(t);
                }

                if (field.getAnnotation(TreeNodeLabel.class) != null) {
                    field.setAccessible(true);
                    // A label field whose value is not a String throws ClassCastException here.
                    label = (String) field.get(t);
                }
                // Stops scanning once id, pId, label and choose are set. A real id of -1 never
                // triggers the early stop.
                if (id != -1 && pId != -1 && label != null && chooseFound) {
                    break;
                }
            }
            Node node = new Node(id, pId, label, choose);
            nodes.add(node);
        }

        //设置Node间，父子关系
        for (int i = 0; i < nodes.size(); i++) {
            Node n = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                Node m = nodes.get(j);
                if (m.getpId() == n.getId()) {
                    n.getChildren().add(m);
                    m.setParent(n);
                } else if (m.getId() == n.getpId()) {
                    m.getChildren().add(n);
                    n.setParent(m);
                }
            }
        }
        return nodes;
    }

    /**
     * 从所有节点中过滤出根节点
     */
    private static List<Node> getRootNodes(List<Node> nodes) {
        List<Node> root = new ArrayList<>();
        for (Node node : nodes) {
            if (node.isRoot()) {
                root.add(node);
            }
        }
        return root;
    }

    /**
     * 把一个节点上的所有的内容都挂上去
     */
    private static void addNode(List<Node> nodes, Node node, int defaultExpandLevel, int currentLevel) {
        // Adding the node before recursing gives the preorder layout.
        nodes.add(node);
        // Example with defaultExpandLevel 2: a root (level 1) and its children (level 2) are
        // expanded; grandchildren at level 3 are not.
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }

        if (node.isLeaf()) {
            return;
        }

        for (int i = 0; i < node.getChildren().size(); i++) {
            addNode(nodes, node.getChildren().get(i), defaultExpandLevel, currentLevel + 1);
        }
    }
}
