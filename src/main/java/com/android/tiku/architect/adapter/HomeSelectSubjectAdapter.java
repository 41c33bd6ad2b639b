/*
 * Lists QuestionBox subjects and highlights the one marked as selected. The adapter owns its list,
 * which replaceQuestionBoxes fills. selectItem clears every box's flag, sets one, and calls
 * notifyDataSetChanged, so getView recolours each row's text from getIsSelected.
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

import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.pharmacist.R;

import java.util.ArrayList;
import java.util.List;

public class HomeSelectSubjectAdapter extends BaseAdapter {
	private List<QuestionBox> questionBoxes = new ArrayList<QuestionBox>();
	private Context context;
	private LayoutInflater inflater;
	
	public HomeSelectSubjectAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Copies the given entries into the owned list, so the caller's list object is not kept. This
	 * method does not notify the view of the change.
	 */
	public void replaceQuestionBoxes(List<QuestionBox> questionBoxes) {
		this.questionBoxes.clear();
		this.questionBoxes.addAll(questionBoxes);
	}
	
	/**
	 * Returns the live list, so changes made through it show up in the adapter.
	 */
	public List<QuestionBox> getQuestionBoxes() {
		return questionBoxes;
	}

	@Override
	public int getCount() {
		return questionBoxes.size();
	}

	public QuestionBox getQuestionBox(int position) {
		return questionBoxes.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getQuestionBox(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_home_filter_view, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		QuestionBox questionBox = getQuestionBox(position);
		if (questionBox != null) {
			holder.tvItemSelectSubject.setText(questionBox.getName());
			// Both colours are set explicitly, because a recycled row may still carry the other
			// state's colour.
			if (questionBox.getIsSelected()) {
				holder.tvItemSelectSubject.setTextColor(context.getResources().getColor(R.color.main_blue_0b86e5));
			} else {
				holder.tvItemSelectSubject.setTextColor(context.getResources().getColor(R.color.common_text_color_333333));	
			}
		}
		return convertView;
	}
	
	public void selectItem(int position) {
		// An empty list does nothing. Otherwise, a position outside 0..getCount()-1 throws from
		// get after all the flags have already been cleared.
		if (getCount() > 0) {
			for (QuestionBox questionBox : questionBoxes) {
				questionBox.setIsSelected(false);
			}
			// Exactly one box ends up selected. For example, selectItem(2) on four boxes leaves
			// only index 2 set to true.
			getQuestionBox(position).setIsSelected(true);
			notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		@Bind(R.id.tv_item_select_subject)
		TextView tvItemSelectSubject;		
		@Bind(R.id.iv_item_bottom)
		ImageView ivItemBottom;
		
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
