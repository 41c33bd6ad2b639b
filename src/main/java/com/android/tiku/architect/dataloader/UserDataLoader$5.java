/*
 * Click listener for the negative (third) button of the login message dialog. It opens urls[2] in
 * BaseWebViewActivity under the "url" extra when that entry is non-empty, then dismisses the
 * dialog. It leaves any pending login result untouched.
 */
package com.android.tiku.architect.dataloader;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.android.tiku.architect.common.base.BaseWebViewActivity;
import com.android.tiku.architect.utils.StringUtils;

class UserDataLoader$5 implements DialogInterface.OnClickListener {

    final UserDataLoader loader;

    final String[] urls;

    final AlertDialog.Builder builder;

    UserDataLoader$5(UserDataLoader loader, String[] urls, AlertDialog.Builder builder) {
        this.loader = loader;
        this.urls = urls;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The slot stays null when msgopt has fewer than three entries, because the array has
        // three slots but is filled only per entry.
        if (!StringUtils.isNullOrEmpty(urls[2])) {
            Intent intent = new Intent(builder.getContext(), BaseWebViewActivity.class);
            intent.putExtra("url", urls[2]);
            builder.getContext().startActivity(intent);
        }
        dialog.dismiss();
    }
}
