/*
 * Shows a list of HomeItem menu entries as rows with a title, an icon and a mark. getView inflates
 * a row, caches its views in a ViewHolder kept as the row tag, and looks up each icon in mipmap by
 * the item's image name. The list passed in is held as is and must not be null, since getCount
 * calls size on it.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.architect.storage.bean.HomeItem;
import com.android.tiku.pharmacist.R;

import java.util.List;

public class HomeMenuAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<HomeItem> items;
	private Context context;

	public HomeMenuAdapter(List<HomeItem> items, Context context) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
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
		ViewHolder viewHolder = null;
		// A recycled view without a tag is treated like no view and inflated again, so only views
		// carrying this adapter's holder are reused.
		if (convertView == null || convertView.getTag() == null) {
			// Inflating with a null parent means the layout params declared on the row's root in
			// XML are not applied.
			convertView = inflater.inflate(R.layout.item_menu, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.iv_img);
			viewHolder.mark = (ImageView) convertView.findViewById(R.id.iv_mark);
			viewHolder.dirverRight = convertView.findViewById(R.id.v_dirver_right);
			viewHolder.dirverBottom = convertView.findViewById(R.id.v_dirver_bottom);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.title.setText(items.get(position).getName());
		// the icon is looked up in mipmap by its resource name
		viewHolder.img.setImageResource(context.getResources().getIdentifier(items.get(position).getImgName(), "mipmap", context.getPackageName()));
		// The mark is only ever made visible here. When getPro is false, the mark keeps whatever
		// visibility it already had.
		if(items.get(position).getPro()){
			viewHolder.mark.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches the row's views found by id so that a reused row skips findViewById.
	 */
	class ViewHolder {
		public TextView title;
		public ImageView img, mark;
		public View dirverRight, dirverBottom;
	}

}
