/*
 * Switches the top bar's backgrounds as the fading bar crosses its threshold. When reached, the
 * menu icon and the title both get shape_home_top; otherwise resource 0 clears their backgrounds.
 * The two views always change together.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.architect.common.ui.FadingTopBar.FadingTopBar;
import com.android.tiku.pharmacist.R;

class HomeActivityForUnion$6 implements FadingTopBar.OnReachValveListener {
    final HomeActivityForUnion homeActivity;

    HomeActivityForUnion$6(HomeActivityForUnion homeActivityForUnion) {
        this.homeActivity = homeActivityForUnion;
    }

    @Override
    public void onValve(boolean reached) {
        int background = reached ? R.drawable.shape_home_top : 0;
        this.homeActivity.ivOpenMenu.setBackgroundResource(background);
        this.homeActivity.mTvTitle.setBackgroundResource(background);
    }
}
