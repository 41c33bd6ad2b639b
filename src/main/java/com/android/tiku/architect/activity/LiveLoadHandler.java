/*
 * Shows the home live panel for the first entry of a loaded HomeLive list, and hides it when the
 * list is null or empty or the load fails. While the panel is shown, its clicks go to the activity
 * itself as a View.OnClickListener, and showLiveInfo fills it from list.get(0). Any further
 * entries are ignored.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.HomeLive;

import java.util.List;

class LiveLoadHandler implements IBaseLoadHandler {

    final HomeActivity_ activity;

    LiveLoadHandler(HomeActivity_ activity) {this.activity = activity;}

    @Override
    public void onDataBack(Object obj) {
        List<HomeLive> list = (List) obj;
        if (list == null || list.size() == 0) {
            activity.mLivePanel.setVisibility(View.GONE);
        } else {
            activity.mLivePanel.setVisibility(View.VISIBLE);
            activity.mLivePanel.setOnClickListener(activity);
            activity.showLiveInfo(list.get(0));
        }
    }

    @Override
    public void onDataFail(DataFailType conditionType) {
        activity.mLivePanel.setVisibility(View.GONE);
    }
}
