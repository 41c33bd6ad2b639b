/*
 * Adapts a list of PaperRecordItem entries to rows of the item_qr_record layout. getView inflates
 * a row only when no recycled view is offered, binds a static ViewHolder with ButterKnife and
 * keeps it in the row tag. It then looks up the item for the position.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.storage.bean.PaperRecordItem;
import com.android.tiku.pharmacist.R;

import java.util.ArrayList;
import java.util.List;

public class QrRecordAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 until the list has entries.
     */
    private List<PaperRecordItem> items = new ArrayList<>();
    private LayoutInflater inflater;

    public QrRecordAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_qr_record, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PaperRecordItem item = items.get(position);
        if (getCount() > 0 && position == getCount() - 1) {
        }

        return convertView;
    }

    /**
     * It is static, so holders keep no reference to the adapter. Its fields are package-visible so
     * the binder class can assign them.
     */
    static class ViewHolder {
        @Bind(R.id.tv_title) TextView mTvTitle;
        @Bind(R.id.tv_date) TextView mTvDate;
        @Bind(R.id.tv_category) TextView mTvCategory;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
