/*
 * Drives an answer card grid with sticky group headers. Each QuestionWrapper's groupIndex is its
 * header id, the header title is looked up at that index in the separate itemsOfGroup list, and
 * each cell shows the question's number styled by whether it has been answered. Tapping a cell
 * posts a jump message on the default EventBus with the cell position and a 1-based group index,
 * so navigation is left to whichever subscriber receives it. ThemePlugin colours are applied on
 * every header and cell bind.
 */
package com.android.tiku.pharmacist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.message.CommonMessage;
import com.android.tiku.pharmacist.common.ui.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.android.tiku.pharmacist.model.wrapper.QuestionWrapper;
import com.android.tiku.pharmacist.theme.ThemePlugin;

import de.greenrobot.event.EventBus;

import java.util.List;

public class QuestionAnswerCardHeadersGridViewAdapter extends BaseAdapter implements
        StickyGridHeadersSimpleAdapter {

    /**
     * Public and held by reference; the order of this list sets both the cell numbers and the
     * positions sent in jump messages.
     */
    public List<QuestionWrapper> mItems;
    /**
     * Source of header titles, indexed by groupIndex; a null or empty list hides the body of every
     * header.
     */
    private List<QuestionWrapper> itemsOfGroup;
    private LayoutInflater mInflater;
    private int mHeaderResId, mItemResId;
    private int type;
    private Context context;

    public QuestionAnswerCardHeadersGridViewAdapter(Context context, List<QuestionWrapper> items, List<QuestionWrapper> itemsOfGroup, int type, int headerResId,
                                                    int itemResId) {
        this.context = context;
        this.type = type;
        init(context, items, itemsOfGroup, headerResId, itemResId);
    }

    private void init(Context context, List<QuestionWrapper> items, List<QuestionWrapper> itemsOfGroup, int headerResId, int itemResId) {
        mItems = items;
        this.itemsOfGroup = itemsOfGroup;
        mHeaderResId = headerResId;
        mItemResId = itemResId;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * The group index doubles as the header id, and items sharing it are expected to be adjacent
     * in mItems.
     */
    @Override
    public long getHeaderId(int position) {
        return mItems.get(position).groupIndex;
    }

    /**
     * Holds the item whose header was bound last and is overwritten on every getHeaderView call;
     * getView declares its own local item that shadows this field.
     */
    private QuestionWrapper item;

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.header_question_answer_card, parent, false);
            holder = new HeaderViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_chapter);
            holder.bottom_divider = (View) convertView.findViewById(R.id.bottom_divider);
            holder.v_bottom_cushion = (View) convertView.findViewById(R.id.v_bottom_cushion);
            holder.v_top_cushion = (View) convertView.findViewById(R.id.v_top_cushion);
            holder.ll_answer_card_gv_header = (RelativeLayout) convertView.findViewById(R.id.ll_answer_card_gv_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        this.item = getItem(position);
        // With a group list present, the header is shown and its title is set only when groupIndex
        // is within range and both the group and its name are non-null; for example, groupIndex 2
        // with three groups reads itemsOfGroup.get(2).group.group_name. Otherwise the text view
        // keeps whatever it held before.
        if (itemsOfGroup != null && itemsOfGroup.size() > 0) {
            if (itemsOfGroup.size() > item.groupIndex) {
                if (itemsOfGroup.get(item.groupIndex).group != null && itemsOfGroup.get(item.groupIndex).group.group_name != null) {
                    holder.textView.setText(itemsOfGroup.get(item.groupIndex).group.group_name);
                }
            }
            holder.ll_answer_card_gv_header.setVisibility(View.VISIBLE);
        } else {
            holder.ll_answer_card_gv_header.setVisibility(View.GONE);
        }

        // These colours are applied after the visibility choice, on each bind, whether the header
        // is shown or hidden.
        ThemePlugin.getInstance().applyBackgroundColor(holder.ll_answer_card_gv_header, R.color.question_answer_card_title_text_bg_color);
        ThemePlugin.getInstance().applyTextColor(holder.textView, R.color.question_answer_card_title_text_color);
        ThemePlugin.getInstance().applyBackgroundColor(holder.textView, R.color.question_answer_card_bg_color);
        ThemePlugin.getInstance().applyBackgroundColor(holder.v_bottom_cushion, R.color.question_answer_card_bg_color);
        ThemePlugin.getInstance().applyBackgroundColor(holder.v_top_cushion, R.color.question_answer_card_bg_color);
        return convertView;
    }

    @Override
    public QuestionWrapper getItem(int position) {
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
            holder.btn_item = (TextView) convertView.findViewById(R.id.btn_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QuestionWrapper item = getItem(position);
        // isFinish starts true and any answer can clear it; its final value picks the answered or
        // the unanswered style.
        boolean isFinish = true;

                // With several answers, all of them must be filled, and the loop stops at the
                // first unfinished one. qtype 0 to 3 need at least one option answer, qtype 4 and
                // 5 need at least one non-empty blank, and any other qtype leaves the flag
                // unchanged. For example, one answer with options and one whose blanks are all
                // null or empty makes the cell unanswered.
                if (item.answers != null && item.answers.size() > 1) {
                    for (QuestionWrapper.Answer answer : item.answers) {
                        if (!isFinish) {
                            break;
                        }
                        switch (answer.qtype) {
                            // option-based questions
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                if (answer.optionAnswers == null || answer.optionAnswers.size() <= 0) {
                                    isFinish = false;
                                }
                                break;
                            // fill-in questions
                            case 4:
                            // A fill-in answer starts unfinished and becomes finished at the first
                            // blank that is non-null and non-empty; an absent or zero-length
                            // blanks array stays unfinished.
                            case 5:
                                isFinish = false;
                                if (answer.blankAnswers != null && answer.blankAnswers.length > 0) {
                                    for (int i = 0; i < answer.blankAnswers.length; i++) {
                                        if (answer.blankAnswers[i] != null && !answer.blankAnswers[i].isEmpty()) {
                                            isFinish = true;
                                            break;
                                        }
                                    }
                                }
                                break;
                        }
                    }
                } else if (item.answers != null && item.answers.size() > 0 && item.answers.get(0) != null) {
                    QuestionWrapper.Answer answer = item.answers.get(0);
                    switch (answer.qtype) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            if (answer.optionAnswers == null || answer.optionAnswers.size() <= 0) {
                                isFinish = false;
                            }
                            break;
                        case 4:
                        case 5:
                            isFinish = false;
                            if (answer.blankAnswers != null && answer.blankAnswers.length > 0) {
                                for (int i = 0; i < answer.blankAnswers.length; i++) {
                                    if (answer.blankAnswers[i] != null && !answer.blankAnswers[i].isEmpty()) {
                                        isFinish = true;
                                        break;
                                    }
                                }
                            }
                            break;
                    }
                } else {
                    isFinish = false;
                }
        // Answered cells get their drawable and text colour only through ThemePlugin; unanswered
        // cells get them through ThemePlugin and then also set directly on the view.
        if (isFinish) {
            ThemePlugin.getInstance().applyBackgroundDrawable(holder.btn_item, R.drawable.selector_answer_card_item_answered).applyTextColor(holder.btn_item, R.color.text_answer_answered);
        } else {
            ThemePlugin.getInstance().applyBackgroundDrawable(holder.btn_item, R.drawable.selector_answer_card_item_not_answered).applyTextColor(holder.btn_item, R.color.text_answer_not_answered);
            holder.btn_item.setBackgroundResource(R.drawable.selector_answer_card_item_not_answered);
            holder.btn_item.setTextColor(context.getResources().getColor(R.color.text_answer_not_answered));
        }
        // Cells are numbered by adapter position plus one across all groups, without restarting
        // per group: position 12 shows 13.
        holder.btn_item.setText(String.valueOf(position + 1));
        // A new listener is set on each bind, so a recycled cell reports its current position; it
        // captures the local item and sends groupIndex plus one, so group 0 arrives as 1.
        holder.btn_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.QUESTION_ANSWER_CARD_ITEM_JUMP)
                        .put("position", (int) position).put("group_index", item.groupIndex + 1));

            }
        });
        return convertView;
    }

    protected class ViewHolder {
        public TextView btn_item;
    }

    protected class HeaderViewHolder {
        public TextView textView;
        public View bottom_divider;
        public View v_bottom_cushion;
        public View v_top_cushion;
        public RelativeLayout ll_answer_card_gv_header;
    }
}
