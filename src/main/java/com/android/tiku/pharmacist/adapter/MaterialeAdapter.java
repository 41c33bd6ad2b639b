/*
 * Shows Materiale names as checkable rows, and setChecked leaves at most one entry checked.
 * getView copies each entry's isChecked flag onto its CheckedTextView, so the selection lives in
 * the data objects, not in the views. A null list is reported as empty by getCount. getCount and
 * getView each write a warning-level log line on every call.
 */
package com.android.tiku.pharmacist.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.storage.bean.Materiale;

import java.util.List;

public class MaterialeAdapter extends BaseAdapter {

    private List<Materiale> materiales;
    private LayoutInflater inflater;

    public MaterialeAdapter(Context context, List<Materiale> materiales) {
        inflater = LayoutInflater.from(context);
        this.materiales = materiales;
    }

    @Override
    public int getCount() {
        if (materiales!=null) {
            Log.w("MaterialeAdapter","getCount="+materiales.size());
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
        Log.w("MaterialeAdapter","getView="+position);
        Materiale materiale = materiales.get(position);
        MaterialeHolder holder;
        // A recycled view without a tag is treated like a missing one and inflated anew; in both
        // branches the holder is attached as the tag after binding.
        if (convertView == null || convertView.getTag() == null) {
            // Inflated without a parent, so the layout params declared on the row's root element
            // are not applied.
            convertView = inflater.inflate(R.layout.item_materiale_title, null);
            holder = new MaterialeHolder();
            holder.ctv_materiale = (CheckedTextView) convertView.findViewById(R.id.ctv_materiale);
        } else {
            holder = (MaterialeHolder) convertView.getTag();
        }
        holder.ctv_materiale.setChecked(materiale.isChecked);
        holder.ctv_materiale.setText(materiale.getName());
        convertView.setTag(holder);
        return convertView;
    }


    /**
     * Marks the entry at pos as checked and clears every other one; a pos outside the list clears
     * them all. Rows show the change only after the adapter is redrawn.
     */
    public void setChecked(int pos){
        for(int i=0;i<materiales.size();i++){
            Materiale o = materiales.get(i);
            if(i!=pos) {
                o.isChecked=false;
            }else
                o.isChecked=true;
        }
    }

    class MaterialeHolder {
        CheckedTextView ctv_materiale;
    }
}
