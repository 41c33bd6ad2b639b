/*
 * Shows messages as a single centered long-duration toast, reusing one shared Toast so that a new
 * message replaces the current text.
 */
package com.zaltenex.liveclass.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class TipUtils {
    private static Toast toast;

    public static void show(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (toast == null) {
                // The application context is kept, so the cached toast does not hold on to the
                // calling activity.
                toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                toast.setText(msg);
            }
            toast.show();
        }
    }

    public static void show(Context context, int res) {
        // Resolves the string resource id and defers to the text overload, so an empty resource
        // string shows nothing.
        show(context, context.getString(res));
    }
}
