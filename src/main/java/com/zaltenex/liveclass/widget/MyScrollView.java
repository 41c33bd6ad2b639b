/*
 * Scroll view that offers every touch event to an optional listener before its own dispatch; a
 * true return consumes the event, so neither scrolling nor the children see it.
 */
package com.zaltenex.liveclass.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private DispatchTouchEventListener dispatchTouchEventListener = null;
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchTouchEventListener != null) {
            // A false return, or no listener at all, falls through to normal ScrollView dispatch.
            if (dispatchTouchEventListener.handleDispatchTouchEvent(ev)) {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Replaces any earlier listener; passing null restores plain behaviour.
     */
    public void setDispatchTouchEvent(DispatchTouchEventListener listener) {
        dispatchTouchEventListener = listener;
    }

    public interface DispatchTouchEventListener {
        boolean handleDispatchTouchEvent(MotionEvent ev);
    }
}
