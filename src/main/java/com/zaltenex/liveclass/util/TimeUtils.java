/*
 * Formats a millisecond duration as H:MM:SS when it reaches an hour and as MM:SS below that.
 */
package com.zaltenex.liveclass.util;

import java.util.Formatter;
import java.util.Locale;

public class TimeUtils {

    public static String formatDuration(long millis) {
        Formatter mFormatter = new Formatter(Locale.getDefault());
        // Sub-second remainders are dropped: 3725000 ms is 3725 s and gives "1:02:05", while 65000
        // ms gives "01:05".
        int totalSeconds = (int) (millis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

}
