/*
 * Feeds an expandable list whose groups are categories and whose children are question boxes,
 * found in childrenMap under each category's id. Group rows show the category name and an arrow
 * that matches the expanded state. Child rows show the box name, a permission icon and a highlight
 * when the box is flagged as selected. toggleSelection changes those flags and redraws, and
 * getChildrenMap exposes the same map, so the flags the rows display are the ones callers read
 * back.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.architect.storage.bean.Categories;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.pharmacist.R;

import java.util.List;
import java.util.Map;

public class CourseManagerAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private List<Categories> groups;
    /**
     * Maps a category id to its question boxes; a category with no entry has no children.
     */
    private Map<Long, List<QuestionBox>> childrenMap;

    /**
     * 自定义构造方法，需要传入List与内容
     *
     * @param context  上下文
     * @param groups   分类列表
     * @param childrenMap 分类ID对应的题库列表
     */
    public CourseManagerAdapter(Context context, List<Categories> groups, Map<Long, List<QuestionBox>> childrenMap) {
        inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.childrenMap = childrenMap;
    }

    /**
     * 返回分组列表长度
     */
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * 返回每个分组对应的子项长度
     */
    public int getChildrenCount(int groupPosition) {
        // A category id absent from the map yields 0 children rather than failing.
        return childrenMap.get(groups.get(groupPosition).getId()) != null ? childrenMap.get(groups.get(groupPosition).getId()).size() : 0;
    }

    /**
     * 返回与该分组对应的对象
     */
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * 返回子项的值
     */
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes the group's id has a list in the map; a missing entry ends in a
        // NullPointerException.
        return childrenMap.get(groups.get(groupPosition).getId()).get(childPosition);
    }

    /**
     * 返回分组的ID
     */
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    /**
     * 返回子项的ID
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 返回该组的ID是否稳定
     */
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 创建分组视图
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        return buildGroupView(groupPosition, isExpanded, convertView, parent);
    }

    /**
     * 创建子项
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        return buildChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    /**
     * 子项是否可选中
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View buildGroupView(final int groupPosition,
                                boolean isExpanded, View convertView, ViewGroup parent) {
        String groupName = this.groups.get(groupPosition).getName();

        ViewHolder holder;
        if (null == convertView) {
            // Inflating with a null parent means the row root's layout parameters from XML are not
            // applied.
            convertView = inflater.inflate(R.layout.item_course_group, null);
            holder = new ViewHolder(convertView);
            //将ViewHolder标记在View上
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.groupText.setText(groupName);
        // The arrow is set on both branches, so a recycled group row never keeps the icon of its
        // previous state.
        if (isExpanded) {
            holder.arrowImage.setImageResource(R.mipmap.setting_coursemanager_expanded);
        } else {
            holder.arrowImage.setImageResource(R.mipmap.setting_coursemanager_unexpanded);
        }
        return convertView;
    }

    private View buildChildView(final int groupPosition,
                                final int childPosition, boolean isLastChild, View convertView,
                                ViewGroup parent) {
        String childName = this.childrenMap.get(groups.get(groupPosition).getId()).get(childPosition).getName();

        ChildViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_course_manager, null);
            holder = new ChildViewHolder(convertView);
            //将ViewHolder标记在View上
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
            // A recycled view without a ChildViewHolder tag is not reused; a fresh row is inflated
            // in its place.
            if (holder == null) {
                convertView = inflater.inflate(R.layout.item_course_manager, null);
                holder = new ChildViewHolder(convertView);
                //将ViewHolder标记在View上
                convertView.setTag(holder);
            }
        }
        holder.textView.setText(childName);
        QuestionBox questionBox = childrenMap.get(groups.get(groupPosition).getId()).get(childPosition);
        // 按权限显示对应的状态图标
        switch (questionBox.getPermission()) {
            case 0:
                holder.arrowImage.setVisibility(View.INVISIBLE);
                break;
            case 1:
                holder.arrowImage.setVisibility(View.VISIBLE);
                holder.arrowImage.setImageResource(R.mipmap.menu_active);
                break;
            case 2:
                holder.arrowImage.setVisibility(View.VISIBLE);
                holder.arrowImage.setImageResource(R.mipmap.menu_inactive);
                break;
        }
        // Both branches reset the text color and the active image, so a recycled row shows only
        // the current box's selection.
        if (questionBox.getIsSelected()) {
            holder.textView.setTextColor(convertView.getContext().getResources().getColor(R.color.main_blue_0b86e5));
            holder.activeImage.setVisibility(View.VISIBLE);
        } else {
            holder.textView.setTextColor(Color.parseColor("#000000"));
            holder.activeImage.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Clears the selected flag of every box in all other groups, then flips the chosen box; boxes
     * in the same group keep their flags. For example, with B[1] selected, toggleSelection(0, 2)
     * clears B[1] and sets A[2], and calling it again on A[2] leaves nothing selected.
     */
    public void toggleSelection(int groupPosition, int childPosition) {
        for (int i = 0; i < groups.size(); i++) {
            if (i != groupPosition) {
                List<QuestionBox> questionBoxes = childrenMap.get(groups.get(i).getId());
                // Skips groups with no list or an empty list, and skips null entries.
                if (questionBoxes != null && questionBoxes.size() != 0) {
                    for (QuestionBox questionBox : questionBoxes) {
                        if (questionBox != null) {
                            questionBox.setIsSelected(false);
                        }
                    }
                }
            }
        }
        if (childrenMap.get(groups.get(groupPosition).getId()).get(childPosition).getIsSelected()) {
            childrenMap.get(groups.get(groupPosition).getId()).get(childPosition).setIsSelected(false);
        } else {
            childrenMap.get(groups.get(groupPosition).getId()).get(childPosition).setIsSelected(true);
        }
        // Redraws every row so the highlight matches the changed flags.
        notifyDataSetChanged();
    }

    /**
     * 存放控件
     */
    private class ViewHolder {
        TextView groupText;
        ImageView arrowImage;

        public ViewHolder(View view) {
            groupText = (TextView) view.findViewById(R.id.group_text);
            arrowImage = (ImageView) view.findViewById(R.id.img_arrow);
        }
    }

    /**
     * Holds the name text, the permission icon and the active image of one child row.
     */
    private class ChildViewHolder {
        TextView textView;
        ImageView arrowImage;
        ImageView activeImage;

        public ChildViewHolder(View view) {
            activeImage = (ImageView) view.findViewById(R.id.img_active);
            textView = (TextView) view.findViewById(R.id.ttx_text);
            arrowImage = (ImageView) view.findViewById(R.id.img_arrow);
        }
    }

    /**
     * Returns the adapter's own map, which carries the selection flags set by toggleSelection.
     */
    public Map<Long, List<QuestionBox>> getChildrenMap() {
        return childrenMap;
    }
}
