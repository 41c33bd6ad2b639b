/*
 * Shows a practice header with an answer-card icon, a clock icon with elapsed-time text and a
 * title, and counts elapsed seconds with a Handler that reposts itself once a second. startTiming
 * posts the first tick only when the timer is stopped. Each tick adds a second, redraws the
 * "hh:mm:ss" text and reposts unless isStopped is set. stopTiming sets the flag and removes the
 * pending tick. setAvailable and setEnable attach this header to its icons as click listener, or
 * detach it.
 */
package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.android.tiku.pharmacist.R;

public class PracticesHeader extends BasePracticesHeader {

    private final int TIMING = 1;

    /**
     * A tick adds its second and redraws before checking isStopped, and it reposts only while
     * running, so at most one chain of ticks exists.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mCurrentTime ++;
            setMiddleRightTxt(timeToString());
            if (!isStopped) {
                mHandler.sendEmptyMessageDelayed(TIMING, 1000);
            }
        }
    };

    /**
     * Starts true so that the first startTiming call posts a tick.
     */
    private boolean isStopped = true;
    private int mCurrentTime = 0;

    public boolean available = true;

    public PracticesHeader(Context context) {
        super(context);
    }

    public PracticesHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PracticesHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化图标和计时显示
     */
    public void init() {
        setMiddleLeftImg(R.drawable.selector_bar_item_answercard);
        setMiddleRightImg(R.drawable.selector_bar_item_time, 0);
        setMiddleRightTxt("00:00:00");
    }

    /**
     * 练习：标题和计时显示
     */
    public void initExercise(String title) {
        init();
        mTvLeft.setText(title);
    }

    /**
     * 试卷：标题和计时显示; every practice mode shows the same header.
     */
    public void initPaper(String title, int practiceMode) {
        initExercise(title);
    }

    /**
     * Seconds counted so far.
     */
    public int getCurrentTime() {
        return mCurrentTime;
    }

    /**
     * Continues counting from the given seconds, as when a saved paper is reopened.
     */
    public void setCurrentTime(int seconds) {
        mCurrentTime = seconds;
        setMiddleRightTxt(timeToString());
    }

    public void startTiming() {
        // Posting only from the stopped state stops a repeated call from starting a second chain
        // that would double the counting rate.
        if (isStopped) {
            isStopped = false;
            mHandler.sendEmptyMessageDelayed(TIMING, 1000);
        }
    }

    public void stopTiming() {
        isStopped = true;
        // Removing the pending message ends the chain, so no further second is added after a stop.
        mHandler.removeMessages(TIMING);
    }

    /**
     * Hours wrap at 60 because of the last modulo. Example: 3725 seconds gives 3725 % 60 = 5
     * seconds, 62 % 60 = 2 minutes and 1 hour, so "01:02:05".
     */
    private String timeToString() {
        //00:00:00
        //秒
        int second = mCurrentTime % 60;
        //分
        int minute = mCurrentTime / 60 % 60;
        //时
        int hour = mCurrentTime / 60 / 60 % 60;

        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * When false, the right and answer-card icons lose their listener and show the pressed-style
     * images. When true, the listener and normal images come back.
     */
    public void setAvailable(boolean isAvailable) {
        available = isAvailable;
        if (isAvailable) {
            mIvRight.setOnClickListener(this);
            mIvMiddleLeft.setOnClickListener(this);
            mIvRight.setImageResource(R.drawable.selector_bar_item_display_setting);
            setMiddleLeftImg(R.drawable.selector_bar_item_answercard);
        } else {
            mIvRight.setOnClickListener(null);
            mIvMiddleLeft.setOnClickListener(null);
            mIvRight.setImageResource(R.mipmap.bar_display_setting_pressed);
            setMiddleLeftImg(R.mipmap.bar_answers_pressed);
        }
    }

    /**
     * Unlike setAvailable, this also toggles the listener on the timer area, and it leaves the
     * images and the available field unchanged.
     */
    public void setEnable(boolean enable) {

        if (enable) {
            mIvRight.setOnClickListener(this);
            mIvMiddleLeft.setOnClickListener(this);
            mRlytMiddleRight.setOnClickListener(this);
        } else {
            mIvRight.setOnClickListener(null);
            mIvMiddleLeft.setOnClickListener(null);
            mRlytMiddleRight.setOnClickListener(null);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
    }

}
