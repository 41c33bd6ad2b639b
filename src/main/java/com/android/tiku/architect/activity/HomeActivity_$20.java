/*
 * Load handler that ignores both the result and the failure, for a load whose outcome the home
 * screen does not react to.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;

class HomeActivity_$20 implements IBaseLoadHandler {
    final HomeActivity_ activity;

    HomeActivity_$20(HomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onDataBack(Object obj) {
    }

    @Override
    public void onDataFail(DataFailType dataFailType) {
    }
}
