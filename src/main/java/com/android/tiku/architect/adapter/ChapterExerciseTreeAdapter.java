/*
 * Shows a tree of chapters and knowledge points as a flat ListView. loadTree turns the model list
 * into sorted Nodes via TreeHelper, totals their counts and keeps the visible ones in
 * visibleNodes, which drives getCount, getItem and getView. A click on a row toggles that node's
 * expansion, rebuilds visibleNodes from the full node list, redraws, then tells the optional tree
 * listener. The practice icon in each row reports to the optional practice listener. loadTree must
 * run before bindNodeObjects, which searches the full list.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.architect.common.ui.tree.Node;
import com.android.tiku.architect.common.ui.tree.TreeHelper;
import com.android.tiku.architect.common.ui.tree.TreeNodeView;
import com.android.tiku.architect.model.view.ExerciseTreeModel;
import com.android.tiku.architect.model.view.ExerciseTreeModel.ChapterOrKnowledge;
import com.android.tiku.architect.utils.DpUtils;
import com.android.tiku.pharmacist.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 构造树
 */
public class ChapterExerciseTreeAdapter extends BaseAdapter {

    private final int maxDepth = 100;

    /**
     * Holds every node of the tree in TreeHelper's order and stays null until loadTree runs;
     * visibleNodes is rebuilt from it.
     */
    private List<Node> nodes;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Id of the item to mark with the continue label. It starts at 0, so before it is set any item
     * whose id is 0 shows the marker.
     */
    private int continueChapterId;
    private ListView listView;
    /**
     * Passed to TreeHelper.getSortedNodes to build the tree.
     */
    private int rootId;

    public void setContinueChapterId(int continueChapterId) {
        this.continueChapterId = continueChapterId;
    }

    /**
     * 点击整个item打开/关闭树
     */
    OnTreeNodeClickListener nodeClickListener;

    /**
     * 点击树节点item的练习按钮
     */
    OnPracticeClickListener practiceClickListener;

    public interface OnTreeNodeClickListener {
        /**
         * 树节点点击监听器
         * @param node 被点击的节点
         * @param position  在可见范围内的位置
         */
        void onTreeNodeClick(Node node, int position);
    }

    public interface OnPracticeClickListener {
        /**
         * 练习点击
         * @param practiceObj 章节练习对象
         * @param position 在可见范围内的位置
         */
        void onPracticeClick(ChapterOrKnowledge practiceObj, int position);
    }

    /**
     * 当前能从视图看到或者用户可操作的节点
     */
    List<Node> visibleNodes = new ArrayList<Node>();

    public ChapterExerciseTreeAdapter(ListView listView, Context context, int rootId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.rootId = rootId;
        this.listView = listView;
    }

