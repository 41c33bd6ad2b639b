/*
 * Ends the course countdown started by ActTimeLoadHandler: when mCountDownView reaches its end,
 * the home screen switches to its no-course layout.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.architect.common.ui.countdownview.CountdownView;

class CountdownEndListener implements CountdownView.OnCountdownEndListener {

    final ActTimeLoadHandler outer;

    CountdownEndListener(ActTimeLoadHandler outer) {this.outer= outer;}

    @Override
    public void onEnd(CountdownView view) {
        outer.activity.showNoCourseLayout();
    }
}
