/*
 * Draws rows of a chapter and knowledge-point tree on top of TreeListViewAdapter, which supplies
 * the inherited node lists, inflater and context used here. Each row's node carries an
 * ExerciseTreeModel.ChapterOrKnowledge. Chapters get a wrapping title that is bold and unindented
 * at the first chapter level, and indented 9dp otherwise. Knowledge points get a single-line,
 * end-ellipsized title prefixed with "知识点 ". Every row shows done/total progress and a practice
 * button that reports the item and its list position to the listener, if one is set.
 */
package com.android.tiku.pharmacist.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.ui.tree.Node;
import com.android.tiku.pharmacist.common.ui.tree.TreeListViewAdapter;
import com.android.tiku.pharmacist.common.ui.tree.TreeNodeView;
import com.android.tiku.pharmacist.model.view.ExerciseTreeModel;
import com.android.tiku.pharmacist.utils.DpUtils;

import java.util.List;

public class ExerciseTreeAdapter extends TreeListViewAdapter {
    /**
     * Row height in dp, applied to the node view of every row, chapter or knowledge point.
     */
    private final int NODE_HEIGHT_DP = 100;
    private OnPracticeClickListener mOnPracticeClickListener;

    /**
     * Hands the list view, data and default expand level to TreeListViewAdapter, whose constructor
     * can throw the two declared exceptions.
     */
    public ExerciseTreeAdapter(ListView mTree, Context context, List datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating against parent without attaching gives the row the parent's layout params,
            // while the ListView stays responsible for adding it.
            convertView = mInflater.inflate(R.layout.item_chapter_exercise_tree, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nodeView = (TreeNodeView) convertView.findViewById(R.id.rlyt_navi);
            viewHolder.iv_practice = (ImageView) convertView.findViewById(R.id.iv_practice);
            viewHolder.dividing_line = convertView.findViewById(R.id.dividing_line);
            viewHolder.pb = (ProgressBar) convertView.findViewById(R.id.pro_capacity_progress);
            viewHolder.count = (TextView) convertView.findViewById(R.id.tv_countratio);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.llyt_item);
            viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rlyt_container_2);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The node view is reset before its level, last, state and start flags are set for this
        // node, because a recycled row may have been drawn for a different node.
        viewHolder.nodeView.reset();
        viewHolder.nodeView.setLevel(node);
        viewHolder.nodeView.isLast(node.isLast());
        viewHolder.nodeView.setState(node);
        viewHolder.nodeView.isStart(node.isStart());

        // Every node's object must be a ChapterOrKnowledge, or this cast throws
        // ClassCastException.
        final ExerciseTreeModel.ChapterOrKnowledge obj = (ExerciseTreeModel.ChapterOrKnowledge) node.getObj();
        // The dividing line is shown only under nodes flagged as last, and it is hidden explicitly
        // otherwise for recycled rows.
        if (node.isLast()) {
            viewHolder.dividing_line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividing_line.setVisibility(View.GONE);
        }
        if (!obj.isKnowledge()) {
            setQuestionCount(viewHolder, obj);
            //是否加粗
            if (obj.isFirstChapter()) {
                viewHolder.title.setTypeface(null, Typeface.BOLD);
                viewHolder.contentLayout.setPadding(0, 0, 0, 0);
            } else {
                viewHolder.title.setTypeface(null, Typeface.NORMAL);
                viewHolder.contentLayout.setPadding((int) DpUtils.dp2px(mContext.getResources(), 9), 0, 0, 0);
            }
            viewHolder.title.setSingleLine(false);
            viewHolder.title.setText(obj.name);
            // The height is written straight into the existing layout params rather than by
            // replacing them.
            viewHolder.nodeView.getLayoutParams().height = (int) DpUtils.dp2px(mContext.getResources(), NODE_HEIGHT_DP);
        } else {
            setQuestionCount(viewHolder, obj);
            viewHolder.title.setTypeface(null, Typeface.NORMAL);
            viewHolder.title.setSingleLine(true);
            viewHolder.title.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.contentLayout.setPadding((int) DpUtils.dp2px(mContext.getResources(), 9), 0, 0, 0);
            viewHolder.title.setText("知识点 " + obj.name);
            viewHolder.nodeView.getLayoutParams().height = (int) DpUtils.dp2px(mContext.getResources(), NODE_HEIGHT_DP);
        }
        // The listener is rebuilt on each bind so obj and position match the row now shown. With
        // no listener set, taps do nothing.
        viewHolder.iv_practice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnPracticeClickListener != null) {
                    mOnPracticeClickListener.onPracticeClick(obj, position);
                }
            }
        });
        return convertView;
    }

    /**
     * A null total or done count is treated as 0. For example, question_total 40 with done_total
     * null gives max 40, progress 0 and "0/40", while both null give "0/0".
     */
    private void setQuestionCount(ViewHolder viewHolder, ExerciseTreeModel.ChapterOrKnowledge obj) {
        viewHolder.pb.setVisibility(View.VISIBLE);
        viewHolder.count.setVisibility(View.VISIBLE);
        int total = 0;
        int done = 0;
        if (obj.question_total != null) {
            total = obj.question_total;
        }
        if (obj.done_total != null) {
            done = obj.done_total;
        }
        viewHolder.pb.setMax(total);
        viewHolder.pb.setProgress(done);
        viewHolder.count.setText(done + "/" + total);
    }

    public void setOnPracticeClickListener(OnPracticeClickListener onPracticeClickListener) {
        mOnPracticeClickListener = onPracticeClickListener;
    }

    /**
     * Empties both the full node list and the visible one, then redraws, so the tree shows no rows
     * until new data is loaded.
     */
    public void clear() {
        mAllNodes.clear();
        mNodes.clear();
        notifyDataSetChanged();
    }

    private final class ViewHolder {
        TreeNodeView nodeView;
        ImageView iv_practice;
        View dividing_line;

        ProgressBar pb;
        TextView count;
        TextView title;
        RelativeLayout contentLayout;
        RelativeLayout contentLayout2;


    }

    /**
     * Called with the tapped row's item and its position in the visible list.
     */
    public interface OnPracticeClickListener {
        void onPracticeClick(ExerciseTreeModel.ChapterOrKnowledge chapterOrKnowledge, int position);
    }
}
