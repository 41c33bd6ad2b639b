/*
 * Shows or hides the floating banner from the result of the floating-banner request for the
 * current category.
 */
package com.android.tiku.architect.activity;

import android.text.TextUtils;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.Banner;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.LogUtils;

import java.util.List;

class HomeActivityForUnion$12 implements IBaseLoadHandler {

    final HomeActivityForUnion activity;
    HomeActivityForUnion$12(HomeActivityForUnion activity) {
        this.activity = activity;
    }

    @Override
    public void onDataBack(Object data) {
        // A null result changes nothing. A list shows its first banner only when that banner's url
        // is set; TextUtils.isEmpty treats null and an empty string alike, and in both cases the
        // banner is hidden.
        if(data != null) {
            List bannerInfoList = (List) data;
            if(bannerInfoList.size() > 0 && !TextUtils.isEmpty(((Banner) bannerInfoList.get(0)).url)) {
                this.activity.showFloatingBanner((Banner) bannerInfoList.get(0));
            } else {
                this.activity.hideFloatingBanner();
            }
        }

    }

    @Override
    public void onDataFail(DataFailType failType) {
        this.activity.hideFloatingBanner();
        LogUtils.d("No banner with current category="+ EduPrefStore.getInstance().getCurrentQuestionCategoryId(this.activity));
    }
}
