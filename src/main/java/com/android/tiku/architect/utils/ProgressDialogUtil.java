/*
 * Keeps at most one app-wide progress dialog in a static field. Showing a new dialog first closes
 * and forgets the previous one. dismissDialog may be called when nothing is showing.
 */
package com.android.tiku.architect.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * 文件名：ProgressDialogUtil.java<br/>
 * 功 能：弹框<br/>
 */
public class ProgressDialogUtil {

    private static ProgressDialog dialog;

    public static ProgressDialog showProgressDialogWithOptions(Context context, String msg,
                                                               int iconImage, boolean cancelable) {
        // Closing the earlier dialog first means the static field never loses track of a dialog
        // that is still on screen.
        dismissDialog();
        // A ProgressDialog needs an Activity's window. For any other context nothing is shown and
        // null is returned, so callers must handle null.
        if (context instanceof Activity) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(cancelable);
            if (TextUtils.isEmpty(msg)) {
                dialog.setMessage("请稍候...");
            } else {
                dialog.setMessage(msg);
            }
            dialog.setIcon(iconImage);
            dialog.show();
            return dialog;
        }
        return null;
    }

    public static ProgressDialog showProgressDialog(Context context) {
        return showProgressDialogWithOptions(context, null, 0, true);
    }

    public static void dismissDialog() {
        if (null != dialog) {
            if (dialog.isShowing()) {
                try {
                    // dismiss can throw if the owning Activity's window is already gone. The trace
                    // is printed and the field is still cleared below.
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        dialog = null;
    }
}
