/*
 * Drives an ExpandableListView of favorited questions grouped by CourseSecond. Each group row
 * shows the group's name, and each child row shows a QuestionBox's name, its favorite count and a
 * "查看" button. groups and childrenByGroup are parallel, so a group's child list is reached by the
 * group's index. Views are recycled through holders kept on each view's tag. A click on a child's
 * button is passed, with its group and child positions, to the listener given at construction.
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

import com.android.tiku.architect.storage.bean.CourseSecond;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.pharmacist.R;

import java.util.List;

/**
 * 收藏题目适配器
 */
public class CollectQuestionAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List<CourseSecond> groups;
    /**
     * Entry i holds the children of entry i of groups, so it needs at least as many entries as
     * groups, or getChildrenCount throws.
     */
    private List<List<QuestionBox>> childrenByGroup;
    /**
     * Called without a null check when a child's button is clicked, so it must be non-null by
     * then.
     */
    OnChildBtnClickListner childButtonListener;

    /**
     * 子按钮点击监听
     */
    public interface OnChildBtnClickListner {
        /**
         * 子按钮点击事件
         */
        void onChildBtnClick(View convertView, int groupPosition, int childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Uses the same lookup as getQuestionBox, returned as Object for the adapter contract.
        return getQuestionBox(groupPosition, childPosition);
    }

    public CollectQuestionAdapter(Context context,
                                  OnChildBtnClickListner cl,
                                  List<CourseSecond> groups,
                                  List<List<QuestionBox>> children) {
        this.inflater = LayoutInflater.from(context);
        this.childButtonListener = cl;
        this.groups = groups;
        this.childrenByGroup = children;
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.childrenByGroup.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public QuestionBox getQuestionBox(int groupPosition, int childPosition) {
        return this.childrenByGroup.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids repeat across groups: the first child of every group has id 0.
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
        return this.buildGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return this.buildChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View buildGroupView(int groupPosition, boolean isExpand, View groupView, ViewGroup parent) {
        CourseSecond group = this.groups.get(groupPosition);

        ViewHolder holder = null;
        if (groupView == null) {
            // Inflated without a parent, so the XML layout parameters of the layout root are not
            // applied.
            groupView = this.inflater.inflate(R.layout.item_review_group, null);
            holder = new ViewHolder(groupView);
            groupView.setTag(holder);
        } else {
            holder = (ViewHolder)groupView.getTag();
        }

        // The first group hides its divider, and all later groups show it.
        if (groupPosition == 0)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);

        holder.titleText.setText(group.getName());
        groupView.setClickable(true);

        return groupView;
    }

    private View buildChildView(final int groupPosition, final int childPosition, boolean isLastChild, View childView, ViewGroup parent) {
        QuestionBox child = this.childrenByGroup.get(groupPosition).get(childPosition);

        ChildViewHolder holder = null;
        if (childView == null) {
            childView = this.inflater.inflate(R.layout.item_review_child, null);
            holder = new ChildViewHolder(childView);
            childView.setTag(holder);
        } else {
            holder = (ChildViewHolder)childView.getTag();
        }

        // The last child of a group swaps the thin divider for the bold one: with three children,
        // childPosition 2 gives 2+1 == 3. Both dividers are set either way because rows are
        // recycled.
        if ((childPosition+1) == this.childrenByGroup.get(groupPosition).size()) {
            holder.divider.setVisibility(View.GONE);
            holder.boldDivider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.boldDivider.setVisibility(View.GONE);
        }
        holder.nameText.setText(child.getName());
        // total is read from the field directly and joined as is, so 7 gives "7道收藏".
        holder.countText.setText(child.total + "道收藏");
        // Rebound on each bind, so a recycled button reports the positions of the child it now
        // shows.
        holder.checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childButtonListener.onChildBtnClick(v, groupPosition, childPosition);
            }
        });

        return childView;
    }

    private class ViewHolder {
        TextView titleText;
        ImageView arrowImage;
        View divider;

        public ViewHolder(View v) {
            titleText = (TextView)v.findViewById(R.id.group_text);
            arrowImage = (ImageView)v.findViewById(R.id.img_arrow);
            divider = v.findViewById(R.id.menu_divider);
        }
    }

    private class ChildViewHolder {
        TextView countText;
        TextView nameText;
        Button checkButton;
        View divider;
        View boldDivider;

        public ChildViewHolder(View v) {
            countText = (TextView)v.findViewById(R.id.tv_error_question_num);
            nameText = (TextView)v.findViewById(R.id.ttx_text);
            checkButton = (Button)v.findViewById(R.id.btn_check);
            // The button text is set only once, when the row is first created.
            checkButton.setText("查看");
            boldDivider = v.findViewById(R.id.menu_divider_bold);
            divider = v.findViewById(R.id.menu_divider);
        }
    }
}
