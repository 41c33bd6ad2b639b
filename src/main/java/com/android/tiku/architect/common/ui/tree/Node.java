/*
 * Holds one tree row's data, its parent and child links and its display flags. Depth and
 * visibility are not stored but worked out on each call by walking parent links, so they follow
 * setParent and setExpand at once. The flags isStart, isLast and noUse are only stored and
 * returned here.
 */
package com.android.tiku.architect.common.ui.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the chapter tree: its id, parent id and sort value from the annotated fields of the
 * data item, the item itself, the links to parent and children, and the row's display flags.
 */
public class Node {

    private int id;
    private int pId;
    private int sort;
    private Object obj;

    private Node parent;
    /**
     * Returned live; callers add children to this list directly, and isLeaf reads its size.
     */
    private List<Node> children = new ArrayList<Node>();

    private boolean isExpand;
    private boolean isStart;
    private boolean isLast;
    private boolean noUse;

    /**
     * Links start empty: no parent and no children until a caller wires them.
     */
    public Node(int id, int pId, Object obj, int sort) {
        this.id = id;
        this.pId = pId;
        this.obj = obj;
        this.sort = sort;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public int getSort() {
        return sort;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * Depth in the tree: 0 for a root, one more for each parent above.
     */
    public int getLevel() {
        // Recursive, e.g. root, chapter, section gives the section level 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    /**
     * True when every node above this one is expanded, so the row is shown.
     */
    public boolean isParentExpand() {
        // Every ancestor must be expanded: with an expanded root and a collapsed chapter, a
        // section under the chapter gives false; a root itself gives false since it has no parent.
        return parent != null && parent.isExpand() && (parent.isRoot() || parent.isParentExpand());
    }

    public boolean isStart() {
        return isStart;
    }

    public void setIsStart(boolean isStart) {
        this.isStart = isStart;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    public boolean isNoUse() {
        return noUse;
    }

    public void setNoUse(boolean noUse) {
        this.noUse = noUse;
    }
}
