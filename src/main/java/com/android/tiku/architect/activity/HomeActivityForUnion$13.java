/*
 * Stores the material list returned by the request and marks the request done, on success and
 * failure alike.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.storage.MaterialeStorage;

import java.util.List;

class HomeActivityForUnion$13 implements IBaseLoadHandler {

    final HomeActivityForUnion activity;

    HomeActivityForUnion$13(HomeActivityForUnion activity) {
        this.activity = activity;
    }

    @Override
    public void onDataBack(Object data) {
        this.activity.onDataRequestDone();
        List remoteMaterialList = (List) data;
        // Only a non-empty list is saved, so a null or empty result keeps whatever materials were
        // stored before.
        if (remoteMaterialList != null && remoteMaterialList.size() > 0) {
            MaterialeStorage.getInstance().saveMateriales(remoteMaterialList);
        }

    }

    @Override
    public void onDataFail(DataFailType failType) {
        this.activity.onDataRequestDone();
    }
}
