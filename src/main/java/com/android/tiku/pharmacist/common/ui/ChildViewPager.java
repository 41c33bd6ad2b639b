/*
 * A ViewPager meant to sit inside another scrolling parent. While it has more than one child, it
 * asks the parent not to intercept on down and move, so swipes stay with this pager. On finger
 * lift it measures the distance from the down point, and if that is under 5 pixels it consumes the
 * event so ViewPager's own up handling does not run.
 */
package com.android.tiku.pharmacist.common.ui;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {

    PointF downPoint = new PointF();

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent mt) {
        switch (mt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = mt.getX();
                downPoint.y = mt.getY();
                if (getChildCount() > 1) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (getChildCount() > 1) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                PointF fpoint = new PointF(mt.getX(), mt.getY());
                // Example: down at (100,200) and up at (103,203) gives a length of about 4.24,
                // which is under 5, so the event is consumed. Up at (110,200) gives 10 and falls
                // through to ViewPager.
                if (PointF.length(fpoint.x - downPoint.x, fpoint.y - downPoint.y) < 5) { // 如果发现有点击事件发生就不处理
                    return true;
                } else {
                    break;
                }
        }
        return super.onTouchEvent(mt);
    }

}
