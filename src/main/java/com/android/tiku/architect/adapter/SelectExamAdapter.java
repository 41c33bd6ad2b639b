/*
 * Feeds an expandable list of categories: each group row shows a category's icon, a fixed title
 * and description chosen by its id, and an arrow for its expanded state, and each child row shows
 * a subcategory name. The group list, the children map keyed by category id and the inflater come
 * from the generic base adapter. getGroupKey supplies the same id that createChildView uses to
 * find a group's children. Divider sizes are set on every bind so a recycled row does not keep the
 * spacing of its previous position.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.architect.storage.bean.Categories;
import com.android.tiku.architect.utils.DpUtils;
import com.android.tiku.pharmacist.R;

import java.util.List;
import java.util.Map;

public class SelectExamAdapter extends GenericExpandableListAdapter<Categories, Long, Categories> {


    public SelectExamAdapter(Context context, List<Categories> groups, Map<Long, List<Categories>> childrenMap) {
        super(context, groups, childrenMap);
    }

    /**
     * Reuses convertView and its cached holder when one is passed in, and inflates the group
     * layout only on first use. The title and description come from the switch on the category id
     * rather than from the stored name, and only the five listed ids set them.
     */
    @Override
    protected View createGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Categories categories = groups.get(groupPosition);
        String name = categories.getName();
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_exam_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        switch (categories.getId().intValue()) {
            case 705:
                holder.groupText.setText("建工类");
                holder.groupDesc.setText("监理 造价 消防工程师");
                break;
            case 5591:
                holder.groupText.setText("医卫类");
                holder.groupDesc.setText("执业药师 医师 护士");
                break;
            case 5597:
                holder.groupText.setText("财经类");
                holder.groupDesc.setText("职称英语");
                break;
            case 5635:
                holder.groupText.setText("资格类");
                holder.groupDesc.setText("人力 心理 教师资格");
                break;
            case 5638:
                holder.groupText.setText("学历类");
                holder.groupDesc.setText("MBA");
                break;
        }
        // The icon resource is read from the category object itself, whatever its id.
        holder.groupIcon.setImageResource(categories.getIconRes());
        // An expanded group with at least one child gets a 1dp divider so it sits close to its
        // first child row, while a collapsed group gets a 6dp divider that separates it from the
        // next group. Only the expanded branch reads the children list, so the map needs an entry
        // for the id of every group that can be expanded.
        if (isExpanded) {
            if (childrenMap.get(categories.getId()).size() > 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.dividerView.getLayoutParams();
                layoutParams.height = (int) DpUtils.dpToPx(holder.dividerView.getResources(), 1.0f);
                holder.dividerView.setLayoutParams(layoutParams);
            }
            holder.arrowImage.setImageResource(R.mipmap.ic_select_exam_up);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.dividerView.getLayoutParams();
            layoutParams.height = (int) DpUtils.dpToPx(holder.dividerView.getResources(), 6.0f);
            holder.dividerView.setLayoutParams(layoutParams);
            holder.arrowImage.setImageResource(R.mipmap.ic_select_exam_down);
        }
        return convertView;
    }

    /**
     * Groups are keyed by category id, which matches the Long keys of the children map.
     */
    @Override
    protected Long getGroupKey(int groupPosition, List<Categories> groupCollection) {
        return getCategoryId(groupPosition, groupCollection);
    }

    protected Long getCategoryId(int groupPosition, List<Categories> groupCollection) {
        return groupCollection.get(groupPosition).getId();
    }

    /**
     * Finds the child through its parent group's id, so childPosition indexes the list stored
     * under that id.
     */
    @Override
    protected View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String name = childrenMap.get(groups.get(groupPosition).getId()).get(childPosition).getName();
        ChildViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_exam_child, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.nameText.setText(name);
        // The last child gets a 6dp full-width divider that closes off its group, while other
        // children get a 1dp divider inset 15dp from the left. Both branches set the height and
        // the margin, so a recycled row always ends up with the right pair.
        if (isLastChild) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
            layoutParams.height = (int) DpUtils.dpToPx(holder.divider.getResources(), 6.0f);
            layoutParams.leftMargin = (int) DpUtils.dpToPx(holder.divider.getResources(), 0.0f);
            holder.divider.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
            layoutParams.height = (int) DpUtils.dpToPx(holder.divider.getResources(), 1.0f);
            layoutParams.leftMargin = (int) DpUtils.dpToPx(holder.divider.getResources(), 15.0f);
            holder.divider.setLayoutParams(layoutParams);
        }
        return convertView;
    }

    /**
     * Caches the child row's name text and divider so a rebind skips findViewById.
     */
    private class ChildViewHolder {

        public ChildViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.tv_name);
            divider = view.findViewById(R.id.menu_divider);
        }

        TextView nameText;
        private final View divider;
    }

    /**
     * Caches the group row's views. The height of dividerView is what shows whether the group is
     * expanded or collapsed.
     */
    private class ViewHolder {
        public ViewHolder(View view) {
            groupText = (TextView) view.findViewById(R.id.group_text);
            groupDesc = (TextView) view.findViewById(R.id.group_desc);
            groupIcon = (ImageView) view.findViewById(R.id.iv_group_icon);
            arrowImage = (ImageView) view.findViewById(R.id.img_arrow);
            dividerView = view.findViewById(R.id.menu_divider);
        }

        TextView groupText;
        TextView groupDesc;
        ImageView arrowImage;
        ImageView groupIcon;
        private final View dividerView;
    }
}
