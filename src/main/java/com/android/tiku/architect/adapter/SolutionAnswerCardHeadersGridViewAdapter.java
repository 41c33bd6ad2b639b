/*
 * Drives an answer-card grid with sticky section headers. Each cell is a numbered button coloured
 * by whether its question was answered right, answered wrong or not answered, and cells that share
 * a groupIndex sit under one chapter header. Tapping a cell posts a jump message with its position
 * on the default EventBus rather than calling back directly. The constructor stores the mode and
 * then hands the list, the grid size and the context to bindData, which must run before any view
 * is built because it creates the inflater.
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
import com.android.tiku.architect.common.ui.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.android.tiku.architect.model.view.ReportQuestionItem;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SolutionAnswerCardHeadersGridViewAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    protected static final String TAG = SolutionAnswerCardHeadersGridViewAdapter.class.getSimpleName();

    private List<ReportQuestionItem> items;
    private LayoutInflater inflater;
    private int mode;

    private int columns;
    private int rows;
    private Context context;


    public SolutionAnswerCardHeadersGridViewAdapter(Context context, List<ReportQuestionItem> items, int mode,int columns , int rows) {
        this.mode = mode;

        bindData(context,items,columns,rows);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    public ReportQuestionItem getReportItem(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getReportItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning false tells the host list to ask isEnabled for each position. isEnabled is not
     * overridden here, so BaseAdapter returns true for every position.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_question_answer_card, parent, false);

            holder = new ViewHolder();
            holder.buttonView = (TextView) convertView.findViewById(R.id.btn_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReportQuestionItem item = getReportItem(position);
        // The label is childIndex plus one, so childIndex 0 shows "1".
        holder.buttonView.setText(String.valueOf(item.childIndex + 1));
        // isCorrect 2 marks a right answer. Any other value of 0 or above is styled as wrong, so 0
        // and 1 both get the wrong style, and a negative value is styled as not answered, with
        // grey text.
        if (item.isCorrect == 2) {
            holder.buttonView.setBackgroundResource(R.drawable.selector_report_grid_item_right);
            holder.buttonView.setTextColor(0xFFFFFFFF);
        } else if (item.isCorrect >= 0) {
            holder.buttonView.setBackgroundResource(R.drawable.selector_report_grid_item_wrong);
            holder.buttonView.setTextColor(0xFFFFFFFF);
        } else {
            holder.buttonView.setBackgroundResource(R.drawable.selector_answer_card_item_not_answered);
            holder.buttonView.setTextColor(0xFF9B989C);
        }
        // A new listener is set on every bind, so a recycled button posts its current position and
        // not the one it was created for.
        holder.buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.QUESTION_ANSWER_CARD_ITEM_JUMP)
                        .putValue("position", Integer.valueOf(position)));
            }
        });
        return convertView;
    }

    /**
     * The header id is the item's groupIndex, so items of the same chapter share a header. The
     * grid groups runs of equal ids, so the list is expected to be in group order.
     */
    @Override
    public long getHeaderId(int position) {
        return items.get(position).groupIndex;
    }

    /**
     * The position belongs to an item of the section, and that item's groupName becomes the
     * chapter title.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.header_question_answer_card, parent, false);

            holder = new HeaderViewHolder();
            holder.chapterText = (TextView) convertView.findViewById(R.id.tv_chapter);
            holder.bottomDivider = convertView.findViewById(R.id.bottom_divider);
            holder.bottomCushion = convertView.findViewById(R.id.v_bottom_cushion);
            holder.topCushion = convertView.findViewById(R.id.v_top_cushion);
            holder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.ll_answer_card_gv_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        ReportQuestionItem item = getReportItem(position);
        holder.chapterText.setText(item.groupName);
        // Only mode 5 shows the header bar. Every other mode collapses it with GONE, so it takes
        // no space.
        if (mode == 5) {
            holder.headerLayout.setVisibility(View.VISIBLE);
        } else {
            holder.headerLayout.setVisibility(View.GONE);
        }

        // Theme colours are applied again on every bind, so a recycled header follows the current
        // ThemePlugin theme.
        ThemePlugin.getInstance().setBackgroundColor(holder.headerLayout, R.color.question_answer_card_title_text_bg_color);
        ThemePlugin.getInstance().setTextColor(holder.chapterText, R.color.question_answer_card_title_text_color);
        ThemePlugin.getInstance().setBackgroundColor(holder.chapterText, R.color.question_answer_card_bg_color);
        ThemePlugin.getInstance().setBackgroundColor(holder.bottomCushion, R.color.question_answer_card_bg_color);
        ThemePlugin.getInstance().setBackgroundColor(holder.topCushion, R.color.question_answer_card_bg_color);

        return convertView;
    }

    /**
     * Sets the list and the inflater that both view methods rely on.
     */
    private void bindData(Context context, List<ReportQuestionItem> items, int columns, int rows) {
        this.items = items;
        this.columns = columns;
        this.rows = rows;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Holds the cell's button so a recycled cell skips findViewById.
     */
    protected class ViewHolder {
        public TextView buttonView;
    }

    protected class HeaderViewHolder {
        public TextView chapterText;
        public View topCushion;
        public View bottomCushion;
        public RelativeLayout headerLayout;
        public View bottomDivider;
    }

}
