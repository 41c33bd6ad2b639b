/*
 * Lists lesson titles, each row paired with one of five icons chosen by the row's position, so the
 * pictures cycle regardless of which lesson is shown. Rows are recycled through a holder whose
 * views ButterKnife binds once, when the row is inflated. setData only swaps the list reference,
 * so the caller has to call notifyDataSetChanged for the view to redraw.
 */
package com.android.tiku.pharmacist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.model.TempLesson;

import java.util.List;

public class HotVedioAdapter extends BaseAdapter {

    private List<TempLesson> items;
    private LayoutInflater mInflater;

    /**
     * Icon resources cycled by position; the modulo in getView depends on this array holding
     * exactly five entries.
     */
    private int[] vedioItemImgs = {
            R.mipmap.vedio_item_icon_1,
            R.mipmap.vedio_item_icon_2,
            R.mipmap.vedio_item_icon_3,
            R.mipmap.vedio_item_icon_4,
            R.mipmap.vedio_item_icon_5
    };

    public HotVedioAdapter(Context context, List<TempLesson> items) {
        mInflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setData(List<TempLesson> datas) {
        this.items = datas;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TempLesson getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TempLesson item = items.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_hot_videos, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_video_item_title.setText(item.title);
        // Position modulo 5 picks the icon: positions 0 and 5 both get the first one, position 7
        // gets the third.
        holder.iv_video_item_pic.setImageResource(vedioItemImgs[position%5]);
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.iv_video_item_pic) ImageView iv_video_item_pic;
        @Bind(R.id.tv_video_item_title) TextView tv_video_item_title;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
