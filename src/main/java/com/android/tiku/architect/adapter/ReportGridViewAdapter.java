/*
 * Feeds a sticky-header grid of report question cells. Each ReportQuestionItem supplies a group
 * index that getHeaderId returns, so items sharing it sit under one header drawn by getHeaderView,
 * while getView draws a numbered cell coloured by answer state. Headers show the item's group
 * name, or one fixed random exercise title once setIsRandomExercise(true) has been called, and
 * header colours come from ThemePlugin on every bind. The item list is held by reference, so a
 * caller that changes it has to refresh the grid itself. getHeaderIndexToItemCountMap gives
 * callers the number of cells in each group.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;
import com.android.tiku.architect.common.ui.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.android.tiku.architect.model.view.ReportQuestionItem;
import com.android.tiku.architect.theme.ThemePlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportGridViewAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    protected static final String TAG = ReportGridViewAdapter.class.getSimpleName();
    private List<ReportQuestionItem> mItems;
    private LayoutInflater mInflater;
    private int mHeaderResId, mItemResId;
    private Context mContext;
    private boolean mHasChangedTheme;
    private boolean mIsRandomExercise;
    private boolean mIsHomeWork;

    /**
     * All setup is delegated to init; the list must be non-null, because getCount calls size on it
     * directly.
     */
    public ReportGridViewAdapter(Context context,List<ReportQuestionItem> items,int headerResId,int itemResId) {
        init(context,items,headerResId,itemResId);
    }

    private void init(Context context,List<ReportQuestionItem> items,int headerResId,int itemResId) {
        mItems= items;
        mHeaderResId=headerResId;
        mItemResId=itemResId;
        mInflater=LayoutInflater.from(context);
        mContext=context;
    }

    /** 设置是否为随机练习 */
    public void setIsRandomExercise(boolean isRandomExercise) {mIsRandomExercise = isRandomExercise;}

    public void setHomeWork(boolean isHomeWork) {mIsHomeWork = isHomeWork;}

    // 表示所有的position对应的项是否都是可用的，有些情况下会有不可用的项。
    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the host view ask isEnabled per position; BaseAdapter's default
        // isEnabled returns true for each, so cells still respond to clicks.
        return false;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public long getHeaderId(int position) {
        // The group index doubles as the header id; the sticky-header grid groups positions by
        // this value, and items with the same id are expected to be adjacent in the list.
        return mItems.get(position).groupIndex;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // A fresh header gets its holder stored as the view tag; a recycled header reuses it, so
        // the findViewById lookups run once per inflated view.
        if (convertView==null){
            convertView=mInflater.inflate(R.layout.header,parent,false);
            holder=new HeaderViewHolder();

            holder.headerTv=(TextView)convertView.findViewById(R.id.tv_chapter);
            holder.top=convertView.findViewById(R.id.top_divider);
            holder.bottom=convertView.findViewById(R.id.bottom_divider);
            convertView.setTag(holder);
        }else{
            holder=(HeaderViewHolder)convertView.getTag();
        }

        // Theme colours are applied on each bind, so a recycled header picks up a theme change
        // made after it was inflated.
        initTheme(holder);

        ReportQuestionItem item=getItem(position);
        // Random exercises ignore the item's group name and show one fixed string from resources.
        if(mIsRandomExercise){
            holder.headerTv.setText(convertView.getContext().getResources().getString(R.string.smart_random_exercise));
        }else{
            holder.headerTv.setText(item.groupName);
        }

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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView=mInflater.inflate(R.layout.item,parent,false);
            holder=new ViewHolder();

            holder.itemTv=(TextView)convertView.findViewById(R.id.btn_item);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        ReportQuestionItem item=getItem(position);
        // childIndex is zero-based, so the label is one higher: childIndex 0 shows 1, childIndex 9
        // shows 10.
        holder.itemTv.setText(String.valueOf(item.childIndex+1));

        // isCorrect 2 counts as right; any other non-negative value, such as 0 or 1, counts as
        // wrong; a negative value counts as unanswered and gets grey text instead of white.
        if (item.isCorrect == 2){//答对
            holder.itemTv.setBackgroundResource(R.drawable.selector_report_grid_item_right);
            holder.itemTv.setTextColor(0XFFFFFFFF);
        }else if(item.isCorrect >=0 ){//答错
            holder.itemTv.setBackgroundResource(R.drawable.selector_report_grid_item_wrong);
            holder.itemTv.setTextColor(0XFFFFFFFF);
        }else{//未答
            holder.itemTv.setBackgroundResource(R.drawable.selector_report_grid_item_unanswer);
            holder.itemTv.setTextColor(0XFF9B989C);
        }

        return convertView;
    }

    /**
     * Paints both dividers plus the header background and text from colour resources through the
     * shared ThemePlugin instance.
     */
    private void initTheme(HeaderViewHolder holder) {
        ThemePlugin.getInstance().applyBackgroundColor(holder.top, R.color.report_grid_header_divider);
        ThemePlugin.getInstance().applyBackgroundColor(holder.bottom, R.color.report_grid_header_divider);
        ThemePlugin.getInstance().applyBackgroundColor(holder.headerTv, R.color.report_grid_header_bg);
        ThemePlugin.getInstance().applyTextColor(holder.headerTv, R.color.report_grid_header_tv);
    }

    protected class ViewHolder{
        public TextView itemTv;
    }
    protected class HeaderViewHolder{
        public TextView headerTv;
        public View top, bottom;
    }

    /**
     * Counts the items under each header id in one pass over all positions; for group indexes 0,
     * 0, 1 the map is {0=2, 1=1}. The long id is cast to int for the key, and an empty list gives
     * an empty map.
     */
    public Map<Integer,Integer> getHeaderIndexToItemCountMap(){
        Map<Integer,Integer> headerToItemCountMap=new HashMap<Integer,Integer>();
        for(int i=0;i<getCount();i++){
            int headerId=(int)getHeaderId(i);
            if (!headerToItemCountMap.containsKey(headerId)) {
                headerToItemCountMap.put(headerId, 1);
            }else{
                headerToItemCountMap.put(headerId, headerToItemCountMap.get(headerId)+1);
            }
        }
        return headerToItemCountMap;
    }

}
