/*
 * Backs a sticky-header grid answer card in which each QuestionWrapper is one numbered cell and
 * cells are grouped under headers by the wrapper's groupIndex. getHeaderId returns that
 * groupIndex, and getHeaderView uses the same index to look up the group title in groupItems.
 * getView styles each cell as answered or not answered from the wrapper's answers. A tap on a cell
 * posts a QUESTION_ANSWER_CARD_ITEM_JUMP message on the default EventBus with the cell position
 * and a group number. Both view methods reuse views through a holder kept in the view tag, and the
 * ThemePlugin singleton applies the colours.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.ui.question.BasePanel;
import com.android.tiku.architect.common.ui.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class QuestionAnswerCardHeadersGridViewAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    /**
     * Every position passed to the view methods and to getWrapper indexes into this list.
     */
    public List<QuestionWrapper> items;
    private LayoutInflater inflater;
    private int columnCount;
    private int rowCount;
    private Context context;
    private int selectedPosition;
    /**
     * The element at index groupIndex supplies the header title for that group. The list may be
     * null or empty, and then the header layout is hidden.
     */
    private List<QuestionWrapper> groupItems;

    /**
     * Holds the wrapper of the last header drawn and is overwritten on each getHeaderView call.
     */
    private QuestionWrapper currentWrapper;

    public QuestionAnswerCardHeadersGridViewAdapter(Context context, List<QuestionWrapper> items,
            List<QuestionWrapper> groupItems, int selectedPosition, int columnCount, int rowCount) {
        this.context = context;
        this.selectedPosition = selectedPosition;
        initialize(context, items, groupItems, columnCount, rowCount);
    }

    @Override
    public Object getItem(int position) {
        return getWrapper(position);
    }

    /**
     * Returning false tells the grid to ask isEnabled for each position instead of assuming that
     * all items are enabled.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Cells that return the same groupIndex are placed under the same header.
     */
    @Override
    public long getHeaderId(int position) {
        return items.get(position).groupIndex;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.header_question_answer_card, parent, false);
            holder = new HeaderViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_chapter);
            holder.bottomDivider = convertView.findViewById(R.id.bottom_divider);
            holder.bottomCushion=convertView.findViewById(R.id.v_bottom_cushion);
            holder.topCushion=convertView.findViewById(R.id.v_top_cushion);
            holder.headerLayout=(RelativeLayout)convertView.findViewById(R.id.ll_answer_card_gv_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        currentWrapper = getWrapper(position);
        // With no group list the header layout is hidden. When groupIndex is past the end of
        // groupItems, or the group has no name, the layout stays visible and the title keeps
        // whatever text the reused view already had.
        if(groupItems!=null&&groupItems.size()>0){
            if(groupItems.size()>currentWrapper.groupIndex){
                if (groupItems.get(currentWrapper.groupIndex).group != null
                        && groupItems.get(currentWrapper.groupIndex).group.group_name != null) {
                    holder.titleView.setText(groupItems.get(currentWrapper.groupIndex).group.group_name);
                }
            }
            holder.headerLayout.setVisibility(View.VISIBLE);
        }else{
            holder.headerLayout.setVisibility(View.GONE);
        }

        // Colours are applied on each call, so recycled headers follow the current theme.
        ThemePlugin.getInstance().setBackgroundColor(holder.headerLayout, R.color.question_answer_card_title_text_bg_color);
        ThemePlugin.getInstance().setTextColor(holder.titleView, R.color.question_answer_card_title_text_color);
        ThemePlugin.getInstance().setBackgroundColor(holder.titleView, R.color.question_answer_card_bg_color);
        ThemePlugin.getInstance().setBackgroundColor(holder.bottomCushion, R.color.question_answer_card_bg_color);
        ThemePlugin.getInstance().setBackgroundColor(holder.topCushion, R.color.question_answer_card_bg_color);
        return convertView;
    }

    public QuestionWrapper getWrapper(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_question_answer_card, parent, false);
            holder = new ViewHolder();
            holder.button = (TextView) convertView.findViewById(R.id.btn_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final QuestionWrapper wrapper = getWrapper(position);

        // True means the cell is drawn in the answered style; the variable is used only for that
        // choice.
        boolean hasBottomDivider = false;
        // A wrapper with several answers counts as answered only if every answer passes the check
        // for its type.
        if (wrapper.answers != null && wrapper.answers.size() > 1) {
            // 1. question 答案或子答案未全部作答：显示未作答样式
            hasBottomDivider = true;
            boolean isAllAnser = true;
            for (QuestionWrapper.Answer answer : wrapper.answers) {
                // Stops at the first failing answer; the continue after a failed choice check
                // reaches this break on the next pass.
                if (!isAllAnser) break;
                switch (answer.qtype) {
                    case BasePanel.TYPE_SINGLE_CHOICE:
                    case BasePanel.TYPE_MULT_CHOICE:
                    case BasePanel.TYPE_INDEFINITE_TERM_CHOICE:
                    case BasePanel.TYPE_JUDGING:
                        if (answer.optionAnswers == null || answer.optionAnswers.isEmpty()) {
                            isAllAnser = false;
                            continue;
                        }
                        break;
                    case BasePanel.TYPE_COMPLETION:
                    case BasePanel.TYPE_SHORT_ANSWER:
                        // With blanks {null, "", "x"} the third entry makes the answer pass; an
                        // array holding only null or empty strings fails it.
                        if (answer.blankAnswers == null || answer.blankAnswers.length <= 0) {
                            isAllAnser = false;
                        } else {
                            // 任一空已填写即视为已作答
                            isAllAnser = false;
                            for (int index = 0; index < answer.blankAnswers.length; index++) {
                                if (answer.blankAnswers[index] != null && !answer.blankAnswers[index].isEmpty()) {
                                    isAllAnser = true;
                                    break;
                                }
                            }
                        }
                        break;
                    // Other question types leave the result unchanged.
                    default:
                        break;
                }
            }
            hasBottomDivider = isAllAnser;
        } else if (wrapper.answers != null && wrapper.answers.size() > 0&& wrapper.answers.get(0) != null) {
            // 2. 小题  根据答案对象的类型
            QuestionWrapper.Answer answer = wrapper.answers.get(0);
            // With exactly one answer, and that answer not null, it alone decides the style; a
            // null or empty answers list leaves the cell not answered.
            switch (answer.qtype) {
                case BasePanel.TYPE_SINGLE_CHOICE:
                case BasePanel.TYPE_MULT_CHOICE:
                case BasePanel.TYPE_INDEFINITE_TERM_CHOICE:
                case BasePanel.TYPE_JUDGING:
                    if (answer.optionAnswers == null || answer.optionAnswers.isEmpty()) {
                        break;
                    }
                    hasBottomDivider = true;
                    break;
                case BasePanel.TYPE_COMPLETION:
                case BasePanel.TYPE_SHORT_ANSWER:
                    // An answer with no blanks leaves the cell not answered; otherwise one filled
                    // string is enough.
                    if (answer.blankAnswers == null || answer.blankAnswers.length <= 0) {

                    } else {
                        boolean isAllAnser = false;
                        for (int index = 0; index < answer.blankAnswers.length; index++) {
                            if (answer.blankAnswers[index] != null && !answer.blankAnswers[index].isEmpty()) {
                                isAllAnser = true;
                                break;
                            }
                        }
                        hasBottomDivider = isAllAnser;
                    }
                    break;
                // Any other question type is shown as answered.
                default:
                    hasBottomDivider = true;
                    break;
            }
        }
        if(hasBottomDivider){
            ThemePlugin.getInstance().setBackgroundDrawable(holder.button,R.drawable.selector_answer_card_item_answered) .setTextColor(holder.button, R.color.text_answer_answered);
        }else{
            ThemePlugin.getInstance().setBackgroundDrawable(holder.button,R.drawable.selector_answer_card_item_not_answered) .setTextColor(holder.button, R.color.text_answer_not_answered);
            holder.button.setBackgroundResource(R.drawable.selector_answer_card_item_not_answered);
            holder.button.setTextColor(context.getResources().getColor(R.color.text_answer_not_answered));
        }

        // Cells are numbered from 1, so position 0 shows "1".
        holder.button.setText(String.valueOf(position + 1));

        // A new listener on each bind captures this position and wrapper, so recycled cells post
        // their current values. group_index is sent one-based, so groupIndex 0 is posted as 1.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新当前的页码
                EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.QUESTION_ANSWER_CARD_ITEM_JUMP)
                        .put("position", position)
                        .put("group_index", wrapper.groupIndex + 1));
            }
        });
        return convertView;
    }

    /**
     * Stores the lists and grid size and creates the inflater that both view methods use.
     */
    private void initialize(Context context, List<QuestionWrapper> items, List<QuestionWrapper> groupItems,
            int columnCount, int rowCount) {
        this.items = items;
        this.groupItems = groupItems;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Holds the single numbered cell view, found once when the cell is inflated.
     */
    protected class ViewHolder {
        public TextView button;

        ViewHolder() {
        }
    }

    /**
     * Keeps the header's views, so getHeaderView looks them up only once per inflated header.
     */
    protected class HeaderViewHolder {
        public TextView titleView;
        public RelativeLayout headerLayout;
        public View bottomDivider;
        public View bottomCushion;
        public View topCushion;
    }
}
