/*
 * Shows QuestionBox entries as slide-menu rows, each with a checked or unchecked mark, a name, an
 * arrow icon chosen by permission, and a divider on every row but the last. Selection lives in the
 * QuestionBox objects themselves. setCheckItem clears every isSelected flag, sets one and redraws,
 * so exactly one row is checked afterwards. setData swaps in a new list and redraws.
 */
package com.android.tiku.pharmacist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.storage.bean.QuestionBox;

import java.util.List;

/**
 * 侧滑菜单适配器
 */
public class SlideMenuAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<QuestionBox> questionBoxes;

    public SlideMenuAdapter(Context context, List<QuestionBox> questionBoxes) {
        mInflater = LayoutInflater.from(context);
        this.questionBoxes = questionBoxes;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list never asks getItem or getView for it.
        return (null == questionBoxes) ? 0 : questionBoxes.size();
    }

    @Override
    public Object getItem(int position) {
        return questionBoxes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_slide_menu, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QuestionBox questionBox = questionBoxes.get(position);
        holder.ttxText.setText(questionBox.getName());

        // Both branches set the image and the text colour, so a recycled row never keeps the
        // previous row's selection look.
        if (questionBox.getIsSelected()) {
            holder.imgActive.setImageResource(R.mipmap.menu_checked);
            holder.ttxText.setTextColor(Color.parseColor("#0B86E5"));
        } else {
            holder.imgActive.setImageResource(R.mipmap.menu_unchecked);
            holder.ttxText.setTextColor(Color.parseColor("#000000"));
        }
        // Permission 0 hides the arrow but keeps its space, and 1 and 2 show it with different
        // icons. Any other value changes nothing, so a recycled row keeps the arrow state it last
        // had.
        switch (questionBox.getPermission()) {
            case 0:
                holder.imgArrow.setVisibility(View.INVISIBLE);
                break;
            case 1:
                holder.imgArrow.setVisibility(View.VISIBLE);
                holder.imgArrow.setImageResource(R.mipmap.menu_active);
                break;
            case 2:
                holder.imgArrow.setVisibility(View.VISIBLE);
                holder.imgArrow.setImageResource(R.mipmap.menu_inactive);
                break;
            default:
        }
        // With five entries, only position 4 hides its divider.
        if (position == questionBoxes.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * position must be a valid index. Clearing every flag first makes this selection the only one.
     */
    public void setCheckItem(int position) {
        for (QuestionBox questionBox : questionBoxes) {
            questionBox.setIsSelected(false);
        }
        questionBoxes.get(position).setIsSelected(true);
        notifyDataSetChanged();
    }

    /**
     * Stores the given list itself. A null list empties the menu through getCount.
     */
    public void setData(List<QuestionBox> data) {
        this.questionBoxes = data;
        notifyDataSetChanged();
    }

    class ViewHolder {
        @Bind(R.id.img_active)
        ImageView imgActive;
        @Bind(R.id.img_arrow)
        ImageView imgArrow;
        @Bind(R.id.ttx_text)
        TextView ttxText;
        @Bind(R.id.menu_divider)
        View divider;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
