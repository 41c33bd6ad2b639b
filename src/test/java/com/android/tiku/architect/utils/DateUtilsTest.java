/*
 * Pins DateUtils' text formats: play positions as mm:ss or h:mm:ss, and report times in the
 * default time zone.
 */
package com.android.tiku.architect.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtilsTest {

    @Test
    public void playPositionsReadAsMinutesAndSecondsAndHoursFromOneHourOn() {
        assertEquals("00:00", DateUtils.formatDuration(0));
        // 59,999 ms shows 00:59: partial seconds are dropped, not rounded up.
        assertEquals("00:59", DateUtils.formatDuration(59_999));
        assertEquals("12:05", DateUtils.formatDuration((12 * 60 + 5) * 1000L));
        // 3,723,000 ms is 1 h 2 min 3 s; the hour gets no leading zero.
        assertEquals("1:02:03", DateUtils.formatDuration(((60 + 2) * 60 + 3) * 1000L));
        // A player reports -1 before it knows the length.
        assertEquals("00:00", DateUtils.formatDuration(-1));
    }

    @Test
    public void reportTimeIsTheDateAndMinuteAndRecordDatesMatchTheDailyLoginCheck() {
        TimeZone saved = TimeZone.getDefault();
        // The default zone is process-wide, so it is fixed for the expected text and restored in
        // finally for the tests after.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            long millis = 1462338420000L; // 2016-05-04 13:07 in GMT+8
            assertEquals("2016-05-04 13:07", DateUtils.formatDateTime(millis));
            // The welcome screen compares "login_date" with today's date in this format.
            assertEquals(SimpleDateFormat.getDateInstance().format(new Date(millis)), DateUtils.formatDate(millis));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
