/*
 * Fills each row of the report page's chapter/knowledge tree with the node's tree guide, name, a
 * coloured "correct/total, percent" summary and a progress bar. TreeListViewAdapter owns the tree
 * and calls getConvertView for each visible node. This class only binds the row, so every node's
 * object must be a ReportTreeModel.ChapterOrKnowledge. buildDesc turns that object's correct and
 * total counts into the summary text.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;
import com.android.tiku.architect.common.ui.tree.Node;
import com.android.tiku.architect.common.ui.tree.TreeListViewAdapter;
import com.android.tiku.architect.common.ui.tree.TreeNodeBlackView;
import com.android.tiku.architect.model.view.ReportTreeModel;
import com.android.tiku.architect.theme.ThemePlugin;

import java.util.List;

/**
 * 报告页的树形列表树形adapter
 */
public class ReportTreeViewAdapter extends TreeListViewAdapter {


    /**
     * Hands the list view, data and default expand level straight to TreeListViewAdapter; the
     * declared checked exceptions are those of that constructor.
     */
    public ReportTreeViewAdapter(ListView mTree, Context context, List datas,
                                 int defaultExpandLevel) throws IllegalArgumentException,
            IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);

    }

    /**
     * Shifts a position back by one: position 1 becomes 0, and position 0 becomes -1, which is
     * below any valid index.
     */
    @Override
    public int correctPosition(int position) {
        return position - 1;
    }

    @Override
    public View getConvertView(Node node, int position, View convertView,
                               ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row is inflated and its views are looked up once, then cached in the tag so
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_report_tree, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.container = convertView.findViewById(R.id.rlyt_container);
            viewHolder.nodeView = (TreeNodeBlackView) convertView.findViewById(R.id.rlyt_navi);
            viewHolder.dividing_line = convertView.findViewById(R.id.dividing_line);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.tv_correct_count);
            viewHolder.correctPb = (ProgressBar) convertView.findViewById(R.id.pro_capacity_progress);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 重置
        viewHolder.nodeView.reset();
        // These run after reset() on a possibly recycled row and give the guide view this node's
        // level, last flag, state and start flag.
        viewHolder.nodeView.setLevel(node);
        viewHolder.nodeView.isLast(node.isLast());
        viewHolder.nodeView.setState(node);
        viewHolder.nodeView.isStart(node.isStart());

        // Any node object other than ChapterOrKnowledge throws ClassCastException here.
        ReportTreeModel.ChapterOrKnowledge chapterOrKnowledge = (ReportTreeModel.ChapterOrKnowledge) node.getObj();
        viewHolder.title.setText(chapterOrKnowledge.name);
        // INVISIBLE rather than GONE keeps the divider's space, so non-last rows keep the same
        // height.
        if (node.isLast()) {
            viewHolder.dividing_line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividing_line.setVisibility(View.INVISIBLE);
        }
        viewHolder.desc.setText(buildDesc(chapterOrKnowledge.correct, chapterOrKnowledge.total));
        // Theme resources are reapplied on every bind, so a recycled row follows the current
        // theme.
        ThemePlugin.getInstance().applyTextColor(viewHolder.title, R.color.report_tree_item_tv);
        // The bar's max is the total count, so 3 correct of 4 fills three quarters of the bar.
        viewHolder.correctPb.setMax(chapterOrKnowledge.total);
        viewHolder.correctPb.setProgress(chapterOrKnowledge.correct);
        ThemePlugin.getInstance().applyProgressDrawable(viewHolder.correctPb, R.drawable.tree_item_horizontal_progressbar);

        ThemePlugin.getInstance().applyBackgroundColor(viewHolder.container, R.color.report_grid_bg);
        ThemePlugin.getInstance().applyBackgroundColor(viewHolder.dividing_line, R.color.report_grid_header_divider);

        return convertView;
    }

    /**
     * With correct 3 and total 4 the text is "答对 3/4 正确率75%"; with 1 of 3 the 33.33 is truncated
     * to 33. The division is in float, so total 0 does not throw: 0/0 is NaN and casts to 0, while
     * a non-zero count over 0 is infinity and casts to Integer.MAX_VALUE.
     */
    public SpannableString buildDesc(int correct, int total) {
        String correctFormatStr = correct + "/" + total;
        int percent = (int) (correct / (total * 1.0f) * 100);
        String correctPercent = percent + "%";
        String res = "答对 " + correctFormatStr + " " + "正确率" + correctPercent;
        SpannableString result = new SpannableString(res);
        // indexOf takes the first match. The fraction always starts right after the
        // three-character prefix, and only the percent string contains %, so both spans land on
        // the intended text.
        result.setSpan(
                new ForegroundColorSpan(0xFFFF6C00),
                res.indexOf(correctFormatStr),
                res.indexOf(correctFormatStr) + correctFormatStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(
                new ForegroundColorSpan(0xFFFF6C00),
                res.indexOf(correctPercent),
                res.indexOf(correctPercent) + correctPercent.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    private final class ViewHolder {
        View container;
        TreeNodeBlackView nodeView;
        View dividing_line;
        TextView title;
        TextView desc;
        ProgressBar correctPb;
    }
}
