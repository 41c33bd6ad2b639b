/*
 * Feeds the course-management expandable list. Groups are the CourseSecond children of a Course,
 * and each group's rows are looked up in a map keyed by that group's id. Child rows show a
 * permission icon and a selection highlight, and both are read from the QuestionBox objects
 * themselves. setChecked toggles one child's selected flag, clears every other group, and redraws.
 * setRefreshData swaps in a new map. Because selection lives on the shared QuestionBox objects,
 * getChildMap hands the caller the same map the rows are drawn from.
 */
package com.android.tiku.pharmacist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.storage.bean.Course;
import com.android.tiku.pharmacist.storage.bean.CourseSecond;
import com.android.tiku.pharmacist.storage.bean.QuestionBox;

import java.util.List;
import java.util.Map;

public class CourseManagerAdapter extends BaseExpandableListAdapter {

    //一级目录tab数据
    private List<CourseSecond> groupArray;
    //二级目录item数据
    private Map<Long, List<QuestionBox>> childMap;
    private LayoutInflater mInflater;

    /**
     * Groups come from courseList.getChildren() and are fixed for the adapter's life; only the
     * child map can be replaced later.
     */
    public CourseManagerAdapter(Context context, Course courseList, Map<Long, List<QuestionBox>> questionBoxMap) {
        mInflater = LayoutInflater.from(context);
        groupArray = courseList.getChildren();
        childMap = questionBoxMap;
    }
    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A group with no entry in the map reports zero children. For example, if group 2's id has
        // no key, the group shows as an empty header and no child row is requested for it.
        return childMap.get(groupArray.get(i).getId())!=null? childMap.get(groupArray.get(i).getId()).size():0;
    }

    @Override
    public Object getGroup(int i) {
        return groupArray.get(i);
    }

    /**
     * Assumes the group has a map entry. Positions below getChildrenCount satisfy this, since that
     * count is zero for groups without an entry.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childMap.get(groupArray.get(groupPosition).getId()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getParentView( groupPosition,  isExpanded,  convertView,  parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return getGenericView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    private View getParentView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String name = groupArray.get(groupPosition).getName();
        ViewHolder holder;
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.item_course_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvGroup.setText(name);
        // Both icons are set explicitly so a recycled header never shows the arrow state of the
        // group it displayed before.
        if (isExpanded){
            holder.ivPic.setImageResource(R.mipmap.setting_coursemanager_expanded);
        }else {
            holder.ivPic.setImageResource(R.mipmap.setting_coursemanager_unexpanded);
        }
        return convertView;
    }
    private class ViewHolder  {
        TextView tvGroup;
        ImageView ivPic;

        public ViewHolder(View v){
            tvGroup = (TextView) v.findViewById(R.id.group_text);
            ivPic = (ImageView)v.findViewById(R.id.img_arrow);
        }
    }

    private View getTitleView(final String title) {
        View convertView = mInflater.inflate(R.layout.item_course_title, null);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
        textView.setText(title);
        return convertView;
    }

    private View getGenericView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final String title = childMap.get(groupArray.get(groupPosition).getId()).get(childPosition).getName();
        ChildViewHolder holder;
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.item_course_manager, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
            // A recycled view that carries no holder tag is inflated afresh rather than cast from
            // a null tag.
            if (null == holder) {
                convertView = mInflater.inflate(R.layout.item_course_manager, null);
                holder = new ChildViewHolder(convertView);
                convertView.setTag(holder);
            }
        }
        holder.tvTitle.setText(title);
        final  int permission = childMap.get(groupArray.get(groupPosition).getId()).get(childPosition).getPermission();
        // 0 hides the arrow but keeps its space, 1 shows the active icon, and 2 shows the inactive
        // one. Any other value leaves the arrow as the recycled view last had it.
        switch (permission){
            case 0:
                holder.ivArrow.setVisibility(View.INVISIBLE);
                break;
            case 1:
                holder.ivArrow.setVisibility(View.VISIBLE);
                holder.ivArrow.setImageResource(R.mipmap.menu_active);
                break;
            case 2:
                holder.ivArrow.setVisibility(View.VISIBLE);
                holder.ivArrow.setImageResource(R.mipmap.menu_inactive);
                break;
        }
        // Selected rows get blue text and a visible check image. Unselected rows get black text
        // and an INVISIBLE image, which keeps the title's position the same in both states.
        if (childMap.get(groupArray.get(groupPosition).getId()).get(childPosition).getIsSelected()){
            holder.tvTitle.setTextColor(Color.parseColor("#0B86E5"));
            holder.ivPic.setVisibility(View.VISIBLE);

        }else{
            holder.tvTitle.setTextColor(Color.parseColor("#000000"));
            holder.ivPic.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
    private class ChildViewHolder {
        ImageView ivPic;
        TextView tvTitle;
        ImageView ivArrow;

        public ChildViewHolder(View v) {
            ivPic = ( ImageView) v.findViewById(R.id.img_active);
            tvTitle = (TextView) v.findViewById(R.id.ttx_text);
            ivArrow = (ImageView)v.findViewById(R.id.img_arrow);
        }
    }
    /**
     * Only the children are replaced; the groups taken from the Course stay the same. Redraws at
     * once.
     */
    public void setRefreshData( Map<Long, List<QuestionBox>> questionBoxMap){
        childMap =  questionBoxMap;
        notifyDataSetChanged();
    }

    /**
     * 子项被选中时调用
     * @param groupPosition 子项组位置
     * @param childPosition 子项位置
     */
    public void setChecked(int groupPosition, int childPosition) {
        // Clears selection in every other group, so at most one group holds selected children.
        // Groups with no entry in childMap are skipped.
        for (int i = 0; i < groupArray.size() ; i ++){
            if (i != groupPosition && childMap.get(groupArray.get(i).getId()) != null){
                for (QuestionBox questionBox : childMap.get(groupArray.get(i).getId())){
                    questionBox.setIsSelected(false);
                }
            }
        }
        // Toggles the tapped child, so a second tap on a selected child deselects it. Siblings in
        // the same group are not cleared, so several children of one group can be selected
        // together. The tapped group must have a map entry, or this lookup throws
        // NullPointerException.
        if (childMap.get(groupArray.get(groupPosition).getId()).get(childPosition).getIsSelected()) {
            childMap.get(groupArray.get(groupPosition).getId()).get(childPosition).setIsSelected(false);
        } else {
            childMap.get(groupArray.get(groupPosition).getId()).get(childPosition).setIsSelected(true);
        }
        notifyDataSetChanged();
    }
    /**
     * Returns the live map held by the adapter, so the caller sees the selection flags set by
     * setChecked.
     */
    public  Map<Long, List<QuestionBox>> getChildMap(){
        return childMap;
    }
}
