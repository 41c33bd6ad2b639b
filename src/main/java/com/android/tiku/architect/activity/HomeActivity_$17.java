/*
 * Handles the result of a load that returns the newest version of each question box, and compares
 * each one with the locally stored version to flag which boxes need fresh chapter and knowledge
 * data. The flags go into the activity's boxUpdateFlags map. If the currently selected box is
 * flagged and is not yet in updatedBoxIds, chapter and knowledge loading starts behind a loading
 * indicator. Otherwise, and also on failure, a pending needRefresh request is served by
 * refreshData and then cleared.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.storage.BoxVersionStorage;
import com.android.tiku.architect.storage.bean.BoxVersion;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.local_log.LocalLog;

import java.util.HashMap;
import java.util.Map;

class HomeActivity_$17 implements IBaseLoadHandler {
    final HomeActivity_ activity;

    HomeActivity_$17(HomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onDataBack(Object obj) {
        BoxVersion boxVersion;
        // The result is taken as a map from box id (Long) to latest version (Double). It is also
        // kept on the activity as newBoxVersions, and a key or value of another type fails at the
        // casts below.
        this.activity.newBoxVersions = (HashMap) obj;
        for (Map.Entry entry : this.activity.newBoxVersions.entrySet()) {
            Long boxId = (Long) entry.getKey();
            boxVersion = BoxVersionStorage.getInstance().getBoxVersionByBoxId(boxId);
            if (boxVersion == null) {
                // a box without a stored version starts from 0.9
                boxVersion = new BoxVersion(boxId, Double.valueOf(0.9));
                BoxVersionStorage.getInstance().updateVersion(boxVersion);
            }
            LogUtils.debug(this.activity, "oldBoxVersion=" + boxVersion.toString() + ", \nnewOne=" + entry.getKey() + ":" + entry.getValue());
            // Only a strictly higher remote version sets the flag: with a stored 0.9, a remote 1.0
            // gives true and a remote 0.9 gives false. Every returned box gets an entry, so an
            // earlier flag for that box is overwritten.
            if (((Double) entry.getValue()).doubleValue() > boxVersion.getVersion()) {
                this.activity.boxUpdateFlags.put(boxId, Boolean.valueOf(true));
            } else {
                this.activity.boxUpdateFlags.put(boxId, Boolean.valueOf(false));
            }
        }
        // The selected box id comes from preferences, not from the map, so a box missing from the
        // result has no flag and takes the refresh branch.
        Long currentBoxId = Long.valueOf(EduPrefStore.getInstance().getBoxId(this.activity));
        if (Boolean.TRUE.equals(this.activity.boxUpdateFlags.get(currentBoxId)) && !this.activity.updatedBoxIds.contains(currentBoxId)) {
            this.activity.isLoadingBoxData = true;
            this.activity.showLoading();
            ToastUtils.show(this.activity.getApplicationContext(), "正在获取最新数据，请稍后...");
            this.activity.loadChapterAndKnowledge(EduPrefStore.getInstance().getBoxId(this.activity), EduPrefStore.getInstance().getCategoryId(this.activity));
        } else if (this.activity.needRefresh) {
            this.activity.refreshData();
            this.activity.needRefresh = false;
        }
    }

    @Override
    public void onDataFail(DataFailType dataFailType) {
        // A failed version check is treated like having no update: only the deferred refresh, if
        // one is pending, is performed.
        LocalLog.error(this, "loadBoxesHasChapterAndKnowledgeUpdate fail");
        if (this.activity.needRefresh) {
            this.activity.refreshData();
            this.activity.needRefresh = false;
        }
    }
}
