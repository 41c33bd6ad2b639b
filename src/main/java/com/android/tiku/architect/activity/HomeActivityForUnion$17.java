/*
 * Checks which question boxes have newer data on the server and starts an update for the current
 * box when it is stale. onDataBack stores the server's box-to-version map on the activity and
 * compares each entry with the locally stored BoxVersion, writing a true or false flag per box
 * into the shared boxUpdateFlags map. It then looks up the current box id from EduPrefStore and
 * either starts the background update or runs a refresh that was deferred through pendingRefresh.
 * Both the success path and the failure path clear pendingRefresh after refreshing, so a deferred
 * refresh runs at most once per load.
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

class HomeActivityForUnion$17 implements IBaseLoadHandler {
    final HomeActivityForUnion homeActivity;

    HomeActivityForUnion$17(HomeActivityForUnion homeActivityForUnion) {
        this.homeActivity = homeActivityForUnion;
    }

    @Override
    public void onDataBack(Object obj) {
        Long id;
        // The raw result is cast and kept on the activity before the loop; a null result throws at
        // entrySet, so this handler relies on receiving a map from box id to server version.
        this.homeActivity.boxVersions = (HashMap) obj;
        for (Map.Entry<Long, Double> entry : this.homeActivity.boxVersions.entrySet()) {
            id = (Long) entry.getKey();
            BoxVersion boxVersion = BoxVersionStorage.getInstance().findById(id);
            // A box with no stored record gets a baseline of 0.9, which is saved before comparing:
            // a server version of 1.0 then flags the box, while 0.9 or lower does not.
            if (boxVersion == null) {
                boxVersion = new BoxVersion(id, Double.valueOf(0.9d));
                BoxVersionStorage.getInstance().saveBoxVersion(boxVersion);
            }
            LogUtils.debug(this.homeActivity, "oldBoxVersion=" + boxVersion.toString() + ", \nnewOne=" + ((Long) entry.getKey()) + ":" + entry.getValue());
            // Only a strictly greater server version sets the flag: stored 1.0 against server 1.2
            // gives true, and stored 1.0 against server 1.0 gives false.
            if (((Double) entry.getValue()).doubleValue() > boxVersion.getVersion().doubleValue()) {
                this.homeActivity.boxUpdateFlags.put(id, Boolean.valueOf(true));
            } else {
                this.homeActivity.boxUpdateFlags.put(id, Boolean.valueOf(false));
            }
        }
        id = Long.valueOf(EduPrefStore.getInstance().getCurrentQuestionBoxId(this.homeActivity));
        // The update starts only if the current box is flagged and its id is not yet in
        // updatedBoxIds. A box that was already updated in this session is therefore not fetched
        // again even while its flag is still true.
        if (Boolean.TRUE.equals(this.homeActivity.boxUpdateFlags.get(id)) && !this.homeActivity.updatedBoxIds.contains(id)) {
            // isUpdatingBox is set and onDataRequestStart is called before the task starts, so the
            // activity is marked busy before any background work can report back.
            this.homeActivity.isUpdatingBox = true;
            this.homeActivity.onDataRequestStart();
            ToastUtils.show2(this.homeActivity.getApplicationContext(), "正在获取最新数据，请稍后...");
            this.homeActivity.startBackgroundTask(EduPrefStore.getInstance().getCurrentQuestionBoxId(this.homeActivity), EduPrefStore.getInstance().getCurrentQuestionCategoryId(this.homeActivity));
        } else if (this.homeActivity.pendingRefresh) {
            this.homeActivity.refreshHome();
            this.homeActivity.pendingRefresh = false;
        }
    }

    @Override
    public void onDataFail(DataFailType dataFailType) {
        // On failure the existing flags are left as they are, and only a pending refresh is
        // carried out.
        LocalLog.logError(this, "loadBoxesHasChapterAndKnowledgeUpdate fail");
        if (this.homeActivity.pendingRefresh) {
            this.homeActivity.refreshHome();
            this.homeActivity.pendingRefresh = false;
        }
    }
}
