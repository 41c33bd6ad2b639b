/*
 * Stores a loaded materials list through MaterialeStorage when the list has at least one entry. An
 * empty or null list and a failed load store nothing. Both callbacks call activity.onRequestDone()
 * first, so it runs once per load whatever the outcome.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.storage.MaterialeStorage;

import java.util.List;

class MaterialeLoadHandler implements IBaseLoadHandler {

    final HomeActivity_ activity;

    MaterialeLoadHandler(HomeActivity_ activity) {this.activity = activity;}

    @Override
    public void onDataBack(Object obj) {
        activity.onRequestDone();
        List materialeList = (List) obj;
        if (materialeList != null && materialeList.size() > 0) {
            MaterialeStorage.getInstance().saveMateriales(materialeList);
        }
    }

    @Override
    public void onDataFail(DataFailType conditionType) {
        activity.onRequestDone();
    }
}
