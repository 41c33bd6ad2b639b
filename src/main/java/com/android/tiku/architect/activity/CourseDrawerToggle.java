/*
 * Decides what the home screen reloads when the course drawer closes, using the question box id
 * stored in EduPrefStore. If that box is marked selected in mBoxSelectedMap and is not in
 * mFailedBoxIds, it shows a toast and the loading view and starts a background task. Otherwise,
 * and only if the stored box differs from mBoxId, it reports the switch to analytics, updates
 * mBoxId and reloads the box, category and home data. Closing the drawer on the same unselected
 * box does nothing.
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

class CourseDrawerToggle extends ActionBarDrawerToggle {

    final HomeActivity_ activity;

    CourseDrawerToggle(HomeActivity_ activity, Activity hostActivity, DrawerLayout drawerLayout, int openDescRes, int closeDescRes) {
        super(hostActivity, drawerLayout, openDescRes, closeDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View view) {
        // The super calls let ActionBarDrawerToggle update its own indicator state before the home
        // screen reacts.
        super.onDrawerClosed(view);
        activity.mGridView.setFocusable(false);
        String currentBoxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(activity);
        // A current box id with no entry in mBoxSelectedMap counts as not selected; Long.valueOf
        // throws on a non-numeric id.
        if (Boolean.TRUE.equals(activity.mBoxSelectedMap.get(Long.valueOf(currentBoxId))) && !activity.mFailedBoxIds.contains(Long.valueOf(currentBoxId))) {
            ToastUtils.show2(activity.getApplicationContext(), "正在获取最新数据，请稍后...");
            activity.showLoading();
            activity.startBackgroundTask(currentBoxId, EduPrefStore.getInstance().getCurrentQuestionCategoryId(activity));
        } else if (!activity.mBoxId.equals(currentBoxId)) {
            MobclickAgent.onEvent(activity, "switch_course");
            HiidoUtil.reportEvent(activity, "switch_course");
            activity.mBoxId = currentBoxId;
            activity.showLoading();
            // Set before any load starts. The value is 1 when ActTimeLoadHandler has already set
            // mCourseLoading, which matches the skipped loadBoxDetail call, and 2 otherwise.
            activity.mPendingRequests = activity.mCourseLoading ? 1 : 2;
            if (!activity.mCourseLoading) {
                activity.loadBoxDetail(activity.mBoxId);
            }
            activity.loadCategoryData(EduPrefStore.getInstance().getCurrentQuestionCategoryId(activity));
            activity.refreshHomeData();
        }
    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        activity.mGridView.setFocusable(false);
    }
}
