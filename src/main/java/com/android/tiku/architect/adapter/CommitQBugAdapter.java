/*
 * Backs a list of check boxes, one per option string, and records the checked ones as 1-based
 * positions. getView binds each recycled row to its option text and restores its checked state
 * from that record. onCheckedChanged then adds or removes the row's position as the user toggles
 * it. getSelectedPositions and getCheckedOptions read the record back in ascending order.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.android.tiku.pharmacist.R;

import java.util.ArrayList;
import java.util.Collections;

public class CommitQBugAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener{

    private Context context;
    private String[] options;
    /**
     * Holds the 1-based positions of checked options, in the order they were checked, until
     * getSelectedPositions sorts them.
     */
    private ArrayList<Integer> selectedPositions;

    public CommitQBugAdapter(Context context, String[] options) {
        this.context = context;
        this.options = options;
        selectedPositions = new ArrayList<>();
    }

    public ArrayList<Integer> getSelectedPositions() {
        // Sorts the adapter's own list in place and hands it out, so a caller that edits the
        // result changes the selection itself.
        Collections.sort(selectedPositions);
        return selectedPositions;
    }

    @Override
    public int getCount() {
        return options.length;
    }

    public String getOption(int position) {
        return options[position];
    }

    /**
     * The texts of the checked options, in option order (the positions kept are 1-based).
     */
    public ArrayList<String> getCheckedOptions() {
        ArrayList<String> checked = new ArrayList<>();
        for (Integer position : getSelectedPositions()) {
            // Stored positions are 1-based, so 1 is subtracted: checked rows 0 and 2 are kept as 1
            // and 3, which give options[0] and options[2].
            checked.add(getOption(position - 1));
        }
        return checked;
    }

    @Override
    public Object getItem(int position) {
        return getOption(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_commit_q_bug,parent,false);
            holder = new ViewHolder();
            holder.checkBox = (AppCompatCheckBox)convertView.findViewById(R.id.chtv_option);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        AppCompatCheckBox checkBox = holder.checkBox;
        checkBox.setText(getOption(position));
        // The listener is detached before the recycled box's state is restored; otherwise
        // setChecked would fire onCheckedChanged and add or remove a record for this row.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selectedPositions.contains(Integer.valueOf(position + 1)));

        checkBox.setOnCheckedChangeListener(this);
        //绑定当前选项的位置
        holder.position = position;
        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ViewHolder holder = (ViewHolder)buttonView.getTag();
        //选中加入记录，取消选中，去除记录（记录的是从1开始的序号）
        if (isChecked) {
            selectedPositions.add(Integer.valueOf(holder.position + 1));
        } else {
            // Boxing the value makes this remove(Object), which drops the matching entry; an int
            // argument would remove by index instead.
            selectedPositions.remove(Integer.valueOf(holder.position + 1));
        }
    }

    static class ViewHolder {
        int position;
        AppCompatCheckBox checkBox;
    }
}
