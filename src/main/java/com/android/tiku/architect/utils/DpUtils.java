/*
 * Converts dp to pixels and back using the display metrics of the given resources; dp2px does the
 * same as dpToPx.
 */
package com.android.tiku.architect.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts between dp and pixels with the display metrics of the given resources.
 */
public class DpUtils {

    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static float dp2px(Resources resources, float dp) {
        return dpToPx(resources, dp);
    }

    public static float pxToDp(Resources resources, float px) {
        // The inverse of dpToPx: at density 2.0, 48 px gives 24 dp.
        return px / resources.getDisplayMetrics().density;
    }
}
