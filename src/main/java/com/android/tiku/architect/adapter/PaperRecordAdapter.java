/*
 * Lists PaperRecordItem entries as rows of the item_exercise_record layout, showing each item's
 * name and its formatted update time. getView reuses rows through a ButterKnife-bound ViewHolder
 * stored in the row tag. On every row it hides the rating bar, the bottom panel and four other
 * text views. setItems swaps the backing list.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.storage.bean.PaperRecordItem;
import com.android.tiku.architect.utils.DateUtils;
import com.android.tiku.architect.utils.DpUtils;
import com.android.tiku.pharmacist.R;

import java.util.ArrayList;
import java.util.List;

public class PaperRecordAdapter extends BaseAdapter {

    /**
     * Starts as an empty list, so getCount returns 0 before setItems is called.
     */
    private List<PaperRecordItem> items = new ArrayList<>();
    private LayoutInflater inflater;

    public PaperRecordAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The new list is used from the next redraw; this method does not call notifyDataSetChanged
     * itself.
     */
    public void setItems(List<PaperRecordItem> items) {
        this.items = items;
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_exercise_record, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PaperRecordItem item = items.get(position);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tv_exercise_name.getLayoutParams();
        // The margins are given in dp and converted to pixels with the row's resources: 16dp above
        // the name and 19dp below it. They are set on every bind, so recycled rows keep the same
        // spacing.
        layoutParams.setMargins(0, (int) DpUtils.dpToPx(holder.container.getResources(), 16), 0, (int) DpUtils.dpToPx(holder.container.getResources(), 19));
        holder.tv_exercise_name.setText(item.getName());
        holder.tv_exercise_date.setText(DateUtils.formatDate(item.getUpdateTime()));
        // These views are hidden on every bind, so a recycled row never shows them, whatever the
        // item holds.
        holder.rb_difficult.setVisibility(View.GONE);
        holder.tv_quenum.setVisibility(View.GONE);
        holder.tv_right.setVisibility(View.GONE);
        holder.tv_difficult.setVisibility(View.GONE);
        holder.container.setVisibility(View.GONE);
        if (getCount() > 0 && position == getCount() - 1) {
        }

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_exercise_name) TextView tv_exercise_name;
        @Bind(R.id.tv_exercise_date) TextView tv_exercise_date;
        @Bind(R.id.rb_difficult) RatingBar rb_difficult;
        @Bind(R.id.tv_quenum) TextView tv_quenum;
        @Bind(R.id.tv_right) TextView tv_right;
        @Bind(R.id.tv_difficult) TextView tv_difficult;
        @Bind(R.id.bottom_panel) View container;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
