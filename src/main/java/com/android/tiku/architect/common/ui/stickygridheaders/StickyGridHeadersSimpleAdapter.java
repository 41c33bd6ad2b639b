package com.android.tiku.architect.common.ui.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A custom suped up ListAdapter to automatically provide section headers. Notice:<br/>
 * <br/>
 * Developers should override {@link Object#hashCode()}, {@link Object#equals(Object)}
 * and {@link Adapter#hasStableIds()} in order to get more performance out of
 * this adapter.<br/>
 * <br/>
 * StickyGridHeaders does not support :
 * <ul>
 * <li>mixed/interlaced sections (use multiple columns instead).</li>
 * <li>ListView headers or footers.</li>
 * </ul>
 */

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
    /**
     * The adapter needs to know which header views represent which list item.
     * This will completely depend upon the dataset used for your data's
     * adapter.
     * <p/>
     * The following code will work if your dataset has a method
     * <p/>
     * public long getHeaderId(int position);
     * <p/>
     * <code>return dataset.getHeaderId(position);</code>
     *
     * @param position of the list item we want to find the header id for
     */
    long getHeaderId(int position);

    /**
     * Get a View that displays the header data at the specified position in the
     * data set. You can either create a View manually or inflate it from an XML
     * layout file. When the View is inflated, the parent View (GridView,
     * ListView...) will apply layout parameters using the LayoutParams
     * supported by it, and you can use {@code convertview} to retain a reference
     * to the View so it can be recycled.
     *
     * @param position    The position of the item within the adapter's data set of the
     *                    item whose header view we want.
     * @param convertView The recycled header to populate, if it exists.
     * @param parent      The parent ViewGroup of the header, which will be needed in
     *                    order to create the correct LayoutParams.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

}
