/*
 * Countdown end listener that switches the home screen to the no-course layout once the activity
 * countdown reaches zero.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.architect.common.ui.countdownview.CountdownView;

class HomeActivityForUnion$15$1 implements CountdownView.OnCountdownEndListener {

    final HomeActivityForUnion$15 outer;

    HomeActivityForUnion$15$1(HomeActivityForUnion$15 outer) {
        this.outer = outer;
    }

    @Override
    public void onEnd(CountdownView cv) {
        this.outer.activity.showNoCourseLayout();
    }
}
