/*
 * Drawer toggle for the home screen that reloads the home data when the drawer closes. It reads
 * the current box id from EduPrefStore and checks it against the activity's per-box load state and
 * its boxId. Then it restarts the background task for a box still loading, starts the box,
 * category and course loads for a newly picked box, or does nothing when the same box is already
 * shown.
 */
package com.android.tiku.architect.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

class HomeActivityForUnion$1 extends ActionBarDrawerToggle {

    final HomeActivityForUnion homeActivity;

    /**
     * The two int arguments go to ActionBarDrawerToggle as the string resources for the open and
     * close accessibility descriptions.
     */
    HomeActivityForUnion$1(HomeActivityForUnion homeActivity, Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.homeActivity = homeActivity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        this.homeActivity.mGridView.setFocusable(false);
        String boxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(this.homeActivity);
        // A box id with no entry in the load-state map counts as not loading. A box still loading
        // and not marked failed gets the background task restarted instead of a full reload.
        if (Boolean.TRUE.equals(this.homeActivity.boxLoadStates.get(Long.valueOf(boxId))) && !this.homeActivity.failedBoxIds.contains(Long.valueOf(boxId))) {
            ToastUtils.show2(this.homeActivity.getApplicationContext(), "正在获取最新数据，请稍后...");
            this.homeActivity.showLoading();
            this.homeActivity.startBackgroundTask(boxId, EduPrefStore.getInstance().getCurrentQuestionCategoryId(this.homeActivity));
        } else if (!this.homeActivity.boxId.equals(boxId)) {
            MobclickAgent.onEvent(this.homeActivity, "switch_course");
            HiidoUtil.reportEvent(this.homeActivity, "switch_course");
            this.homeActivity.boxId = boxId;
            this.homeActivity.showLoading();
            this.homeActivity.pendingRequests = 2;
            if (!this.homeActivity.courseLoading) {
                this.homeActivity.loadBoxInfo(this.homeActivity.boxId);
            }
            this.homeActivity.loadBoxData(EduPrefStore.getInstance().getCurrentQuestionCategoryId(this.homeActivity));
            this.homeActivity.loadCategoryData();
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        this.homeActivity.mGridView.setFocusable(false);
    }
}
