/*
 * Handles a tap on an announcement dialog. It calls access$4000 with the announcement, marks the
 * stored copy as read through the announce DAO, and closes the dialog.
 */
package com.android.tiku.architect.activity;

import android.app.Dialog;
import android.view.View;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.AnnounceStorage;
import com.android.tiku.architect.storage.bean.Announce;

class HomeActivityForUnion$25 implements View.OnClickListener {
    final HomeActivityForUnion homeActivity;
    final Announce announce;
    final Dialog dialog;

    HomeActivityForUnion$25(HomeActivityForUnion homeActivityForUnion, Announce announce, Dialog dialog) {
        this.homeActivity = homeActivityForUnion;
        this.announce = announce;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        HomeActivityForUnion.access$4000(this.homeActivity, this.announce);
        // The stored record is looked up again by serial_id instead of updating the passed object.
        // The announcement must already be in storage, because a null result throws at setIs_read
        // and the dialog then stays open.
        Announce storedAnnounce = AnnounceStorage.getInstance().findById(this.announce.getSerial_id());
        storedAnnounce.setIs_read(true);
        BaseApplication.getInstance().getAnnounceDao().update(storedAnnounce);
        this.dialog.dismiss();
    }
}
