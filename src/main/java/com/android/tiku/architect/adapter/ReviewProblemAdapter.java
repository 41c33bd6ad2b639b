/*
 * Feeds an ExpandableListView of wrong-question outline entries. Each group row shows a
 * CourseSecond name, and each child row shows a QuestionBox name, its count and two buttons. The
 * lists are parallel: the children of group i are expandableListViewDatas.get(i), so both lists
 * need the same length and order. A tap on either child button is forwarded with its group and
 * child positions to the OnChildBtnClickListener given at construction.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;
import com.android.tiku.architect.storage.bean.CourseSecond;
import com.android.tiku.architect.storage.bean.QuestionBox;

import java.util.List;

public class ReviewProblemAdapter extends BaseExpandableListAdapter {

    private OnChildBtnClickListener listner;
    private LayoutInflater mInflater;
    private List<CourseSecond> courseSecondListForLv;
    private List<List<QuestionBox>> expandableListViewDatas;

    /**
     * Keeps references to both lists rather than copies. listner must be non-null, because child
     * button taps call it directly.
     */
    public ReviewProblemAdapter(Context context, OnChildBtnClickListener listner, List<CourseSecond> courseSecondListForLv, List<List<QuestionBox>> expandableListViewDatas) {
        mInflater = LayoutInflater.from(context);
        this.listner = listner;
        this.courseSecondListForLv = courseSecondListForLv;
        this.expandableListViewDatas = expandableListViewDatas;
    }

    @Override
    public int getGroupCount() {
        return courseSecondListForLv.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws IndexOutOfBoundsException if expandableListViewDatas has fewer entries than there
        // are groups.
        return expandableListViewDatas.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return courseSecondListForLv.get(groupPosition);
    }

    @Override
    public QuestionBox getChild(int groupPosition, int childPosition) {
        return expandableListViewDatas.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids repeat across groups, since the first child of every group gets 0; hasStableIds
     * returns false accordingly.
     */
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


    //复习回忆错题提供2级大纲错题模块  展示一级大纲名称
    private View getParentView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        CourseSecond courseSecond = courseSecondListForLv.get(groupPosition);
        if (convertView == null) {
            // Inflating with a null parent drops the root's layout parameters, so the list gives
            // the row its default ones.
            convertView = mInflater.inflate(R.layout.item_review_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 用于隐藏第一条item的顶部divider
        if (groupPosition == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.tvGroup.setText(courseSecond.getName());
        // A clickable row handles its own touches, so the list's group click handling, including
        // expand and collapse on tap, does not run for it.
        convertView.setClickable(true);
        return convertView;
    }

    //复习回忆错题提供2级大纲错题模块 展示二级大纲名称
    private View getGenericView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        QuestionBox questionBox = expandableListViewDatas.get(groupPosition).get(childPosition);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_review_child, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        //如果是每个组的子条目中最后一条，则显示大线条
        if ((childPosition + 1) == expandableListViewDatas.get(groupPosition).size()) {
            holder.menu_divider.setVisibility(View.GONE);
            holder.menu_divider_bold.setVisibility(View.VISIBLE);
        } else {
            holder.menu_divider.setVisibility(View.VISIBLE);
            holder.menu_divider_bold.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(questionBox.getName());
        // The count is concatenated directly, so a total of 5 reads "5道错题".
        holder.tv_error_question_num.setText(questionBox.total + "道错题");
        // A new listener is built on every bind, so a recycled row reports the positions it now
        // shows, not those it was inflated for. Both buttons share it, and the callee tells them
        // apart by v.
        View.OnClickListener onButton = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onChildBtnClick(v, groupPosition, childPosition);
            }
        };
        holder.ivArrow.setOnClickListener(onButton);
        holder.btnWrong.setOnClickListener(onButton);
        // the row is shared with 我的收藏, which has no redo
        holder.btnWrong.setVisibility(View.VISIBLE);

        return convertView;
    }


    /**
     * Receives the tapped button plus the group and child positions of its row.
     */
    public interface OnChildBtnClickListener {
        void onChildBtnClick(View v, int groupId, int childId);
    }

    /**
     * Created once per inflated group row and kept in its tag, so the view lookups run only on
     * inflation.
     */
    private class ViewHolder {

        //复习回忆里上次错题模块大纲名称
        TextView tvGroup;
        ImageView ivPic;
        View divider;

        public ViewHolder(View view) {
            tvGroup = (TextView) view.findViewById(R.id.group_text);
            ivPic = (ImageView) view.findViewById(R.id.img_arrow);
            divider = view.findViewById(R.id.menu_divider);
        }
    }

    /**
     * Created once per inflated child row and kept in its tag; the fields are re-filled with
     * content on every getGenericView call.
     */
    private class ChildViewHolder {

        //复习回忆里上次错题模块二级大纲名称
        TextView tv_error_question_num;
        TextView tvTitle;
        Button ivArrow, btnWrong;
        View menu_divider_bold, menu_divider;

        public ChildViewHolder(View view) {
            tv_error_question_num = (TextView) view.findViewById(R.id.tv_error_question_num);
            tvTitle = (TextView) view.findViewById(R.id.ttx_text);
            ivArrow = (Button) view.findViewById(R.id.btn_check);
            btnWrong = (Button) view.findViewById(R.id.btn_wrong);
            menu_divider_bold = view.findViewById(R.id.menu_divider_bold);
            menu_divider = view.findViewById(R.id.menu_divider);
        }
    }
}
