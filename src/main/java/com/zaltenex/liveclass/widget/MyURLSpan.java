/*
 * Clickable text span that hands its stored URL and the clicked widget to a listener instead of
 * opening the link; with a null listener a click does nothing.
 */
package com.zaltenex.liveclass.widget;

import android.text.style.ClickableSpan;
import android.view.View;

public class MyURLSpan extends ClickableSpan {
    public interface OnURLClickListener {
        public void onUrlClick(String url, View widget);
    }

    private String url;
    private OnURLClickListener clickListener = null;

    public MyURLSpan(OnURLClickListener listener, String url) {
        clickListener = listener;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        if (clickListener != null) {
            clickListener.onUrlClick(url, widget);
        }
    }
}
