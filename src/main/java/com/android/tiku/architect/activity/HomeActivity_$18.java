/*
 * Handles a load tied to one home item, identified by itemId, and sets that item's pro flag from
 * the outcome, then redraws the list through homeItemAdapter. A non-empty list result marks the
 * item true. A null result or an empty list goes through onDataFail, which marks it false.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.storage.bean.HomeItem;

import java.util.List;

class HomeActivity_$18 implements IBaseLoadHandler {
    final HomeActivity_ activity;
    final String itemId;

    HomeActivity_$18(HomeActivity_ activity, String itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onDataBack(Object obj) {
        if (obj != null) {
            if (((List) obj).size() == 0) {
                onDataFail(DataFailType.DATA_EMPTY);
                return;
            }
            // Only the first item whose id equals itemId is changed; if no item matches, nothing
            // is redrawn.
            for (HomeItem homeItem : this.activity.homeItems) {
                if (homeItem.getId().equals(this.itemId)) {
                    homeItem.setPro(true);
                    this.activity.homeItemAdapter.notifyDataSetChanged();
                    return;
                }
            }
            return;
        }
        onDataFail(DataFailType.DATA_FAIL);
    }

    @Override
    public void onDataFail(DataFailType dataFailType) {
        for (HomeItem homeItem : this.activity.homeItems) {
            if (homeItem.getId().equals(this.itemId)) {
                homeItem.setPro(false);
                this.activity.homeItemAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
