/*
 * Lists paper practice records by name and update date, recycling rows through a ButterKnife-bound
 * holder. The list starts empty, so the adapter can be attached before data arrives; setData
 * replaces the reference and leaves notifying the view to the caller. Each bind resets the name's
 * vertical margins and hides the other five bound views, leaving only the name and the date
 * visible.
 */
package com.android.tiku.pharmacist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.storage.bean.PaperRecordItem;
import com.android.tiku.pharmacist.utils.DateUtils;
import com.android.tiku.pharmacist.utils.DpUtils;

import java.util.ArrayList;
import java.util.List;

public class PaperRecordAdapter extends BaseAdapter {

    /**
     * Empty until setData is called, so getCount returns 0 before any data arrives.
     */
    private List<PaperRecordItem> items = new ArrayList<>();
    private LayoutInflater mInflater;


    public PaperRecordAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<PaperRecordItem> datas) {
        this.items = datas;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = mInflater.inflate(R.layout.item_exercise_record, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PaperRecordItem record = items.get(position);

        // The cast means the row layout has to place the name inside a LinearLayout; margins of
        // 16dp above and 19dp below are converted to pixels with the container's resources and
        // written into the existing params object.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tv_exercise_name.getLayoutParams();
        layoutParams.setMargins(0, (int) DpUtils.dp2px(holder.container.getResources(), 16),
                0, (int) DpUtils.dp2px(holder.container.getResources(), 19));

        holder.tv_exercise_name.setText(record.getName());
        holder.tv_exercise_date.setText(DateUtils.getYYYYMMDDStingDate(record.getUpdateTime()));
        // Visibility is set on every bind, so a recycled row never carries over visible views from
        // an earlier position.
        holder.rb_difficult.setVisibility(View.GONE);
        holder.tv_quenum.setVisibility(View.GONE);
        holder.tv_right.setVisibility(View.GONE);
        holder.tv_difficult.setVisibility(View.GONE);
        holder.container.setVisibility(View.GONE);
        if (this.getCount() > 0 && position == this.getCount() - 1) {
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
        @Bind(R.id.rlyt_container) RelativeLayout container;
        /**
         * Binding runs once per inflated row; later binds reuse these fields through the view tag.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
