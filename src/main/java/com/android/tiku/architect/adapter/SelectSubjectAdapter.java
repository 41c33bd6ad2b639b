/*
 * Lists question boxes as subject rows, showing each box's name, a permission arrow and a
 * selection highlight. The constructor copies the given boxes into the adapter's own list, so
 * adding or removing entries in the caller's list later does not change the count. The box objects
 * themselves are shared, so selection flags set on them show on the next bind.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.pharmacist.R;

import java.util.ArrayList;
import java.util.List;

public class SelectSubjectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<QuestionBox> boxes =new ArrayList<>();

    public SelectSubjectAdapter(Context context, List<QuestionBox> questionBoxes) {
        inflater = LayoutInflater.from(context);
        boxes.addAll(questionBoxes);
    }

    @Override
    public int getCount() {
        return boxes.size();
    }

    @Override
    public Object getItem(int i) {
        return getBox(i);
    }

    /**
     * Typed accessor used by getItem and getView. ArrayList.get throws for any position outside 0
     * to getCount() - 1.
     */
    public QuestionBox getBox(int i) {
        return boxes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.item_select_subject, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        QuestionBox box = getBox(position);
        holder.textView.setText(box.getName());
        // Permission 0 hides the arrow but keeps its space (INVISIBLE, not GONE), and permissions
        // 1 and 2 show it with the active or inactive image.
        switch (box.getPermission()) {
            case 0:
                holder.arrowImage.setVisibility(View.INVISIBLE);
                break;
            case 1:
                holder.arrowImage.setVisibility(View.VISIBLE);
                holder.arrowImage.setImageResource(R.mipmap.menu_active);
                break;
            case 2:
                holder.arrowImage.setVisibility(View.VISIBLE);
                holder.arrowImage.setImageResource(R.mipmap.menu_inactive);
                break;
        }
        // A selected box gets blue text and a visible active marker, and any other box gets black
        // text and a hidden marker. Both are reset on every bind because views are recycled.
        if (box.getIsSelected()) {
            holder.textView.setTextColor(view.getContext().getResources().getColor(R.color.main_blue_0b86e5));
            holder.activeImage.setVisibility(View.VISIBLE);
        } else {
            holder.textView.setTextColor(Color.parseColor("#000000"));
            holder.activeImage.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    public class ViewHolder {
        public ImageView arrowImage;
        public ImageView activeImage;
        public TextView textView;

        public ViewHolder(View view) {
            activeImage = (ImageView) view.findViewById(R.id.img_active);
            textView = (TextView) view.findViewById(R.id.ttx_text);
            arrowImage = (ImageView) view.findViewById(R.id.img_arrow);
        }
    }
}
