/*
 * Click listener for the positive (first) button of the login message dialog. If a login result is
 * pending in the loader, it delivers that list to its handler, clears the map and closes the
 * dialog, without opening any page. Otherwise it opens urls[0] in BaseWebViewActivity when that
 * entry is non-empty. The urls array is shared with the other two button listeners, and each one
 * reads its own index.
 */
package com.android.tiku.architect.dataloader;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.android.tiku.architect.common.base.BaseWebViewActivity;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class UserDataLoader$3 implements DialogInterface.OnClickListener {

    final UserDataLoader loader;

    final String[] urls;

    final AlertDialog.Builder builder;

    UserDataLoader$3(UserDataLoader loader, String[] urls, AlertDialog.Builder builder) {
        this.loader = loader;
        this.urls = urls;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A non-empty map means login held back a result for the device-limit message.
        if (!loader.pendingUsersByHandler.isEmpty()) {
            Iterator<Map.Entry<IBaseLoadHandler, ArrayList<User>>> it = loader.pendingUsersByHandler.entrySet().iterator();
            // The isEmpty check above guarantees next() has an entry. login clears the map before
            // each put, so this is the single entry it stored.
            Map.Entry<IBaseLoadHandler, ArrayList<User>> entry = it.next();
            entry.getKey().onDataBack(entry.getValue());
            // Cleared after delivery so that a later click or dialog cannot deliver the same users
            // twice.
            loader.pendingUsersByHandler.clear();
            dialog.dismiss();
        } else {
            if (!StringUtils.isNullOrEmpty(urls[0])) {
                Intent intent = new Intent(builder.getContext(), BaseWebViewActivity.class);
                // The page address is passed under the "url" extra.
                intent.putExtra("url", urls[0]);
                builder.getContext().startActivity(intent);
            }
            dialog.dismiss();
        }
    }
}
