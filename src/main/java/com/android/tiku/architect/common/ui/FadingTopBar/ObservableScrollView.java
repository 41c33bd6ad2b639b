/*
 * ScrollView that passes each scroll change to every registered listener, in the order they were
 * added.
 */
package com.android.tiku.architect.common.ui.FadingTopBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView that tells its listeners each change of its scroll position.
 */
public class ObservableScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(ObservableScrollView view, int scrollX, int scrollY);
    }

    /**
     * Listeners are only added; nothing here removes them.
     */
    private final List<OnScrollChangedListener> mListeners = new ArrayList<OnScrollChangedListener>();

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnScrollChangedListener(OnScrollChangedListener listener) {
        // Adding the same listener twice makes it hear each change twice.
        mListeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The ScrollView handling runs before the listeners hear of the change.
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollChangedListener listener : mListeners) {
            // Listeners receive only the new x and y; the old values are not passed on.
            listener.onScrollChanged(this, l, t);
        }
    }
}
