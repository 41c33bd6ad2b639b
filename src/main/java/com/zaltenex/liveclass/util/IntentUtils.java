/*
 * Starts an ACTION_VIEW intent for the link; openUrl returns exactly what openBrowser does.
 */
package com.zaltenex.liveclass.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link in the browser; false when the link is empty or nothing can open it.
 */
public class IntentUtils {

    public static boolean openBrowser(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed when the context is not an activity, because starting an activity from
            // another context without this flag throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Only a missing handler is caught; any other failure from startActivity propagates to
            // the caller.
            return false;
        }
    }

    public static boolean openUrl(Context context, String url) {
        return openBrowser(context, url);
    }
}
