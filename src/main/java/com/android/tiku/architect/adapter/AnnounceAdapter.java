/*
 * Feeds a ListView with one row per Announce, showing its title and push time and coloring the
 * title by read state. A row is inflated from item_announce only when no convertView is offered.
 * Its ViewHolder rides on the view's tag, so later calls for a recycled row skip the lookups.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.storage.bean.Announce;
import com.android.tiku.pharmacist.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 通告数据适配器
 */
public class AnnounceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Announce> announces;
    private Context context;

    public AnnounceAdapter(Context context, List<Announce> announces) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.announces = announces;
    }

    @Override
    public int getCount() {
        return announces.size();
    }

    @Override
    public Object getItem(int position) {
        return announces.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids are not tied to the Announce itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Announce announce = announces.get(position);
        ViewHolder holder = null;

        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_announce, parent, false);
            // The ViewHolder constructor already binds both TextViews through ButterKnife; the two
            // findViewById calls below assign the same views again.
            holder = new ViewHolder(convertView);
            holder.mAnnounceTitle = (TextView) convertView.findViewById(R.id.announce_title);
            holder.mAnnouncePushTime = (TextView) convertView.findViewById(R.id.announce_pushtime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The pattern gives year-month-day with 24-hour hours and minutes, formatted in the
        // device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date date = new Date(announce.getPush_time());
        holder.mAnnouncePushTime.setText(format.format(date));
        holder.mAnnounceTitle.setText(announce.getTitle());

        // 未读
        if(announce.getIs_read() == null) {
            // A null is_read gets the darker color, and any non-null value, whatever it holds,
            // gets the grey. Both branches must set a color because a recycled row still carries
            // the previous item's color.
            holder.mAnnounceTitle.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.mAnnounceTitle.setTextColor(Color.parseColor("#7c7c7c"));
        }

        return convertView;

    }

    class ViewHolder {
        @Bind(R.id.announce_title)
        TextView mAnnounceTitle;
        @Bind(R.id.announce_pushtime)
        TextView mAnnouncePushTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
