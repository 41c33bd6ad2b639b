/*
 * Converts density-independent pixels to pixels and reads the screen width; dipToPx and dpToPx
 * give the same result as dip2px.
 */
package com.zaltenex.liveclass.util;

import android.content.Context;

public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 1.5 gives 15, and 3 dp
        // at density 2.75 gives (int) 8.75 = 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
