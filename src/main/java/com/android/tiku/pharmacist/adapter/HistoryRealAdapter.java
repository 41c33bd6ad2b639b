/*
 * Lists past exam papers. Each row shows a PaperInfo title, a difficulty rating and a lock icon.
 * The icon's image depends on the permission flag given at construction, which applies to every
 * row. Rows reuse convertView with a ButterKnife-bound holder in its tag.
 */
package com.android.tiku.pharmacist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.model.PaperInfo;

import java.util.List;

public class HistoryRealAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<PaperInfo> paperInfos;


    private  boolean  mPermission ;
    public HistoryRealAdapter(Context context, List<PaperInfo> paperInfos,boolean permission) {
        mInflater = LayoutInflater.from(context);
        this.paperInfos = paperInfos;
        this.mPermission = permission ;
    }
    @Override
    public int getCount() {
        // A null list is reported as empty, so the list draws no rows instead of failing.
        return paperInfos!=null?paperInfos.size():0;
    }
    @Override
    public Object getItem(int position) {
        return paperInfos.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Only swaps the list reference; it does not itself notify the list view.
     */
    public void setData(List<PaperInfo> datas){
        paperInfos = datas;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_history_practice, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
          PaperInfo paperInfo = paperInfos.get(position);
        holder.ttxTextName.setText(paperInfo.title);
        // The rating is one more than level, so level 0 shows one star and level 2 shows three.
        holder.ratingBar.setRating(paperInfo.level+1);
        // Unlocked papers (is_lock 0) hide the icon but keep its space. Any nonzero value shows
        // it, with the active image when permission is granted and the inactive one otherwise.
        if (paperInfo.is_lock == 0){
            holder.imgStatus.setVisibility(View.INVISIBLE);
        }else{
            holder.imgStatus.setVisibility(View.VISIBLE);
            if (mPermission){
                holder.imgStatus.setImageResource(R.mipmap.menu_active);
            }else{
                holder.imgStatus.setImageResource(R.mipmap.menu_inactive);
            }
        }
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.img_status)
        ImageView imgStatus;
        @Bind(R.id.rb_difficult)
        RatingBar ratingBar;
        @Bind(R.id.tv_exercise_name)
        TextView ttxTextName;
        @Bind(R.id.tv_quenum)
        TextView ttxCount;
        /**
         * Views are bound once, when the row is first inflated, and reused through the tag after
         * that.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
