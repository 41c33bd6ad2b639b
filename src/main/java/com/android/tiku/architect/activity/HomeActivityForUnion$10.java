/*
 * Handles the result of the home live-course request. A non-empty list shows the live panel for
 * its first entry and makes the panel clickable; a null or empty list, or a failed request, hides
 * the panel.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.HomeLive;

import java.util.List;

class HomeActivityForUnion$10 implements IBaseLoadHandler {

    final HomeActivityForUnion activity;

    HomeActivityForUnion$10(HomeActivityForUnion activity) {
        this.activity = activity;
    }

    @Override
    public void onDataBack(Object data) {
        List homeLiveList = (List) data;
        if (homeLiveList != null && homeLiveList.size() != 0) {
            this.activity.mLivePanel.setVisibility(View.VISIBLE);
            // The click listener is attached only when there is a live entry to open, and the
            // activity itself handles the click.
            this.activity.mLivePanel.setOnClickListener(this.activity);
            this.activity.showLiveInfo((HomeLive) homeLiveList.get(0));
        } else {
            this.activity.mLivePanel.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDataFail(DataFailType failType) {
        this.activity.mLivePanel.setVisibility(View.GONE);
    }
}
