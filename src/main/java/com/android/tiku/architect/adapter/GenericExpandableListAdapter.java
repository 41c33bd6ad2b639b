/*
 * Serves as the base for two-level lists whose groups come from a list and whose children are
 * looked up in a map by a key taken from each group. Subclasses supply getGroupKey to derive that
 * key, and createGroupView and createChildView to build rows. The rest of the adapter contract is
 * answered here from the list and the map.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;
import java.util.Map;

/**
 * 简单封装的二级列表
 */
public abstract class GenericExpandableListAdapter<G, ID, C> extends BaseExpandableListAdapter{

    protected LayoutInflater inflater;
    protected List<G> groups;
    /**
     * Maps a group key to that group's children; groups without an entry count as empty.
     */
    protected Map<ID, List<C>> childrenMap;

    /**
     * 简单封装的二级列表
     */
    public GenericExpandableListAdapter(Context context, List<G> groups, Map<ID, List<C>> childrenMap) {
        inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.childrenMap = childrenMap;
    }

    /**
     * 返回分组列表长度
     */
    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * 返回每个分组对应的子项长度
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // The key is derived twice, and a group whose key has no entry reports 0 children.
        return childrenMap.get(getGroupKey(groupPosition, groups)) != null ?
                childrenMap.get(getGroupKey(groupPosition, groups)).size() : 0;
    }

    /**
     * 返回与该分组对应的对象
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * 返回子项的值
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Needs an entry for the group's key; otherwise the chained get throws a
        // NullPointerException.
        return childrenMap.get(getGroupKey(groupPosition, groups)).get(childPosition);
    }

    /**
     * The returned key must equal a map key for the group to show any children.
     */
    protected abstract ID getGroupKey(int groupPosition, List<G> groups);

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, so hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        return createGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        return createChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    protected abstract View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    protected abstract View createGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);
}
