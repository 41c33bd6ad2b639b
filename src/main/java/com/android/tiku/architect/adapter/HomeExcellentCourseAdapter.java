/*
 * Feeds a list of Recommend course entries to an AdapterView, one inflated course row per entry.
 * getView reuses the row's ViewHolder, kept in the row tag and bound by ButterKnife from its @Bind
 * ids. It fills in the name, teacher, tag, time, audience and both prices, and hides optional
 * views when their value is missing. The list handed to the constructor is kept and changed in
 * place by replaceRecommends, so the caller shares it.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.model.Recommend;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.pharmacist.R;

import java.util.ArrayList;
import java.util.List;

public class HomeExcellentCourseAdapter extends BaseAdapter {
	private List<Recommend> recommends;
	private Context context;
	
	public HomeExcellentCourseAdapter(List<Recommend> recommends, Context context) {
		// A null list becomes an empty one, so getCount and replaceRecommends never work on null.
		this.recommends = recommends == null ? new ArrayList<Recommend>() : recommends;
		this.context = context;
	}
	
	/**
	 * Clears and refills the same list instance instead of swapping it, so the argument must be a
	 * different list from the one already held. A null argument throws after the list has already
	 * been cleared. This method does not call notifyDataSetChanged.
	 */
	public void replaceRecommends(List<Recommend> recommends) {
		this.recommends.clear();
		this.recommends.addAll(recommends);
	}

	@Override
	public int getCount() {
		return recommends.size();
	}

	public Recommend getRecommend(int position) {
		return recommends.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getRecommend(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not follow an entry after replaceRecommends.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is given. The holder is stored as the tag
		// so that a recycled row skips the id lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_frg_excellent_course, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Recommend recommend = getRecommend(position);
		if (null != recommend) {
			// Every view is set on every call, in both branches, because a recycled row still
			// shows the previous entry's text and visibility.
			holder.homeFrgItemExcellentCourseName.setText(StringUtils.isNullOrEmpty(recommend.lessonName) ? "":recommend.lessonName);
			// A missing teacher falls back to a fixed default name instead of leaving the view
			// blank.
			holder.tvHomeExcellentCourseTeacherName.setText(StringUtils.isNullOrEmpty(recommend.teacher) ? "李老师":recommend.teacher);
			if (StringUtils.isNullOrEmpty(recommend.marketingTag)) {
				// Views hidden here are made visible again when a recycled row gets an item with a
				// tag.
				holder.tvHomeExcellentCourseLable.setVisibility(View.GONE);
			} else {
				holder.tvHomeExcellentCourseLable.setVisibility(View.VISIBLE);
				holder.tvHomeExcellentCourseLable.setText(recommend.marketingTag);
			}
			// Both price helpers decide visibility only by whether the value is null, while the
			// string fields here also treat an empty string as missing.
			bindOldPrice(holder, recommend);
			bindNewPrice(holder, recommend);
			if (StringUtils.isNullOrEmpty(recommend.timeArrange)) {
				holder.tvHomeExcellentCourseTime.setVisibility(View.GONE);
			} else {
				holder.tvHomeExcellentCourseTime.setVisibility(View.VISIBLE);
				holder.tvHomeExcellentCourseTime.setText(recommend.timeArrange);
			}
			// The audience line is always visible, with the value appended to a fixed label
			// prefix.
			holder.tvHomeExcellectCourseIdoneityPersons.setText("适合人群: " + recommend.idoneityPersons);
		}
		return convertView;
	}

	private void bindOldPrice(ViewHolder holder,Recommend recommend){
		if (recommend.oldPrice == null) {
			holder.tvHomeExcellentCoursePriceOld.setVisibility(View.GONE);
		}else {
			holder.tvHomeExcellentCoursePriceOld.setVisibility(View.VISIBLE);
			Paint paint = holder.tvHomeExcellentCoursePriceOld.getPaint();
			paint.setAntiAlias(true);
			// Strikes through the old price. The paint belongs to this TextView, so the change
			// stays with the view when the row is recycled.
			paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvHomeExcellentCoursePriceOld.setText("￥" + recommend.oldPrice);
		}
	}

	private void bindNewPrice(ViewHolder holder,Recommend recommend) {
		if(recommend.price == null){
			holder.tvHomeExcellentCoursePriceNew.setVisibility(View.GONE);
		}else {
			// Builds the currency sign, the price, a space and a one-character suffix. For
			// example, a price of 99 gives a five-character string.
			SpannableString msp = new SpannableString("￥" + recommend.price + " 起");
			RelativeSizeSpan span1 = new RelativeSizeSpan(0.7f);
			// Two separate span objects are needed, because attaching the same span instance a
			// second time only moves it to the new range.
			RelativeSizeSpan span = new RelativeSizeSpan(0.7f);
			// Shrinks the currency sign, the range from index 0 to 1, to 70% of the text size.
			msp.setSpan(span1, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// Shrinks the last three characters of the string to 70% as well.
			msp.setSpan(span, msp.length()-3, msp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// Visibility is set back to VISIBLE because a recycled row may have had this view
			// hidden by a null price.
			holder.tvHomeExcellentCoursePriceNew.setVisibility(View.VISIBLE);
			holder.tvHomeExcellentCoursePriceNew.setText(msp);
		}
	}

	static class ViewHolder {
		@Bind(R.id.home_frg_item_excellent_course_name)
		TextView homeFrgItemExcellentCourseName;
		@Bind(R.id.tv_home_excellent_course_lable)
		TextView tvHomeExcellentCourseLable;
		@Bind(R.id.tv_home_excellent_course_time)
		TextView tvHomeExcellentCourseTime;
		@Bind(R.id.tv_home_excellent_course_teacher_name)
		TextView tvHomeExcellentCourseTeacherName;
		@Bind(R.id.tv_home_excellent_course_price_new)
		TextView tvHomeExcellentCoursePriceNew;
		@Bind(R.id.tv_home_excellent_course_price_old)
		TextView tvHomeExcellentCoursePriceOld;
		@Bind(R.id.tv_home_excellent_idoneityPersons)
		TextView tvHomeExcellectCourseIdoneityPersons;
		
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
