/*
 * Merges freshly loaded announcements with those stored for the current user, then shows them.
 * Both success and failure end in showAnnouncement, so stored announcements are still shown when
 * the load fails.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.storage.AnnounceStorage;
import com.android.tiku.architect.storage.bean.Announce;
import com.android.tiku.architect.utils.UserHelper;

import java.util.List;

class HomeActivityForUnion$24 implements IBaseLoadHandler {
    final HomeActivityForUnion homeActivity;

    HomeActivityForUnion$24(HomeActivityForUnion homeActivityForUnion) {
        this.homeActivity = homeActivityForUnion;
    }

    @Override
    public void onDataBack(Object obj) {
        List list = (List) obj;
        // The user id is unboxed here, so a null id throws before any storage is touched.
        long uid = UserHelper.getUserId(this.homeActivity).longValue();
        // The stored list is read before deleteByUid runs. Reversing these two calls would merge
        // the new list with nothing and lose the saved state, such as the read flags.
        List<Announce> storedAnnounces = AnnounceStorage.getInstance().findAllByUid(uid);
        AnnounceStorage.getInstance().deleteByUid(uid);
        // The merged list is saved under the same uid that was cleared, which replaces the user's
        // set as a whole.
        AnnounceStorage.getInstance().saveAnnounces(AnnounceStorage.getInstance().mergeAnnounces(storedAnnounces, list), Long.valueOf(uid));
        this.homeActivity.showAnnouncement();
    }

    @Override
    public void onDataFail(DataFailType dataFailType) {
        this.homeActivity.showAnnouncement();
    }
}
