/*
 * Marks one home item as "pro" or not, based on a list loaded for that item's id. A non-empty
 * result sets the flag on the matching entry of the activity's homeItems. A null result is sent to
 * onDataFail as DATA_FAIL and an empty result as DATA_EMPTY, and onDataFail clears the flag. In
 * both methods the adapter is notified only when an entry with itemId is found.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.storage.bean.HomeItem;

import java.util.Iterator;
import java.util.List;

class HomeActivityForUnion$18 implements IBaseLoadHandler {
    final HomeActivityForUnion homeActivity;
    final String itemId;

    HomeActivityForUnion$18(HomeActivityForUnion homeActivityForUnion, String itemId) {
        this.homeActivity = homeActivityForUnion;
        this.itemId = itemId;
    }

    @Override
    public void onDataBack(Object obj) {
        if (obj != null) {
            List list = (List) obj;
            // Only the size of the list matters here; its elements are never read.
            if (list.size() != 0) {
                Iterator it = this.homeActivity.homeItems.iterator();
                while (it.hasNext()) {
                    HomeItem homeItem = (HomeItem) it.next();
                    // The search stops at the first item whose id equals itemId. If no item
                    // matches, nothing changes and the adapter is not notified.
                    if (homeItem.getId().equals(this.itemId)) {
                        homeItem.setPro(true);
                        this.homeActivity.homeItemAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                return;
            }
            onDataFail(DataFailType.DATA_EMPTY);
            return;
        }
        onDataFail(DataFailType.DATA_FAIL);
    }

    @Override
    public void onDataFail(DataFailType dataFailType) {
        for (HomeItem homeItem : this.homeActivity.homeItems) {
            if (homeItem.getId().equals(this.itemId)) {
                homeItem.setPro(false);
                this.homeActivity.homeItemAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
