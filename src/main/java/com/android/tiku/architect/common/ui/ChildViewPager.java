package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager meant to sit inside another scrolling parent. On down and move events, when it has
 * more than one child, it asks the parent not to intercept, so swipes stay inside it. On release
 * it measures the distance from the recorded down point, and if that is under 5 pixels it consumes
 * the event without passing it to ViewPager's own handling.
 */
public class ChildViewPager extends ViewPager{

    PointF downPoint = new PointF();

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = ev.getX();
                downPoint.y = ev.getY();
                if (getChildCount() > 1) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (getChildCount() > 1) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (PointF.length(ev.getX() - downPoint.x, ev.getY() - downPoint.y) < 5) {
                    //滑动距离小于5时直接消费事件，不交给ViewPager处理
                    return true;
                }
        }
        return super.onTouchEvent(ev);
    }
}