    /**
     * Runs three steps on one list: sort into nodes, total the counts over them, then filter the
     * visible subset. It does not call notifyDataSetChanged itself. If TreeHelper throws
     * IllegalAccessException, the stack trace is printed and no click listener is installed; nodes
     * may already hold the new list while visibleNodes keeps its old value.
     */
    public void loadTree(List<ExerciseTreeModel> result) throws NullPointerException{
        try {
            nodes = TreeHelper.getSortedNodes(result, rootId);
            TreeHelper.countCorrectAndTotal(nodes);
            visibleNodes = TreeHelper.filterVisibleNode(nodes);
            this.inflater = LayoutInflater.from(context);
            // Each call installs a fresh item click listener on the ListView, replacing any
            // earlier one.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //转换
                    int targetPos = toPosition(position);
                    // The tree listener receives the node read from visibleNodes after toggleNode
                    // has rebuilt that list.
                    toggleNode(targetPos);
                    if (nodeClickListener != null)
                        nodeClickListener.onTreeNodeClick(visibleNodes.get(targetPos), targetPos);
                }
            });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the data object of each node that matches an entry in result; entries with no
     * matching node are skipped.
     */
    public void bindNodeObjects(List<ExerciseTreeModel> result) {
        for (ExerciseTreeModel etr : result) {
            Node node = findNode(etr.data);
            if (node != null)
                node.setObj(etr.data);
        }
    }

    /**
     * Knowledge entries match on knowledge_id, and chapters on the long value of id. The first
     * match in nodes order is returned, or null if none matches. Each node's obj must be a
     * ChapterOrKnowledge, or the cast throws.
     */
    private Node findNode(ExerciseTreeModel.ChapterOrKnowledge data) {
        if (data.isKnowledge()) {
            for (Node node : nodes)
                if (((ChapterOrKnowledge)node.getObj()).knowledge_id == data.knowledge_id)
                    return node;
        } else {
            for (Node node : nodes)
                if (((ChapterOrKnowledge)node.getObj()).id.longValue() == data.id.longValue())
                    return node;
        }

        return null;
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Node node = visibleNodes.get(position);
        final ChapterOrKnowledge obj = (ChapterOrKnowledge)node.getObj();
        ViewHolder holder = null;

        if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_chapter_exercise_tree, parent, false);
            holder = new ViewHolder();
            holder.treeNodeView = (TreeNodeView) convertView.findViewById(R.id.rlyt_navi);
            holder.practiceIcon = (ImageView) convertView.findViewById(R.id.iv_practice);
            holder.dividerView= convertView.findViewById(R.id.dividing_line);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pro_capacity_progress);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_countratio);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.llyt_item);
            // The second lookup replaces the first, so itemLayout is the rlyt_container_2 view and
            // the padding set below goes to it.
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rlyt_container_2);
            holder.continueText = (TextView) convertView.findViewById(R.id.tv_continue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // A recycled row carries the previous node's state, so the tree view is reset before the
        // level, last, state and start flags are applied.
        holder.treeNodeView.reset();
        holder.treeNodeView.setLevel(node);
        holder.treeNodeView.isLast(node.isLast());
        holder.treeNodeView.setState(node);
        holder.treeNodeView.isStart(node.isStart());

        // Only the last node shows the divider line.
        if (node.isLast())
            holder.dividerView.setVisibility(View.VISIBLE);
        else
            holder.dividerView.setVisibility(View.GONE);

        if (!obj.isKnowledge()) {
            bindProgress(holder, obj);
            // Chapters for which isFirstChapter holds are bold with no left padding, and other
            // chapters get 9dp of left padding. Chapter titles may wrap, while knowledge titles
            // below stay on one line, end in an ellipsis when cut, and are prefixed with "知识点 ".
            if (obj.isFirstChapter()) {
                holder.titleText.setTypeface(null, Typeface.BOLD);
                holder.itemLayout.setPadding(0, 0, 0, 0);
            } else {
                holder.titleText.setTypeface(null, Typeface.NORMAL);
                holder.itemLayout.setPadding((int)DpUtils.dpToPx(context.getResources(), 9), 0, 0, 0);
            }
            holder.titleText.setSingleLine(false);
            holder.titleText.setText(obj.name);
            holder.treeNodeView.getLayoutParams().height = (int)DpUtils.dpToPx(context.getResources(), 100);
        } else {
            bindProgress(holder, obj);
            holder.titleText.setTypeface(null, Typeface.NORMAL);
            holder.titleText.setSingleLine(true);
            holder.titleText.setEllipsize(TextUtils.TruncateAt.END); // 最多1行
            holder.itemLayout.setPadding((int)DpUtils.dpToPx(context.getResources(), 9), 0, 0, 0);
            holder.titleText.setText("知识点 " + obj.name);
            holder.treeNodeView.getLayoutParams().height = (int)DpUtils.dpToPx(context.getResources(), 100);
        }

        // obj.id is unboxed here for knowledge items too, so every item needs a non-null id.
        if (obj.id.intValue() == continueChapterId) {
            holder.continueText.setVisibility(View.VISIBLE);
            holder.practiceIcon.setImageResource(R.mipmap.home_tree_pen_continue_normal);
        } else {
            holder.continueText.setVisibility(View.GONE);
            holder.practiceIcon.setImageResource(R.drawable.selector_btn_practice);
        }

        // A new listener is set on every bind, so it captures this row's current obj and position
        // rather than those of an earlier item.
        holder.practiceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (practiceClickListener != null)
                    practiceClickListener.onPracticeClick(obj, position);
            }
        });

        return convertView;
    }

    /**
     *  展开/收起指定位置的节点
     *
     * @param position 在可见范围内的位置
     */
    public void toggleNode(int position) {
        Node targetNode = visibleNodes.get(position);
        if (targetNode == null || targetNode.isLeaf())
            return;

        targetNode.setExpand(!targetNode.isExpand());
        visibleNodes = TreeHelper.filterVisibleNode(nodes);
        notifyDataSetChanged();
    }

    private void bindProgress(ViewHolder holder, ChapterOrKnowledge obj) {
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.countText.setVisibility(View.VISIBLE);
        // Null counts become 0. For example, question_total 20 and done_total 5 give a bar with
        // max 20 filled to 5 and the text "5/20".
        int total = obj.question_total != null ? obj.question_total.intValue() : 0;
        int done = obj.done_total != null ? obj.done_total.intValue() : 0;
        holder.progressBar.setMax(total);
        holder.progressBar.setProgress(done);
        holder.countText.setText(done + "/" + total);
    }

    /**
     * Returns the position unchanged, so a clicked row index is used directly as an index into
     * visibleNodes.
     */
    public int toPosition(int position) {
        return position;
    }

    private final class ViewHolder {
        TreeNodeView treeNodeView;
        ImageView practiceIcon;
        ProgressBar progressBar;
        TextView countText;
        TextView titleText;
        RelativeLayout itemLayout;
        View dividerView;
        TextView continueText;
    }

    public void setNodeClickListener(OnTreeNodeClickListener listener) {
        this.nodeClickListener = listener;
    }

    public void setPracticeClickListener(OnPracticeClickListener listener) {
        this.practiceClickListener = listener;
    }
}
