/*
 * Feeds a list of TempLesson items to a list view and draws each as a row with the lesson title
 * and a play icon. getView reuses rows through the ViewHolder kept in the row tag, colours the
 * selected lesson blue and shows a lock icon for lessons that are not previews while the adapter
 * is not unlocked. selectPosition, setLessons and setLessonsAndUnlock change the shared state and
 * then call notifyDataSetChanged so the rows are redrawn. Taps on a row go to the listener set
 * with setClickListener.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.model.TempLesson;
import com.android.tiku.pharmacist.R;

import java.util.List;

public class LessonListAdapter extends BaseAdapter {
    private List<TempLesson> lessons;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Must be set before any row is tapped, because the row click handler calls it without a null
     * check.
     */
    OnClickListener clickListener;
    /**
     * When true, lessons that are not previews keep their play icon instead of the lock; only
     * setLessonsAndUnlock changes it.
     */
    private boolean unlocked;

    public LessonListAdapter(Context context, List<TempLesson> lessons) {
        inflater = LayoutInflater.from(context);
        this.lessons = lessons;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lessons != null ? lessons.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getLesson(position);
    }

    public TempLesson getLesson(int position) {
        return lessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lesson_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TempLesson lesson = lessons.get(position);
        holder.tv_lesson_name.setText(lesson.title);
        if (lesson.isSelected) {
            holder.iv_play_icon.setImageResource(R.mipmap.video_list_item_play_icon_checked);
            holder.tv_lesson_name.setTextColor(context.getResources().getColor(R.color.main_blue_0b86e5));
        } else {
            holder.iv_play_icon.setImageResource(R.mipmap.video_list_item_play_icon_normal);
            holder.tv_lesson_name.setTextColor(Color.parseColor("#000000"));
        }
        // Runs after the selection styling, so a locked lesson shows the lock icon even when it is
        // selected, while its title keeps the selected colour.
        if (lesson.is_prelisten != 1 && !unlocked) {
            holder.iv_play_icon.setImageResource(R.mipmap.video_list_item_lock_icon);
        }

        // A new listener is set on every bind, so a recycled row reports its current position and
        // lesson, not the ones it was first built for.
        holder.rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onLessonClick(position, lesson);
            }
        });
        return convertView;
    }

    public void selectPosition(int position) {
        for (TempLesson lesson : lessons) {
            lesson.isSelected = false;
        }
        // Guards the index: in a list of 5, positions 0 to 4 get selected, while -1 or 5 leave
        // every lesson unselected.
        if (position >= 0 && position + 1 <= lessons.size()) {
            lessons.get(position).isSelected = true;
        }
        notifyDataSetChanged();
    }

    class ViewHolder {

        @Bind(R.id.rl_container) RelativeLayout rl_container;

        @Bind(R.id.tv_lesson_name) TextView tv_lesson_name;
        @Bind(R.id.iv_play_icon) ImageView iv_play_icon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setLessons(List<TempLesson> lessons) {
        this.lessons = lessons;
        notifyDataSetChanged();
    }

    public void setLessonsAndUnlock(List<TempLesson> lessons,boolean unlocked) {
        this.lessons = lessons;
        this.unlocked=unlocked;
        notifyDataSetChanged();
    }

    public interface OnClickListener {
        void onLessonClick(int position, TempLesson lesson);
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
