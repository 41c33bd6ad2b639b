/*
 * Turns a list of items into a row-wrapping set of themed, clickable text buttons. render asks the
 * subclass for an adapter over the items. setAdapter then clears all children and adds one new
 * TextView per item, built by the adapter's getView. A click on a button passes its item to
 * whatever listener is set at click time. applyTheme recolors existing TextView children, and init
 * fixes both gaps at SPACING pixels, replacing any spacing set in XML.
 */
package com.android.tiku.architect.common.ui.flowlayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.tiku.architect.utils.DpUtils;
import com.android.tiku.pharmacist.R;

import java.util.List;

/**
 * 带主题的FlowLayout
 */
public abstract class FlowLayout<T> extends BaseFlowLayout {
    /**
     * Used as raw pixels by the parent's measure pass, not converted from dp.
     */
    private static final int SPACING = 10;
    OnItemClickListener<T> onItemClickListener;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FlowLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    private void setAdapter(final FlowLayout<T>.FlowLayoutAdapter flowAdapter) {
        removeAllViews();
        // getView gets no recycled view, so every render builds new buttons; a null item list
        // yields no children through getCount.
        for (int i = 0; i < flowAdapter.getCount(); i++) addView(flowAdapter.getView(i, null, this));
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // When called from a constructor there are no children yet, so this loop only matters on
        // later theme changes.
        for (int i = 0; i < getChildCount(); i++)
            if ((getChildAt(i) instanceof TextView)) {
                TextView textView = (TextView) getChildAt(i);
                getThemePlugin().applyTextColor(textView, R.color.text_action);
                getThemePlugin().applyBackground(textView, R.drawable.selector_kaodian_view);
            }

    }

    protected abstract FlowLayout<T>.FlowLayoutAdapter getAdapter(List<T> items);

    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attributeSet) {
        // Runs after the parent reads XML attributes, so these calls override any spacing set in
        // layout XML.
        super.init(context, layoutInflater, attributeSet);
        setHorizontalSpacing(SPACING);
        setVerticalSpacing(SPACING);
    }

    public void render(List<T> items) {
        setAdapter(getAdapter(items));
    }

    /**
     * The listener is read only when a button is clicked, so it may be set before or after render.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T t);
    }

    /**
     * Inner, non-static class: it uses the enclosing layout's context, resources, theme plugin and
     * click listener.
     */
    protected abstract class FlowLayoutAdapter extends BaseAdapter {
        private final List<T> items;

        public FlowLayoutAdapter(List<T> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public T getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        protected abstract CharSequence getBtnText(T t);

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // Final so the click listener below can capture this button's item.
            final T item = getItem(i);
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // 17 dp left and right and 6 dp top and bottom, converted to pixels.
            textView.setPadding((int) DpUtils.dpToPx(getResources(), 17.0F), (int) DpUtils.dpToPx(getResources(), 6.0F), (int) DpUtils.dpToPx(getResources(), 17.0F), (int) DpUtils.dpToPx(getResources(), 6.0F));
            getThemePlugin()
                    .applyTextColor(textView, R.color.text_action)
                    .applyBackground(textView, R.drawable.selector_kaodian_view);
            // The dimension is already in pixels, so the px unit keeps it from being scaled a
            // second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_14));
            textView.setText(getBtnText(item));
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            });
            return textView;
        }
    }
}
