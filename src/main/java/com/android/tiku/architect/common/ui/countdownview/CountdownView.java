/*
 * A TextView that counts down with a CountDownTimer. start stops any earlier timer and shows the
 * starting time at once. After that, onTick redraws through updateShow, which splits milliseconds
 * into days, hours, minutes and seconds for resetTime to format. When the timer ends, the text
 * goes to 00:00:00 and the end listener is called. stop, or removal from the window, cancels the
 * timer without calling it.
 */
package com.android.tiku.architect.common.ui.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left as "HH:MM:SS", with "N天 " in front while a day or more is left, ticking
 * once a second, and tells its listener when the time is up.
 */
public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    /**
     * Tick interval, and the divisor for whole seconds.
     */
    private static final long SECOND = 1000L;

    private CountDownTimer mTimer;
    private OnCountdownEndListener mOnCountdownEndListener;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mOnCountdownEndListener = listener;
    }

    public void start(long millisecond, OnCountdownEndListener listener) {
        setOnCountdownEndListener(listener);
        start(millisecond);
    }

    /**
     * Starts counting down from the given number of milliseconds; a running count is replaced.
     */
    public void start(long millisecond) {
        // Stopping first leaves at most one timer running.
        stop();
        // Zero or less shows 00:00:00 and returns without calling the end listener.
        if (millisecond <= 0) {
            resetTime(0, 0, 0, 0);
            return;
        }
        updateShow(millisecond);
        mTimer = new CountDownTimer(millisecond, SECOND) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateShow(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared before the listener runs, so the listener can start a new count.
                mTimer = null;
                resetTime(0, 0, 0, 0);
                if (mOnCountdownEndListener != null) {
                    mOnCountdownEndListener.onEnd(CountdownView.this);
                }
            }
        };
        mTimer.start();
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Shows the given days, hours, minutes and seconds without counting.
     */
    public void resetTime(int day, int hour, int minute, int second) {
        // Locale.US keeps the digits ASCII whatever the device language.
        String time = String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        setText(day > 0 ? day + "天 " + time : time);
    }

    private void updateShow(long millisecond) {
        // Rounded up to whole seconds, so the last second shows 00:00:01 until the end.
        long seconds = (millisecond + SECOND - 1) / SECOND;
        // Example: 90061000 ms is 90061 s, which is 1 day, 1 hour, 1 minute and 1 second, shown as
        // 1天 01:01:01.
        resetTime((int) (seconds / 86400), (int) (seconds % 86400 / 3600),
                (int) (seconds % 3600 / 60), (int) (seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels ticks that would otherwise keep updating a view no longer shown.
        stop();
        super.onDetachedFromWindow();
    }
}
