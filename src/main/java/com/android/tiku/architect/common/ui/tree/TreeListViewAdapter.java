/*
 * Adapts a tree of annotated items to a ListView whose rows expand and collapse on click. The
 * constructor sorts the items by id, builds the full flattened tree in mAllNodes, rolls up report
 * counts and keeps the visible rows in mNodes, which every BaseAdapter method reads. A click
 * toggles the node, recomputes mNodes from mAllNodes and then notifies the optional listener;
 * subclasses supply the row views.
 */
package com.android.tiku.architect.common.ui.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class TreeListViewAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Every node in depth-first order, hidden ones included; expansion state lives on these nodes.
     */
    protected List<com.android.tiku.architect
            .common.ui.tree.Node> mAllNodes;
    /**
     * The visible subset of mAllNodes; list positions index into this list.
     */
    protected List<com.android.tiku.architect
            .common.ui.tree.Node> mNodes;
    protected LayoutInflater mInflater;

    OnTreeNodeClickListener onTreeNodeClickListener;

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }


    public interface OnTreeNodeClickListener {
        void onClick(com.android.tiku.architect
                             .common.ui.tree.Node node, int position);
    }

    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas,
                               int defaultExpandLevel) throws IllegalArgumentException,
            IllegalAccessException, NullPointerException {
        mContext = context;
        // Orders the items by the value of their @TreeNodeId field
        Collections.sort(datas, new Comparator() {
            @Override
            public int compare(final Object lhs, final Object rhs) {
                int result = 0;
                int rhsId = 0;
                try {
                    Field[] lhsFields = lhs.getClass().getDeclaredFields();
                    for (Field field : lhsFields) {
                        if (field.getAnnotation(TreeNodeId.class) != null) {
                            result = field.getInt(lhs);
                        }
                    }
                    Field[] rhsFields = rhs.getClass().getDeclaredFields();
                    for (Field field : rhsFields) {
                        if (field.getAnnotation(TreeNodeId.class) != null) {
                            rhsId = field.getInt(rhs);
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result - rhsId;
            }
        });
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
        TreeHelper.countCorrectAndTotal(mAllNodes);
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);

        mInflater = LayoutInflater.from(context);

        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns its argument here; overriding it lets a subclass map a clicked list
                // position to an index in mNodes.
                position = correctPosition(position);
                expandOrCollapse(position);

                // mNodes was rebuilt just before this read, but the clicked node keeps its index
                // because toggling only changes which of its own descendants, all after it, are
                // shown.
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(mNodes.get(position),
                            position);
                }
            }
        });

    }

    public int correctPosition(int position) {
        return position;
    }

    /**
     * Leaves are ignored; an inner node flips its state and the visible list is recomputed from
     * all nodes, so descendants at any depth appear or disappear.
     */
    public void expandOrCollapse(int position) {
        com.android.tiku.architect.common.ui
                .tree.Node n = mNodes.get(position);

        if (n != null) {
            if (!n.isLeaf()) {
                n.setExpand(!n.isExpand());
                mNodes = TreeHelper.filterVisibleNode(mAllNodes);
                notifyDataSetChanged();
            } 

        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows above are expanded or collapsed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        com.android.tiku.architect
                .common.ui.tree.Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        return convertView;
    }

    public abstract View getConvertView(
            com.android.tiku.architect
                    .common.ui.tree.Node node, int position, View
                    convertView, ViewGroup parent);

}
