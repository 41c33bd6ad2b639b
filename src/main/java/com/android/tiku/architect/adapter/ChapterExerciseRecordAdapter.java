/*
 * Lists exercise records in a ListView, one row per ChapterExerciseRecordDetail. Each row shows
 * the record's name, update date, question and correct counts, and a type label with an icon. A
 * row is inflated from item_exercise_record only when no view is recycled, and a ButterKnife-bound
 * ViewHolder is kept in the view's tag.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.storage.bean.ChapterExerciseRecordDetail;
import com.android.tiku.architect.utils.DateUtils;
import com.android.tiku.pharmacist.R;

import java.util.List;

/**
 * 做题记录
 */
public class ChapterExerciseRecordAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ChapterExerciseRecordDetail> details;

    public ChapterExerciseRecordAdapter(Context context,
                                        List<ChapterExerciseRecordDetail> recorders) {
        inflater = LayoutInflater.from(context);
        details = recorders;
    }

    /**
     * Swaps the backing list without redrawing, so callers need to call notifyDataSetChanged
     * afterwards for the ListView to show the new data.
     */
    public void setDetails(List<ChapterExerciseRecordDetail> details) {
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_exercise_record, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChapterExerciseRecordDetail detail = details.get(position);
        holder.tv_exercise_name.setText(detail.getHomework_name());
        // getUpdate_date() is unboxed here, so a record with no update date throws a
        // NullPointerException.
        holder.tv_exercise_date.setText(DateUtils.formatDate(detail.getUpdate_date().longValue()));
        // Counts are joined into the labels as they are: num 20 and right_count 15 give "共20道" and
        // "答对15道".
        holder.tv_quenum.setText("共" + detail.getNum() + "道");
        holder.tv_right.setText("答对" + detail.getRight_count() + "道");
        // A missing random_type counts as 0. Type 1 picks the error icon and "错题", and type 3 the
        // daily icon and "每日". Every other value, 0 and 2 included, falls to the default branch
        // with the chapter icon and "章节".
        int type = detail.getRandom_type() == null ? 0 : detail.getRandom_type();
        // Every bind sets the visibility, label and icon, so a recycled row never keeps the
        // previous record's type.
        holder.mTypeTv.setVisibility(View.VISIBLE);
        switch (type){
            default:
                holder.mTypeTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_record_chapter, 0, 0, 0);
                holder.mTypeTv.setText("章节");
                break;
            case 1:
                holder.mTypeTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_record_error, 0, 0, 0);
                holder.mTypeTv.setText("错题");
                break;
            case 3:
                holder.mTypeTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_record_day, 0, 0, 0);
                holder.mTypeTv.setText("每日");
                break;

        }
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_exercise_name)
        TextView tv_exercise_name;
        @Bind(R.id.tv_exercise_date)
        TextView tv_exercise_date;
        @Bind(R.id.rb_difficult)
        RatingBar rb_difficult;
        @Bind(R.id.tv_quenum)
        TextView tv_quenum;
        @Bind(R.id.tv_right)
        TextView tv_right;
        @Bind(R.id.tv_type)
        TextView mTypeTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
