/*
 * Starts a CountdownView on a span in milliseconds and advances the main looper to check the shown
 * text after each tick, and that the end listener fires once when a count reaches zero.
 */
package com.android.tiku.architect.common.ui.countdownview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountdownViewTest {

    @Test
    public void showsTimeLeftTicksAndTellsTheEnd() {
        CountdownView view = new CountdownView(RuntimeEnvironment.getApplication());
        final int[] ends = new int[1];
        view.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                ends[0]++;
            }
        });

        // 1 day, 1 hour, 1 minute and 1 second
        view.start(90061000L);
        // 90061000 ms is 86400000 + 3600000 + 60000 + 1000, so one day is shown ahead of hours,
        // minutes and seconds.
        assertEquals("1天 01:01:01", view.getText().toString());
        // 1.5 seconds later the text has dropped by one second, so the ticks run as main looper
        // messages.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertEquals("1天 01:01:00", view.getText().toString());

        // Starting again replaces the running count; under a day no day is shown.
        view.start(2500L);
        // 2500 ms shows as 3 seconds, so a part second rounds up.
        assertEquals("00:00:03", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals("00:00:00", view.getText().toString());
        // After the five idle seconds the end listener has been called exactly once.
        assertEquals(1, ends[0]);
    }
}
