/*
 * Dispatches clicks by view id. The middle advert records the POP_BUY_Activate event and then
 * opens the buy screen with activity.mCourseUrl. The two paper images open the paper screen,
 * passing 0 for iv_simul_paper and 1 for iv_real_paper. Any other view id is ignored.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.pharmacist.R;

class MiddleAdvertClickListener implements View.OnClickListener {
    final HomeActivity_ activity;

    MiddleAdvertClickListener(HomeActivity_ activity) { this.activity=activity; }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlyt_middle_advert:
                GlobalUtils.recordEvent(activity.getApplicationContext(), "POP_BUY_Activate");
                ActUtils.startBuyActivity(activity, 2, activity.mCourseUrl, false);
                break;
            case R.id.iv_simul_paper:
                ActUtils.startPaperActivity(activity, 0, false);
                break;
            case R.id.iv_real_paper:
                ActUtils.startPaperActivity(activity, 1, false);
                break;
            default:
                break;
        }
    }
}
