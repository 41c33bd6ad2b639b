/*
 * Handles the click on an announcement dialog: it passes the announcement to access$4000, marks
 * the stored copy as read, and dismisses the dialog.
 */
package com.android.tiku.architect.activity;

import android.app.Dialog;
import android.view.View;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.AnnounceStorage;
import com.android.tiku.architect.storage.bean.Announce;

class HomeActivity_$25 implements View.OnClickListener {
    final HomeActivity_ activity;
    final Announce announce;
    final Dialog dialog;

    HomeActivity_$25(HomeActivity_ activity, Announce announce, Dialog dialog) {
        this.activity = activity;
        this.announce = announce;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        HomeActivity_.access$4000(this.activity, this.announce);
        // The read flag is set on the record fetched by serial_id and written back through the DAO
        // session, so the change is persisted and not only set on an in-memory object.
        Announce storedAnnounce = AnnounceStorage.getInstance().getFromAnnouceId(this.announce.getSerial_id());
        storedAnnounce.setIs_read(Boolean.valueOf(true));
        BaseApplication.getInstance().getDaoSession().update(storedAnnounce);
        this.dialog.dismiss();
    }
}
