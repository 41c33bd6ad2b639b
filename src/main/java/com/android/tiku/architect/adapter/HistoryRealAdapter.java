/*
 * Lists past papers, each row showing the title, a difficulty rating, a lock status icon, a
 * continue marker and an optional upcoming-release note. getView uses a ButterKnife-bound
 * ViewHolder stored in the row's tag. It compares each paper with the exercise record saved in
 * EduPrefStore under this adapter's category id. Papers arrive through setPapers, and until then
 * the list is empty.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.model.PaperInfo;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.R;

import java.util.List;

/**
 * <p/>
 * Desc: 历年真题的适配器
 */

public class HistoryRealAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PaperInfo> papers;

    /**
     * Picks which icon a locked paper shows: menu_active when true, menu_inactive otherwise.
     */
    private boolean active;

    private long categoryId;

    public HistoryRealAdapter(Context mContext, boolean active) {
        // Without a category, records are looked up under category id 0.
        this(mContext, active, 0L);
    }

    public HistoryRealAdapter(Context mContext, boolean active, long categoryId) {

        inflater = LayoutInflater.from(mContext);

        this.active = active;
        this.categoryId = categoryId;
    }

    @Override
    public int getCount() {
        return papers!=null?papers.size():0;
    }

    @Override
    public Object getItem(int position) {
        return papers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setPapers(List<PaperInfo> papers) {
        // Only stores the list; the caller must call notifyDataSetChanged for the view to redraw.
        this.papers = papers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_history_practice, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PaperInfo info = papers.get(position);
        holder.ttxTextName.setText(info.title);

        // The level is offset by one, so a paper of level 0 shows one star and level 2 shows
        // three.
        holder.ratingBar.setRating(info.level+1);

        if (info.is_lock == 0) {//未加锁，不显示图标
            holder.imgStatus.setVisibility(View.GONE);
        } else {//加锁，显示状态图标
            holder.imgStatus.setVisibility(View.VISIBLE);
            if (active) {
                holder.imgStatus.setImageResource(R.mipmap.menu_active);
            } else {
                holder.imgStatus.setImageResource(R.mipmap.menu_inactive);
            }
        }

        // The saved paper id is looked up per category and paper type, so only a paper whose id
        // matches the one saved for its type in this category shows the continue marker.
        long id = EduPrefStore.getPaperExerciseRecordPaperId(convertView.getContext(),categoryId , info.type);
        if(Long.valueOf(info.id).longValue() == id){
            holder.tvContinue.setVisibility(View.VISIBLE);
        } else {
            holder.tvContinue.setVisibility(View.GONE);
        }

        // The panel shows only while on_line_time, compared with the current time in milliseconds,
        // lies in the future and a description is present. For example, a release time one hour
        // ahead with text shows the panel, and a time already past hides it.
        if (info.product_info != null && info.product_info.on_line_time > System.currentTimeMillis() && !TextUtils.isEmpty(info.product_info.on_line_desc)) {
            holder.productInfoPanel.setVisibility(View.VISIBLE);
            holder.tvOnlineDesc.setText(info.product_info.on_line_desc);
        } else {
            holder.productInfoPanel.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_exercise_name)
        TextView ttxTextName;
        @Bind(R.id.rb_difficult)
        RatingBar ratingBar;
        @Bind(R.id.tv_quenum)
        TextView ttxCount;
        @Bind(R.id.img_status)
        ImageView imgStatus;
        @Bind(R.id.tv_continue)
        TextView tvContinue;
        @Bind(R.id.product_info_panel)
        View productInfoPanel;
        @Bind(R.id.tv_online_desc)
        TextView tvOnlineDesc;
        ViewHolder(View view) {
            // Fills the annotated fields from the row through the matching ViewBinder.
            ButterKnife.bind(this, view);
        }
    }

}
