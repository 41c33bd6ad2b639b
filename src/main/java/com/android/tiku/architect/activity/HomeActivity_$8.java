/*
 * Handles a banner load. Only the first returned banner is used, and only if it has an image path;
 * in that case it is passed to access$3800 together with bannerPrefKey. An empty-data failure
 * clears the saved banner by saving null under bannerPrefKey, and other failures keep whatever is
 * stored.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.Banner;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.StringUtils;

import java.util.List;

class HomeActivity_$8 implements IBaseLoadHandler {
    final HomeActivity_ activity;

    HomeActivity_$8(HomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onDataBack(Object obj) {
        List list = (List) obj;
        // A null or empty list is ignored here and does not clear the stored banner; only
        // onDataFail with DATA_EMPTY does that.
        if (list != null && list.size() > 0) {
            Banner banner = (Banner) list.get(0);
            if (!StringUtils.isEmpty(banner.path)) {
                HomeActivity_.access$3800(this.activity, banner, this.activity.bannerPrefKey);
            }
        }
    }

    @Override
    public void onDataFail(DataFailType dataFailType) {
        if (dataFailType.equals(DataFailType.DATA_EMPTY)) {
            EduPrefStore.getInstance().saveBanner(this.activity.getApplicationContext(), this.activity.bannerPrefKey, null);
        }
    }
}
