/*
 * Feeds a two-level expandable list of collected questions, where each group is a CourseSecond and
 * its children are the QuestionBox entries at the same index in a parallel list of lists. Group
 * rows show the course name and hide their top divider for the first group only. Child rows show
 * the box name and collected count, and use a bold divider for the last child of a group. Both row
 * kinds reuse convertView through a holder kept in its tag. Taps on a child's button are forwarded
 * with the group and child positions to the OnChildBtnClickListner passed in at construction.
 */
package com.android.tiku.pharmacist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.storage.bean.CourseSecond;
import com.android.tiku.pharmacist.storage.bean.QuestionBox;

import java.util.List;

public class CollectQuestionAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    private List<CourseSecond> courseSecondListForLv;
    private OnChildBtnClickListner listener;
    /**
     * Indexed like courseSecondListForLv: entry i holds the children of group i. It needs at least
     * as many entries as there are groups, or getChildrenCount and getChild throw
     * IndexOutOfBoundsException.
     */
    private List<List<QuestionBox>> expandableListViewDatas;
    public CollectQuestionAdapter(Context context, OnChildBtnClickListner listener,
                                  List<CourseSecond> courseSecondListForLv, List<List<QuestionBox>> expandableListViewDatas) {
        mInflater = LayoutInflater.from(context);
        this.listener=listener;
        this.courseSecondListForLv=courseSecondListForLv;
        this.expandableListViewDatas = expandableListViewDatas;


    }
    @Override
    public int getGroupCount() {
        return courseSecondListForLv.size();
    }
    @Override
    public int getChildrenCount(int i) {
        return expandableListViewDatas.get(i).size();
    }

    @Override
    public Object getGroup(int i) {
        return courseSecondListForLv.get(i);
    }

    @Override
    public QuestionBox getChild(int groupPosition, int childPosition) {
        return expandableListViewDatas.get(groupPosition).get(childPosition);
    }

    /**
     * Ids are plain positions, so they change whenever items shift. hasStableIds reports them as
     * unstable for that reason.
     */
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
        return getParentView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return getGenericView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View getParentView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CourseSecond courseSecond = courseSecondListForLv.get(groupPosition);
        ViewHolder holder;
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.item_review_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first group drops its divider, so no line is drawn above the top of the list.
        // Both branches set visibility because a recycled view keeps whatever the previous group
        // set.
        if (groupPosition == 0){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.tvGroup.setText(courseSecond.getName());
        convertView.setClickable(true);// 设置不可点击穿透，用于取消选择
        return convertView;
    }

    /**
     * Caches the group row's subviews so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder  {
        TextView tvGroup;
        View divider;
        ImageView ivPic;

        public ViewHolder(View v){
            tvGroup = (TextView) v.findViewById(R.id.group_text);
            ivPic = (ImageView)v.findViewById(R.id.img_arrow);
            divider = v.findViewById(R.id.menu_divider);
        }
    }
    /**
     * The positions are final so the click listener below can capture the row it was bound for.
     */
    private View getGenericView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final QuestionBox questionBox = expandableListViewDatas.get(groupPosition).get(childPosition);
        ChildViewHolder holder;
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.item_review_child, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = ( ChildViewHolder) convertView.getTag();
        }
            // This is the last child of its group when childPosition + 1 equals the group's size.
            // For example, with 3 children, child 2 swaps the thin divider for the bold one, and
            // children 0 and 1 keep the thin one.
            if (childPosition + 1 == expandableListViewDatas.get(groupPosition).size()){
                holder.menu_divider.setVisibility(View.GONE);
                holder.menu_divider_bold.setVisibility(View.VISIBLE);
            }else{
                holder.menu_divider.setVisibility(View.VISIBLE);
                holder.menu_divider_bold.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(questionBox.getName());
        // The count comes from the total field, so total 5 shows "5道收藏".
        holder.tv_error_question_num.setText(questionBox.total+"道收藏");
        // A new listener is set on every bind, replacing the one left from the row's previous
        // position, so a recycled view reports the positions it now shows.
        holder.ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onChildClick(view,groupPosition,childPosition);
            }
        });
        return convertView;
    }



    private class ChildViewHolder {
        TextView tvTitle,tv_error_question_num;
        Button ivArrow;
        View menu_divider,menu_divider_bold;

        public ChildViewHolder(View v) {
            tv_error_question_num = (TextView) v.findViewById(R.id.tv_error_question_num);
            tvTitle = (TextView) v.findViewById(R.id.ttx_text);
            ivArrow = (Button) v.findViewById(R.id.btn_check);
            menu_divider_bold = v.findViewById(R.id.menu_divider_bold);
            menu_divider = v.findViewById(R.id.menu_divider);
        }
    }
    /**
     * Receives the tapped button view and the positions of the child it belongs to.
     */
    public interface OnChildBtnClickListner {
        void onChildClick(View view, int groupPosition, int childPosition);
    }
}
