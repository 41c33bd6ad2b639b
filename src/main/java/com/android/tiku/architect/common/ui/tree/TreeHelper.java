/*
 * Turns a flat list of annotated data items into a tree of Node objects and back into a display
 * order. getSortedNodes reads each item's id, parent id, payload and sort key by reflection, links
 * parents to children, sorts, applies the default expansion and flattens the tree depth-first.
 * filterVisibleNode then cuts that list down to the rows to show and sets the start and last flags
 * that the row indicators read. The other helpers work on an already linked list: pruning some
 * subtrees, and summing report totals and correct counts up into ancestors.
 */
package com.android.tiku.architect.common.ui.tree;

import com.android.tiku.architect.model.view.ExerciseTreeModel;
import com.android.tiku.architect.model.view.ReportTreeModel;
import com.android.tiku.architect.utils.LogUtils;
import com.google.common.collect.Iterables;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TreeHelper {

    /**
     * Created on first use by getComparator and then shared by every sort in this class.
     */
    private static Comparator<com.android.tiku.architect.common.ui.tree.Node> sComparator;

    /**
     * Returns every node, visible or not, in depth-first order: each root followed by its whole
     * subtree. Expansion counts roots as level 1, so a defaultExpandLevel of 0 leaves everything
     * collapsed and 2 expands the roots and their direct children. Reflection failures propagate
     * to the caller.
     */
    public static <T> List<com.android.tiku.architect.common.ui.tree.Node> getSortedNodes(
            List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException,
            NullPointerException {
        List<com.android.tiku.architect.common.ui.tree.Node> result = new ArrayList<com.android.tiku.architect.common.ui.tree.Node>
                ();
        List<com.android.tiku.architect.common.ui.tree.Node> nodes = convetData2Node(datas);
        List<com.android.tiku.architect.common.ui.tree.Node> rootNodes = getRootNodes(nodes);
        Collections.sort(rootNodes, getComparator());
        for (com.android.tiku.architect.common.ui.tree.Node node : rootNodes) {
            addNode(node, defaultExpandLevel, 1);
            // Only the children of roots are sorted; deeper children keep the order in which
            // convetData2Node attached them, which follows the order of datas.
            Collections.sort(node.getChildren(), getComparator());
        }

        for (com.android.tiku.architect.common.ui.tree.Node node : rootNodes) {
            addSortedNode(result, node);
        }
        return result;
    }

    /**
     * Keeps, in order, each node for which isRoot or isParentExpand holds, and rewrites the start
     * and last flags on the kept nodes, so it can be run again after any expand or collapse. Null
     * or empty input gives an empty list.
     */
    public static List<com.android.tiku.architect.common.ui.tree.Node> filterVisibleNode(
            List<com.android.tiku.architect.common.ui.tree.Node> nodes) {
        List<com.android.tiku.architect.common.ui.tree.Node> result = new
                ArrayList<com.android.tiku.architect
                .common.ui.tree.Node>();
        com.android.tiku.architect.common.ui.tree.Node lastLevel0Node = null;
        if (nodes == null || nodes.size() == 0) {
            return result;
        }

        // Keeps visible nodes and marks where each top-level group starts and ends
        for (com.android.tiku.architect.common.ui.tree.Node node : nodes) {
            if (node.isRoot() || node.isParentExpand()) {
                result.add(node);
                // Despite its name, lastLevel0Node holds the previously kept node of any level.
                // For kept rows A(0), a1(1), B(0): a1 sets A.isLast false and a1.isStart false,
                // then B sets a1.isLast true and B.isStart true. The first kept node's isStart is
                // never touched.
                if (lastLevel0Node != null && node.getLevel() == 0) {
                    lastLevel0Node.setIsLast(true);
                    node.setIsStart(true);
                } else {
                    if (lastLevel0Node != null) {
                        lastLevel0Node.setIsLast(false);
                        node.setIsStart(false);
                    }
                }
                lastLevel0Node = node;
            }
        }

        // The final kept row always closes the last group, whatever its level.
        result.get(result.size() - 1).setIsLast(true);
        return result;
    }

    // Builds nodes from the annotated fields of each item and links parents with children
    private static <T> List<com.android.tiku.architect.common.ui.tree.Node> convetData2Node
            (List<T> datas)
            throws IllegalArgumentException, IllegalAccessException,
            NullPointerException {

        List<com.android.tiku.architect.common.ui.tree.Node> results = new ArrayList<com.android
                .tiku.architect
                .common.ui.tree
                .Node>();
        int id;
        int pId;
        int sortId;
        Object notify;
        for (T t : datas) {
            id = -1;
            pId = -1;
            sortId = -1;
            notify = null;
            // Only fields declared on the item's own class are scanned, not inherited ones; a
            // value not found stays -1, or null for the payload.
            Field[] fields = t.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (field.getAnnotation(TreeNodeId.class) != null) {
                    field.setAccessible(true);
                    id = field.getInt(t);
                }
                if (field.getAnnotation(TreeNodePid.class) != null) {
                    field.setAccessible(true);

                    pId = field.getInt(t);
                }
                if (field.getAnnotation(TreeNodeChapter.class) != null) {
                    field.setAccessible(true);
                    notify = field.get(t);
                }
                if (field.getAnnotation(TreeNodeSort.class) != null) {
                    field.setAccessible(true);
                    sortId = field.getInt(t);
                }
                if (id != -1 && pId != -1 && notify != null && sortId != -1) {
                    break;
                }
            }
            com.android.tiku.architect.common.ui.tree.Node n = new com.android.tiku.architect.common
                    .ui.tree.Node
                    (id, pId, notify, sortId);
            results.add(n);
        }
        // Each pair is compared once (j > i) and linked in whichever direction the ids match;
        // children are appended in the order pairs are met, so list order decides sibling order
        // before sorting. A node whose pId matches no id gets no parent here.
        for (int i = 0; i < results.size(); i++) {
            com.android.tiku.architect.common.ui.tree.Node n = results.get(i);
            for (int j = i + 1; j < results.size(); j++) {
                com.android.tiku.architect.common.ui.tree.Node m = results.get(j);
                if (m.getpId() == n.getId()) {
                    n.getChildren().add(m);
                    m.setParent(n);
                } else if (m.getId() == n.getpId()) {
                    m.getChildren().add(n);
                    n.setParent(m);
                }
            }
        }

        return results;
    }

    private static List<com.android.tiku.architect.common.ui.tree.Node>
    getRootNodes(List<com.android.tiku.architect
            .common.ui.tree.Node> all) {
        List<com.android.tiku.architect.common.ui.tree.Node> root = new ArrayList<com.android.tiku
                .architect
                .common.ui.tree
                .Node>();
        for (com.android.tiku.architect.common.ui.tree.Node node : all) {
            if (node.isRoot()) {
                root.add(node);
            }
        }
        return root;
    }


    /**
     * Marks expanded every node whose depth, counting the starting node as currentLevel, is at
     * most defaultExpandLeval; deeper nodes are left as they were, not collapsed.
     */
    private static void addNode(com.android.tiku.architect.common.ui.tree.Node
                                        node, int defaultExpandLeval, int currentLevel) {
        if (defaultExpandLeval >= currentLevel) {
            node.setExpand(true);
        }
        if (node.isLeaf())
            return;
        for (int i = 0; i < node.getChildren().size(); i++) {
            addNode(node.getChildren().get(i), defaultExpandLeval,
                    currentLevel + 1);
        }

    }

    /**
     * Roots with pId 0 stay; a root whose pId is not 0 is marked unused together with its whole
     * subtree and dropped. The marks remain on the Node objects after the call.
     */
    public static List<com.android.tiku.architect.common.ui.tree.Node> getHasChapterNodes
            (List<com.android.tiku.architect.common.ui.tree.Node> nodes) {
        List<Node> result = new ArrayList<com.android.tiku.architect.common.ui.tree.Node>();
        for (com.android.tiku.architect.common.ui.tree.Node node : nodes) {
            if (node.isRoot()  && node.getpId() == 0) {
                continue;
            }
            if (node.isRoot() && node.getpId() != 0) {
                setNoUse(node);
            }
        }

        for (com.android.tiku.architect.common.ui.tree.Node node : nodes) {
            if (node.isNoUse()) {
                continue;
            } else {
                result.add(node);
            }

        }

        // Removes top-level roots with pId 0 and no children, so an empty chapter does not appear.
        Iterator<Node> treeNodeIterator = result.iterator();
        while (treeNodeIterator.hasNext()) {
            com.android.tiku.architect
                    .common.ui.tree.Node treeNode = treeNodeIterator.next();
            if (treeNode.getpId() == 0 && treeNode.isRoot()) {
                if (treeNode.getChildren() == null || treeNode.getChildren()
                        .size() == 0) {
                    treeNodeIterator.remove();
                }
            }
        }
        return result;
    }

    /**
     * Marks the node and every descendant as unused; nothing here clears the mark.
     */
    public static void setNoUse(Node treeNode) {
        treeNode.setNoUse(true);
        if (treeNode.isLeaf()) {
            return;
        } else {
            for (Node node : treeNode.getChildren()) {
                setNoUse(node);
            }
        }
    }

    /**
     * Bottom-up, each inner node's total is replaced by the sum of its children's totals and that
     * sum returned; leaves keep their own. Every node needs a ReportTreeModel.ChapterOrKnowledge
     * payload. Example: a root over leaves with totals 3 and 5 ends with 8.
     */
    public static int setTotalRecursively(Node treeNode) {
        ReportTreeModel.ChapterOrKnowledge chapterOfNode = (ReportTreeModel
                .ChapterOrKnowledge) treeNode
                .getObj();
        if (treeNode.getChildren().size
                () == 0) {
            return chapterOfNode.total;
        } else {
            int tempTotal = 0;
            for (Node node : treeNode.getChildren()) {
                ReportTreeModel.ChapterOrKnowledge chapterOfChild = (ReportTreeModel
                        .ChapterOrKnowledge) node
                        .getObj();
                chapterOfChild.total = setTotalRecursively(node);
                tempTotal += chapterOfChild.total;
            }
            chapterOfNode.total = tempTotal;
            return tempTotal;
        }
    }

    /**
     * Same roll-up for correct counts: a root over leaves with 2 and 4 correct ends at 6.
     */
    public static int setCorrectRecursively(Node treeNode) {
        ReportTreeModel.ChapterOrKnowledge chapterOfNode = (ReportTreeModel
                .ChapterOrKnowledge) treeNode
                .getObj();
        if (treeNode.getChildren().size
                () == 0) {
            return chapterOfNode.correct;
        } else {
            int tempCorrect = 0;
            for (Node node : treeNode.getChildren()) {

                ReportTreeModel.ChapterOrKnowledge chapterOfChild = (ReportTreeModel
                        .ChapterOrKnowledge) node
                        .getObj();
                chapterOfChild.correct = setCorrectRecursively(node);
                tempCorrect += chapterOfChild.correct;
            }
            chapterOfNode.correct = tempCorrect;
            return tempCorrect;
        }
    }

    /**
     * Runs both roll-ups from each root. The loop stops at the first node whose payload is not a
     * report chapter, so a list of exercise nodes is left untouched.
     */
    public static void countCorrectAndTotal(List<Node> nodes) {
        for (Node n : nodes) {
            if (n.getObj() instanceof ReportTreeModel.ChapterOrKnowledge) {
                if (n.isRoot()) {
                    setTotalRecursively(n);
                    setCorrectRecursively(n);
                }
            } else {
                return;
            }
        }
    }

    /**
     * Pre-order append: the node, then each child's subtree in child-list order; null adds
     * nothing.
     */
    private static void addSortedNode(
            List<com.android.tiku.architect.common.ui.tree.Node> result,
            com.android.tiku.architect.common.ui.tree.Node node) {
        if (node == null)
            return;
        result.add(node);
        if (!Iterables.isEmpty(node.getChildren())) {
            for (com.android.tiku.architect.common.ui.tree.Node child : node
                    .getChildren()) {
                addSortedNode(result, child);
            }
        }
    }

    /**
     * Sort keys ascend when both are set (not -1); on a tie, ids descend if the left payload is a
     * knowledge point and ascend otherwise; if either key is -1, ids ascend. Example: equal sorts
     * with knowledge ids 5 and 7 put 7 first. The tie branch casts payloads to
     * ExerciseTreeModel.ChapterOrKnowledge.
     */
    public static Comparator<com.android.tiku.architect.common.ui.tree.Node> getComparator() {
        if (sComparator == null) {
            sComparator = new Comparator<com.android.tiku.architect.common.ui
                    .tree.Node>() {
                @Override
                public int compare(
                        com.android.tiku.architect.common.ui.tree.Node lhs,
                        com.android.tiku.architect.common.ui.tree.Node rhs) {
                    int result;
                    if (lhs.getSort() != -1 && rhs.getSort() != -1) {
                        result = lhs.getSort() - rhs.getSort();
                        LogUtils.debug("lhs.sort=" + lhs.getSort() + ","
                                + " rhs.sort=" + rhs.getSort());
                        if (result == 0) {
                            if (((ExerciseTreeModel.ChapterOrKnowledge) lhs
                                    .getObj()).isKnowledge()) {
                                result = rhs.getId() - lhs.getId();
                            } else {
                                result = lhs.getId() - rhs.getId();
                            }
                        }
                    } else {
                        result = lhs.getId() - rhs.getId();
                    }

                    return result;
                }
            };
            return sComparator;
        }
        return sComparator;
    }

}
