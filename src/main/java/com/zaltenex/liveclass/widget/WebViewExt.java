/*
 * WebView whose own touch handling is off until setTouchAble(true): while disabled, onTouchEvent
 * returns false without reaching WebView, so the page neither scrolls nor reacts to taps through
 * this path and the event stays unconsumed.
 */
package com.zaltenex.liveclass.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class WebViewExt extends WebView {

    private boolean touchAble = false;

    public WebViewExt(Context context) {
        super(context);
    }

    public WebViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchAble) {
            return super.onTouchEvent(event);
        }
        return false;
    }
}
