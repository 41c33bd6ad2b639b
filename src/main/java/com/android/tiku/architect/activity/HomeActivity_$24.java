/*
 * Merges freshly loaded announcements for the current user with the ones already stored, replaces
 * the user's stored set with the merged list, and then calls onAnnounceLoaded. A failed load skips
 * the storage work but still calls onAnnounceLoaded, so the activity continues either way.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.storage.AnnounceStorage;
import com.android.tiku.architect.storage.bean.Announce;
import com.android.tiku.architect.utils.UserHelper;

import java.util.List;

class HomeActivity_$24 implements IBaseLoadHandler {
    final HomeActivity_ activity;

    HomeActivity_$24(HomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onDataBack(Object obj) {
        List list = (List) obj;
        long uid = UserHelper.getUid(this.activity).longValue();
        // The old records are read before deleteByUserId runs, because the merge still needs them
        // after the user's rows are deleted.
        List<Announce> storageOld = AnnounceStorage.getInstance().getStorageOld(uid);
        AnnounceStorage.getInstance().deleteByUserId(uid);
        AnnounceStorage.getInstance().saveAnnounces(AnnounceStorage.getInstance().mergeAnnounces(storageOld, list), Long.valueOf(uid));
        this.activity.onAnnounceLoaded();
    }

    @Override
    public void onDataFail(DataFailType dataFailType) {
        this.activity.onAnnounceLoaded();
    }
}
