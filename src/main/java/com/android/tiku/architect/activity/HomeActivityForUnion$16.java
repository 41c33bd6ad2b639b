/*
 * Dispatches clicks on the middle advert and the two paper images by view id.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.pharmacist.R;

class HomeActivityForUnion$16 implements View.OnClickListener {

    final HomeActivityForUnion activity;

    HomeActivityForUnion$16(HomeActivityForUnion activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // The advert logs an analytics event before opening the activity's examUrl through
            // openPayUrl. The papers open the same screen with 0 for iv_simul_paper and 1 for
            // iv_real_paper, and any other id is ignored.
            case R.id.rlyt_middle_advert:
                GlobalUtils.recordEvent(activity.getApplicationContext(), "POP_BUY_Activate");
                ActUtils.openPayUrl(this.activity, 2, this.activity.examUrl, false);
                break;
            case R.id.iv_simul_paper:
                ActUtils.openFivePapers(this.activity, 0, false);
                break;
            case R.id.iv_real_paper:
                ActUtils.openFivePapers(this.activity, 1, false);
                break;
            default:
                break;
        }

    }
}
