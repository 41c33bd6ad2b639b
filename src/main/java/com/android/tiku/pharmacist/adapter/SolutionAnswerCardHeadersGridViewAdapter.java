/*
 * Backs a sticky-header grid answer card. Each ReportQuestionItem becomes a numbered cell coloured
 * by its answer state, and consecutive items with the same groupIndex share one header showing
 * groupName. The grid uses getHeaderId to group positions and getHeaderView to draw each header,
 * and the header block is visible only when typeOfExercise is 5. Tapping a cell calls no listener;
 * instead it posts a QUESTION_ANSWER_CARD_ITEM_JUMP CommonMessage with the cell's position on the
 * default EventBus.
 */
package com.android.tiku.pharmacist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.message.CommonMessage;
import com.android.tiku.pharmacist.common.ui.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.android.tiku.pharmacist.model.view.ReportQuestionItem;
import com.android.tiku.pharmacist.theme.ThemePlugin;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 带分组头的答题卡GridView适配器
 */
public class SolutionAnswerCardHeadersGridViewAdapter extends BaseAdapter implements
        StickyGridHeadersSimpleAdapter {
    protected static final String TAG = SolutionAnswerCardHeadersGridViewAdapter.class.getSimpleName();
    private LayoutInflater mInflater;

    private List<ReportQuestionItem> mItems;

    private int mHeaderResId;
    private int mItemResId;
    private int typeOfExercise;

    private boolean mHasChangedTheme;

    private Context mContext;

    /**
     * typeOfExercise is fixed here and decides header visibility for the adapter's whole lifetime.
     */
    public SolutionAnswerCardHeadersGridViewAdapter(Context context,
                                                    List<ReportQuestionItem> items, int typeOfExercise, int headerResId,
                                                    int itemResId) {
        this.typeOfExercise = typeOfExercise;
        init(context, items, headerResId, itemResId);
    }

    private void init(Context context, List<ReportQuestionItem> items,
                      int headerResId, int itemResId) {
        mItems = items;
        mHeaderResId = headerResId;
        mItemResId = itemResId;

        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Returning false makes the grid check isEnabled per position; BaseAdapter's default still
     * reports each item as enabled.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * Header ids taken from groupIndex, for example 0, 0, 1 across three items, give two headers,
     * and the second one starts at position 2.
     */
    @Override
    public long getHeaderId(int position) {
        return mItems.get(position).groupIndex;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.header_question_answer_card, parent, false);
            holder = new HeaderViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_chapter);
            holder.bottom_divider = convertView.findViewById(R.id.bottom_divider);
            holder.v_bottom_cushion = convertView.findViewById(R.id.v_bottom_cushion);
            holder.v_top_cushion = convertView.findViewById(R.id.v_top_cushion);
            holder.ll_answer_card_gv_header = (RelativeLayout) convertView.findViewById(R.id.ll_answer_card_gv_header);

            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // The header text comes from the item at the position the grid passes, which belongs to
        // that header's group.
        ReportQuestionItem item = getItem(position);
        holder.textView.setText(item.groupName);

        // 仅练习类型为5时显示分组头
        if (typeOfExercise == 5) {
            // GONE hides the header block and frees its space, but a header view is still returned
            // for each group.
            holder.ll_answer_card_gv_header.setVisibility(View.VISIBLE);
        } else {
            holder.ll_answer_card_gv_header.setVisibility(View.GONE);
        }

        // Theme colours are reapplied on every bind, so recycled headers follow the current theme.
        ThemePlugin.getInstance().applyBackgroundColor(holder.ll_answer_card_gv_header, R.color.question_answer_card_title_text_bg_color);
        ThemePlugin.getInstance().applyTextColor(holder.textView, R.color.question_answer_card_title_text_color);
        ThemePlugin.getInstance().applyBackgroundColor(holder.textView, R.color.question_answer_card_bg_color);
        ThemePlugin.getInstance().applyBackgroundColor(holder.v_bottom_cushion, R.color.question_answer_card_bg_color);
        ThemePlugin.getInstance().applyBackgroundColor(holder.v_top_cushion, R.color.question_answer_card_bg_color);

        return convertView;
    }

    @Override
    public ReportQuestionItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_question_answer_card, parent, false);
            holder = new ViewHolder();
            holder.itemTv = (TextView) convertView.findViewById(R.id.btn_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReportQuestionItem item = getItem(position);
        // childIndex counts from zero, so index 0 is labelled "1".
        holder.itemTv.setText(String.valueOf(item.childIndex + 1));

        // 2为答对，其余非负值为答错，负值为未作答
        if (item.isCorrect == 2) {
            holder.itemTv.setBackgroundResource(R.drawable.selector_report_grid_item_right);
            holder.itemTv.setTextColor(Color.WHITE);
        } else if (item.isCorrect >= 0) {
            holder.itemTv.setBackgroundResource(R.drawable.selector_report_grid_item_wrong);
            holder.itemTv.setTextColor(Color.WHITE);
        } else {
            holder.itemTv.setBackgroundResource(R.drawable.selector_answer_card_item_not_answered);
            holder.itemTv.setTextColor(-6580068);
        }
        // Each bind creates a new listener holding the current position, so a recycled cell posts
        // the position it now shows under the "position" key.
        holder.itemTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发消息，进行题目location
                EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.QUESTION_ANSWER_CARD_ITEM_JUMP).put("position", position));
            }
        });
        return convertView;
    }

    /**
     * Holds the header's views; one instance lives in each inflated header's tag.
     */
    protected class HeaderViewHolder {
        public TextView textView;
        public View bottom_divider;
        public View v_top_cushion;
        public View v_bottom_cushion;
        public RelativeLayout ll_answer_card_gv_header;
    }

    protected class ViewHolder {
        public TextView itemTv;
    }

}
