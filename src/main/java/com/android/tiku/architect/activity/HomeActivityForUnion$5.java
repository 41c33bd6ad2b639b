/*
 * Opens the activity's side drawer from the menu button, after reporting menu_bar to both
 * analytics services.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import com.android.tiku.architect.utils.HiidoUtil;
import com.umeng.analytics.MobclickAgent;

class HomeActivityForUnion$5 implements View.OnClickListener {
    final HomeActivityForUnion homeActivity;

    HomeActivityForUnion$5(HomeActivityForUnion homeActivityForUnion) {
        this.homeActivity = homeActivityForUnion;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(this.homeActivity, "menu_bar");
        HiidoUtil.reportEvent(this.homeActivity, "menu_bar");
        this.homeActivity.mDrawer.openDrawer(3);
    }
}
