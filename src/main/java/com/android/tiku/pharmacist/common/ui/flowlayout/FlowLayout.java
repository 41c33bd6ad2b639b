/*
 * Renders a list of items as clickable, single-line, centred TextView tags inside the flow layout.
 * render gets an adapter from the subclass's getAdapter. setAdapter then removes all children and
 * adds one freshly built view per item. A tap on a tag passes that tag's item to the registered
 * OnItemClickListener, so a listener must be set before tags are tapped. Spacing is fixed at 10
 * after the parent's init.
 */
package com.android.tiku.pharmacist.common.ui.flowlayout;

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

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.utils.DpUtils;

import java.util.List;

public abstract class FlowLayout<T> extends BaseFlowLayout {

    /**
     * Passed to setHorizontalSpacing and setVerticalSpacing, which onMeasure treats as pixels.
     */
    private static final int SPACING = 10;
    private OnItemClickListener<T> onItemClickListener;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attSet) {
        super(context, attSet);
    }

    public FlowLayout(Context context, AttributeSet attSet, int defStule) {
        super(context, attSet, defStule);
    }

    protected abstract FlowLayoutAdapter getAdapter(List<T> arrT);

    private void setAdapter(FlowLayoutAdapter flowLayoutAdapter) {

        this.removeAllViews();

        // getCount is 0 for a null list, so rendering null just empties the layout.
        for(int i = 0; i < flowLayoutAdapter.getCount(); ++i) {
            // convertView is always null, so no views are reused between renders.
            this.addView(flowLayoutAdapter.getView(i, null, this));
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        // During construction there are no children yet, so this has effect only on later calls.
        for(int i = 0; i< this.getChildCount(); ++i){
            if(getChildAt(i) instanceof TextView) {
                TextView textView = (TextView) this.getChildAt(i);
                getThemePlugin().applyTextColor(textView, R.color.text_action);
                getThemePlugin().applyBackgroundDrawable(textView, R.drawable.selector_kaodian_view);
            }
        }

    }

    @Override
    protected void init(Context context, LayoutInflater inflate, AttributeSet attSet) {
        super.init(context, inflate, attSet);
        // Runs after super.init, so it replaces any spacing read from XML.
        this.setHorizontalSpacing(SPACING);
        this.setVerticalSpacing(SPACING);
    }

    public void render(List<T> arrT) {
        setAdapter(getAdapter(arrT));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T t);
    }

    protected abstract class FlowLayoutAdapter extends BaseAdapter {

        private final List<T> items;

        public FlowLayoutAdapter(List<T> items) {
            super();
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items == null ? 0 : items.size();
        }

        @Override
        public T getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final T tItem = this.getItem(position);
            // getContext, getResources and getThemePlugin belong to the enclosing FlowLayout,
            // since this is an inner class.
            final TextView textView = new TextView(getContext());

            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // 17dp left and right and 6dp top and bottom, converted to pixels.
            textView.setPadding((int) DpUtils.dp2px(getResources(), 17), (int) DpUtils.dp2px(getResources(), 6),
                    (int) DpUtils.dp2px(getResources(), 17), (int) DpUtils.dp2px(getResources(), 6));
            getThemePlugin().applyTextColor(textView, R.color.text_action)
                    .applyBackgroundDrawable(textView, R.drawable.selector_kaodian_view);
            // The dimension is already in pixels, so COMPLEX_UNIT_PX stops it from being scaled a
            // second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_14));
            textView.setText(getBtnText(tItem));
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tag holds on to its own item, so the callback receives the item that
                    // tag was built from.
                    onItemClickListener.onItemClick(tItem);
                }
            });
            return textView;
        }

        protected abstract CharSequence getBtnText(T t);
    }
}
