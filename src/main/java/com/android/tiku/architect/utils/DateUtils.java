/*
 * Turns epoch milliseconds into display texts: a locale-dependent date, a fixed-pattern date and
 * time, and a clock-style duration.
 */
package com.android.tiku.architect.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration texts shown on screens.
 */
public class DateUtils {
    /**
     * 86,400,000 milliseconds in 24 hours; the 24L factor makes the whole product long arithmetic.
     */
    public static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * The date alone, in the default date format; the app also compares this text against today's
     * date to know whether the user was already logged in today.
     */
    public static String formatDate(long millis) {
        return SimpleDateFormat.getDateInstance().format(new Date(millis));
    }

    /**
     * Date and time to the minute, e.g. "2016-05-04 13:07".
     */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A play position or length in milliseconds as "mm:ss", or "h:mm:ss" from one hour on; a
     * negative value counts as zero.
     */
    public static String formatDuration(long millis) {
        // Milliseconds are cut down to whole seconds. For example, 3,725,999 ms gives 3725 s, so
        // hours is 1, minutes is 62 % 60 = 2 and seconds is 5, which formats as "1:02:05".
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
