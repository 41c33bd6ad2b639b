/*
 * Shows a list of Materiale entries as checkable text rows, each with the entry's name and its
 * isChecked flag. getView builds a MaterialeHolder for a fresh row and keeps it in the row tag.
 * setCheckedPosition rewrites the flags so that at most one entry is checked.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.android.tiku.architect.storage.bean.Materiale;
import com.android.tiku.pharmacist.R;

import java.util.List;

public class MaterialeAdapter extends BaseAdapter {

    private List<Materiale> materiales;

    private LayoutInflater inflater;

    public MaterialeAdapter(Context context, List<Materiale> materiales) {
        this.inflater = LayoutInflater.from(context);
        this.materiales = materiales;
    }

    public void setMateriales(List<Materiale> materiales) {
        this.materiales = materiales;
    }

    @Override
    public int getCount() {
        if (materiales != null) {
            Log.w("MaterialeAdapter", "getCount=" + materiales.size());
            return materiales.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return materiales.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.w("MaterialeAdapter", "getView=" + position);
        Materiale materiale = materiales.get(position);
        MaterialeHolder materialeHolder;
        // A recycled row without a tag is inflated again, because the holder can only come from
        // the tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_materiale_title, null);
            materialeHolder = new MaterialeHolder();
            materialeHolder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.ctv_materiale);
        } else {
            materialeHolder = (MaterialeHolder) convertView.getTag();
        }
        materialeHolder.checkedTextView.setChecked(materiale.isChecked);
        materialeHolder.checkedTextView.setText(materiale.getName());
        // The holder is stored on every call, which also covers rows made in the first branch.
        convertView.setTag(materialeHolder);
        return convertView;
    }

    class MaterialeHolder {
        CheckedTextView checkedTextView;
    }

    /**
     * Marks the given index as checked and clears every other entry; a position outside 0 to
     * size-1 leaves no entry checked. Rows show the new flags only when the list next redraws.
     */
    public void setCheckedPosition(int position) {
        for (int i = 0; i < materiales.size(); i++) {
            Materiale materiale = materiales.get(i);
            if (i != position) {
                materiale.isChecked = false;
            } else {
                materiale.isChecked = true;
            }

        }
    }
}
