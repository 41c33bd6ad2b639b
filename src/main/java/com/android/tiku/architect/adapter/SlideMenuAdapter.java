/*
 * Backs the slide menu list of question boxes. Each row shows the box's name, a checked or
 * unchecked mark and a permission arrow, and every row but the last shows a divider. The adapter
 * keeps the caller's list itself rather than a copy, so selectItem changes the selection flags on
 * the shared boxes and getSelectedItemIndex reads them back. ButterKnife fills the ViewHolder
 * fields through the matching ViewBinder class.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.pharmacist.R;

import java.util.List;

public class SlideMenuAdapter extends BaseAdapter {
    private List<QuestionBox> items;
    private LayoutInflater inflater;
    private Context context;

    public SlideMenuAdapter(Context context, List<QuestionBox> boxList) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.items = boxList;
        this.context=context;
    }

    @Override
    public int getCount() {
        // A null list, including one passed to setItems, reports zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_slide_menu, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        QuestionBox box = items.get(position);
        holder.ttxText.setText(box.getName());
        // Selection swaps both the check icon and the text colour. Both branches set both, so a
        // recycled row never keeps the look of its previous position.
        if (box.getIsSelected()) {
            holder.imgActive.setImageResource(R.mipmap.menu_checked);
            holder.ttxText.setTextColor(context.getResources().getColor(R.color.main_blue_0b86e5));
        } else {
            holder.imgActive.setImageResource(R.mipmap.menu_unchecked);
            holder.ttxText.setTextColor(Color.parseColor("#000000"));
        }
        // Permission 0 hides the arrow but keeps its space, and permissions 1 and 2 pick the
        // active or the inactive image.
        switch (box.getPermission()) {
            case 0:
                holder.imgArrow.setVisibility(View.INVISIBLE);
                break;
            case 1:
                holder.imgArrow.setVisibility(View.VISIBLE);
                holder.imgArrow.setImageResource(R.mipmap.menu_active);
                break;
            case 2:
                holder.imgArrow.setVisibility(View.VISIBLE);
                holder.imgArrow.setImageResource(R.mipmap.menu_inactive);
                break;
        }
        // Only the last position hides its divider. With 5 items, position 4 has none and
        // positions 0 to 3 show one.
        if (position == (items.size() - 1)) {

            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);

        }

        return view;
    }

    /**
     * Makes the selection exclusive: every box is cleared before the box at pos is set, and then
     * the list is redrawn. pos must be inside the list, otherwise get throws after the flags have
     * already been cleared.
     */
    public void selectItem(int pos) {
        for (QuestionBox boxe : items) {
            boxe.setIsSelected(false);
        }
        items.get(pos).setIsSelected(true);
        notifyDataSetChanged();
    }

    /**
     * The position of the selected box, or 0 when none is selected.
     */
    public int getSelectedItemIndex() {
        // When several boxes are flagged, the first selected position wins. A flag that is not
        // Boolean.TRUE counts as unselected.
        for (int i = 0; i < items.size(); i++) {
            if (Boolean.TRUE.equals(items.get(i).getIsSelected())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Replaces the list reference without copying it and redraws, so the selection state now comes
     * from the new boxes.
     */
    public void setItems(List<QuestionBox> boxes) {
        items = boxes;
        notifyDataSetChanged();
    }

    class ViewHolder {
        @Bind(R.id.img_active)
        ImageView imgActive;
        @Bind(R.id.img_arrow)
        ImageView imgArrow;
        @Bind(R.id.ttx_text)
        TextView ttxText;
        @Bind(R.id.menu_divider)
        View divider;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
