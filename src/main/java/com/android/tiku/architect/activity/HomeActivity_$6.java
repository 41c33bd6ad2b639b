/*
 * Switches the background of the menu button and the title as the fading top bar crosses its
 * threshold. Once the threshold is reached, both get shape_home_top; below it, resource id 0
 * clears the background.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.architect.common.ui.FadingTopBar.FadingTopBar;
import com.android.tiku.pharmacist.R;

class HomeActivity_$6 implements FadingTopBar.OnReachValveListener {
    final HomeActivity_ activity;

    HomeActivity_$6(HomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onValve(boolean reached) {
        int background = reached ? R.drawable.shape_home_top : 0;
        this.activity.ivOpenMenu.setBackgroundResource(background);
        this.activity.mTvTitle.setBackgroundResource(background);
    }
}
