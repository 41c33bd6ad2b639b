/*
 * Takes the first banner from a flash-picture load and hands it to access$3800 together with the
 * activity's flashPicKey. It clears the saved picture when the server reports no data.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.Banner;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.StringUtils;

import java.util.List;

class HomeActivityForUnion$8 implements IBaseLoadHandler {
    final HomeActivityForUnion homeActivity;

    HomeActivityForUnion$8(HomeActivityForUnion homeActivityForUnion) {
        this.homeActivity = homeActivityForUnion;
    }

    @Override
    public void onDataBack(Object obj) {
        List list = (List) obj;
        // Only the first banner is used. A null list, an empty list, or a first banner with an
        // empty path leaves the saved picture unchanged.
        if (list != null && list.size() > 0) {
            Banner banner = (Banner) list.get(0);
            if (!StringUtils.isNullOrEmpty(banner.path)) {
                HomeActivityForUnion.access$3800(this.homeActivity, banner, this.homeActivity.flashPicKey);
            }
        }
    }

    @Override
    public void onDataFail(DataFailType dataFailType) {
        // Only DATA_EMPTY saves null under flashPicKey. Network errors and other failures keep the
        // picture that was saved before.
        if (dataFailType.equals(DataFailType.DATA_EMPTY)) {
            EduPrefStore.getInstance().saveExamFlashPic(this.homeActivity.getApplicationContext(), this.homeActivity.flashPicKey, null);
        }
    }
}
