/*
 * Shows or hides the home floating banner based on the first banner of a loaded list. The banner
 * is shown only when that first entry has a non-empty url. A failed load hides the floating view
 * and logs the current category id, while a null result leaves the floating view as it was.
 */
package com.android.tiku.architect.activity;

import android.text.TextUtils;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.Banner;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.LogUtils;

import java.util.List;

class FirstBannerLoadHandler implements IBaseLoadHandler {

    final HomeActivity_ activity;

    FirstBannerLoadHandler(HomeActivity_ activity) {this.activity = activity;}

    @Override
    public void onDataBack(Object obj) {
        if (obj != null) {
            List<Banner> banners = (List) obj;
            // Only the first entry is checked; any later banners are ignored.
            if (banners.size() <= 0 || TextUtils.isEmpty(((Banner) banners.get(0)).url)) {
                activity.hideFloatingView();
            } else {
                activity.showFloatingBanner(banners.get(0));
            }
        }
    }

    @Override
    public void  onDataFail(DataFailType conditionType) {
        activity.hideFloatingView();
        LogUtils.d("No banner with current category=" + EduPrefStore.getInstance().getCurrentQuestionCategoryId(activity));
    }
}
