/*
 * Handles the menu button: it logs a menu_bar event to both analytics services and opens mDrawer
 * from the edge given by gravity value 3.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import com.android.tiku.architect.utils.HiidoUtil;
import com.umeng.analytics.MobclickAgent;

class HomeActivity_$5 implements View.OnClickListener {
    final HomeActivity_ activity;

    HomeActivity_$5(HomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(this.activity, "menu_bar");
        HiidoUtil.onEvent(this.activity, "menu_bar");
        this.activity.mDrawer.openDrawer(3);
    }
}
