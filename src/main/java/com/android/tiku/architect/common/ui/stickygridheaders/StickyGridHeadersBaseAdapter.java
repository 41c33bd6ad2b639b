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

public interface StickyGridHeadersBaseAdapter extends ListAdapter {
    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    int getCountForHeader(int header);

    /**
     * Returns the number of headers in this Adapter.
     */
    int getNumHeaders();

    /**
     * Get a View that displays the header data at the specified position in the
     * data set. You can either create a View manually or inflate it from an XML
     * layout file. When the View is inflated, the parent View (GridView,
     * ListView...) will apply layout parameters using the LayoutParams
     * supported by it, and you can use {@code convertview} to retain a reference
     * to the View so it can be recycled.
     *
     * @param header      The header number for which we want a View.
     * @param convertView The recycled header to populate, if it exists.
     * @param parent      The parent ViewGroup of the header, which will be needed in
     *                    order to create the correct LayoutParams.
     */
    View getHeaderView(int header, View convertView, ViewGroup parent);
}
