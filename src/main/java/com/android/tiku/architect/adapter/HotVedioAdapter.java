/*
 * Shows TempLesson entries as rows with the lesson title and one of five fixed icons. getView
 * reuses a ButterKnife-bound ViewHolder kept in the row's tag and picks the icon from the row
 * position. The lesson list is held by reference and can be swapped with setLessons.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.model.TempLesson;
import com.android.tiku.pharmacist.R;

import java.util.List;

public class HotVedioAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<TempLesson> lessons;
            /**
             * Rows cycle through these five icons in order of position.
             */
            private int[] iconIds={
                                               R.mipmap.vedio_item_icon_1,
                                                R.mipmap.vedio_item_icon_2,
                                                R.mipmap.vedio_item_icon_3,
                                               R.mipmap.vedio_item_icon_4,  
                                               R.mipmap.vedio_item_icon_5, 
	};  

	public HotVedioAdapter(Context context, List<TempLesson> lessons) {
		inflater = LayoutInflater.from(context);
		this.lessons = lessons;
	}
	
	/**
	 * Only replaces the list reference. It does not call notifyDataSetChanged.
	 */
	public void setLessons(List<TempLesson> lessons) {
		this.lessons = lessons;
	}


	@Override
	public int getCount() {
		return lessons.size();
	}

	public TempLesson getLesson(int position) {
		return lessons.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getLesson(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The entry is read before the row is prepared, so a bad position throws before any
		// inflation.
		TempLesson tempLesson=lessons.get(position);
		ViewHolder holder =null;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_hot_videos,parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_video_item_title.setText(tempLesson.title);
		// position%5 keeps the index inside the five icons. For example, position 7 gets index 2,
		// the third icon.
		holder.iv_video_item_pic.setImageResource(iconIds[position%5]);
		
		return convertView;
	}

	/**
	 * As a non-static inner class, each holder keeps a reference to its adapter.
	 */
	class ViewHolder {
		@Bind(R.id.tv_video_item_title)
		TextView tv_video_item_title;
		@Bind(R.id.iv_video_item_pic)
		ImageView iv_video_item_pic;
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
