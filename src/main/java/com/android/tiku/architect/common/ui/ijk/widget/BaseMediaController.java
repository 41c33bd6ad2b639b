/*
 * Turns touch gestures on this layout into screen brightness, volume and seek adjustments, and
 * hands display and seeking to subclasses through abstract callbacks. On ACTION_DOWN it records
 * the start point and snapshots brightness, volume and progress. On ACTION_MOVE, once movement
 * passes the touch slop, it locks one mode: vertical drags on the left half change brightness, on
 * the right half volume, and other drags seek. Each adjustment is measured from the down point
 * against that snapshot, not added up per event. ACTION_UP then clicks or seeks, reports
 * completion and resets the mode.
 */
package com.android.tiku.architect.common.ui.ijk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 基础的手势控制器。
 *
 */

public abstract class BaseMediaController extends RelativeLayout {
    /**
     * Starts as TAP on each gesture; CheckForTap moves it to TAP_TIMEOUT after the long-press
     * timeout, so a press held still that long produces no click on ACTION_UP.
     */
    private int mTouchMode;
    private final int TOUCH_MODE_TAP = 0;
    private final int TOUCH_MODE_TAP_TIMEOUT = 1;
    private final int TOUCH_MODE_ADJUST_BRIGHTNESS = 2;
    private final int TOUCH_MODE_ADJUST_VOLUME = 3;
    private final int TOUCH_MODE_ADJUST_PROGRESS = 4;

    private float mDownY;
    private float mDownX;
    private int mTouchSlop;

    private VolumeManager mVolumeManager;
    private BrightnessManager mBrightnessManager;

    private int mMaxVolume;
    private int mWidth;
    private int mHeight;

    private int mInitBrightness;
    private int mInitVolume;
    private long mInitProgress;

    /**
     * 进度快进或快退因子。关系到滑动百分比
     */
    private long mProgressForwardFactor;
    /**
     * 快进或快退时的进度
     */
    private long mForwardOrBackwardProgress;

    private boolean mMovable;
    private boolean isMoving;
    private CheckForTap mPendingCheckForTap;

    /**
     * A drag counts as vertical only when |dy| is at least twice |dx|; for example dx=10, dy=15
     * still selects progress.
     */
    private final float VALVE = 2.0f;

    public BaseMediaController(Context context) {
        super(context);
        init(context);
    }

    public BaseMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        mTouchMode = TOUCH_MODE_TAP;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBrightnessManager = new BrightnessManager(context);
        mVolumeManager = VolumeManager.getInstance(context);
        mMaxVolume = mVolumeManager.getMaxVolume();
    }

    /**
     * 设置视频总时间。用来计算快进或快退的因子
     *
     * @param totalTime
     */
    protected void setTotalTime(long totalTime) {
        // totalTime is divided by 60000, so it is taken as milliseconds. Under one minute the
        // factor is the length in seconds (45000 gives 45); otherwise it is sqrt(minutes)*60, so 4
        // minutes gives 120 and 100 minutes gives 600. A full-width swipe then seeks factor*1000
        // ms.
        float totalTimeM = (float) (totalTime / (1000.00 * 60));
        int forward = 0;
        if (totalTimeM < 1) {
            forward = (int) (totalTime / 1000.00f);
        } else {
            forward = (int) (Math.sqrt(totalTimeM) * 60);
        }
        this.mProgressForwardFactor = forward;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    /**
     * Runs on every ACTION_DOWN, so each gesture is relative to its own starting values and the
     * seek offset starts from zero.
     */
    private void getInitSettingsValue() {
        mInitBrightness = mBrightnessManager.getUserBrightness();
        mInitVolume = mVolumeManager.getCurrentVolume();
        mInitProgress = getCurrentProgress();
        mForwardOrBackwardProgress = 0;
    }


    private class CheckForTap implements Runnable {
        @Override
        public void run() {
            // Only a still-pending tap is promoted; an adjust mode chosen by movement is left
            // alone.
            if (mTouchMode == TOUCH_MODE_TAP) {
                mTouchMode = TOUCH_MODE_TAP_TIMEOUT;
            }
        }
    }

    private void removeTapCallBack() {
        if (mPendingCheckForTap != null)
            removeCallbacks(mPendingCheckForTap);
    }

    /**
     * 只是尝试移动，是否允许移动还有待商榷。
     *
     * @param x x轴变动。
     * @param y y轴变动。
     */
    private void tendToMove(float x, float y) {
        // The slop is compared squared, which avoids a square root. Once isMoving is set, the mode
        // stays fixed until reset on ACTION_UP or ACTION_CANCEL.
        isMoving = (int) (x * x + y * y) > mTouchSlop * mTouchSlop;
        if (isMoving) {
            removeTapCallBack();

            // Horizontal-dominant or diagonal drags seek; only steep drags adjust brightness or
            // volume.
            if (Math.abs(y) < Math.abs(x) * VALVE) {
                mTouchMode = TOUCH_MODE_ADJUST_PROGRESS;
            } else {
                // The side is chosen from the down X, not the current X, with mWidth taken from
                // onSizeChanged.
                mTouchMode = mDownX < mWidth / 2.0 ? TOUCH_MODE_ADJUST_BRIGHTNESS
                        : TOUCH_MODE_ADJUST_VOLUME;
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //如果不能点击，不需要接收事件监听
        if (!isEnabled()) {
            // Returning false while disabled means the view is not sent the rest of the gesture.
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                if (mPendingCheckForTap == null) {
                    mPendingCheckForTap = new CheckForTap();
                }

                // One runnable is reused across gestures and removed once movement or ACTION_UP
                // decides the mode.
                postDelayed(mPendingCheckForTap, ViewConfiguration.getLongPressTimeout());

                getInitSettingsValue();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();

                // The mode is decided once per gesture; after isMoving turns true, tendToMove is
                // not called again until reset.
                if (!isMoving) {

                    tendToMove(x - mDownX, y - mDownY);
                }

                if (isMoving) {//适当的时候才允许移动
                    switch (mTouchMode) {
                        case TOUCH_MODE_ADJUST_BRIGHTNESS:
                            setBrightness(y - mDownY);
                            break;

                        case TOUCH_MODE_ADJUST_VOLUME:
                            setVolume(y - mDownY);
                            break;

                        case TOUCH_MODE_ADJUST_PROGRESS:
                            setForwardOrBackwardProgress(x - mDownX);
                            break;
                    }
                }

                break;

            case MotionEvent.ACTION_UP:

                // In TAP_TIMEOUT mode neither a click nor a seek happens, but onChangeCompleted
                // still runs.
                if (mTouchMode == TOUCH_MODE_TAP) {
                    removeTapCallBack();

                    performClick();

                } else if (mTouchMode == TOUCH_MODE_ADJUST_PROGRESS) {//快进或快退
                    seekTo(mForwardOrBackwardProgress);
                }

                onChangeCompleted();
                reset();

                // Brightness is saved only when the gesture changed it from the snapshot.
                if (mBrightnessManager.getUserBrightness() != mInitBrightness) {
                    mBrightnessManager.saveUserScreenBrightness();
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                removeTapCallBack();
                onChangeCompleted();
                reset();
                break;
        }

        return true;
    }

    /**
     * mForwardOrBackwardProgress is left as is here; getInitSettingsValue clears it on the next
     * down.
     */
    private void reset() {
        isMoving = false;
        mTouchMode = TOUCH_MODE_TAP;
    }

    private void setForwardOrBackwardProgress(float deltaX) {
        deltaX = mProgressForwardFactor * deltaX;
        float percent = deltaX / mWidth;
        // With factor 120, dx 540 and width 1080: deltaX is 64800, percent is 60 and 60000 is
        // added to the start progress. The result is not clamped to zero or the video length here.
        mForwardOrBackwardProgress = (long) (percent * 1000) + mInitProgress;

        onProgressChanged(mForwardOrBackwardProgress);

    }

    /**
     * 调整亮度
     *
     * @param deltaY
     */
    private void setBrightness(float deltaY) {
        // Scales the drag to the 0..255 range; dragging up gives a negative deltaY and raises
        // brightness. Height 1000 and dy -200 give -51, so the target becomes the start value plus
        // 51.
        float percent = 255 * deltaY / mHeight;
        float newValue = mInitBrightness - percent;
        float value = 255;

        // The empty branch keeps 255 for values above it. This clamped value only goes to
        // onBrightnessChanged; setScreenBrightness receives the unclamped difference.
        if (newValue > 255) {
        } else if (newValue < 1) {
            value = 1;
        } else {
            value = newValue;
        }

        mBrightnessManager.setScreenBrightness(mInitBrightness - percent);

        onBrightnessChanged(value);
    }

    /**
     * 调整音量
     *
     * @param deltaY
     */
    private void setVolume(float deltaY) {
        // The int cast gives whole volume steps: max 15, height 1000 and dy -300 give -4.5,
        // truncated to -4, so the target is the start volume plus 4.
        int percent = (int) (mMaxVolume * deltaY / mHeight);
        float newValue = mInitVolume - percent;
        float value;
        if (newValue > mMaxVolume) {
            value = mMaxVolume;
        } else if (newValue < 0) {
            value = 0;
        } else {
            value = newValue;
        }

        mVolumeManager.setVolume(mInitVolume - percent);

        // The callback gets the value clamped to 0..mMaxVolume, while setVolume receives the raw
        // difference.
        onVolumeChanged(value);
    }


    /**
     * 结束改变时回调该方法
     */
    protected abstract void onChangeCompleted();

    /**
     * 当进度改变时会回调该方法
     *
     * @param progress
     */
    protected abstract void onProgressChanged(long progress);

    /**
     * 当音量改变时回调该方法
     *
     * @param volume 当前音量
     */
    protected abstract void onVolumeChanged(float volume);

    /**
     * 当亮度改变时，回调该方法
     *
     * @param brightness 当前亮度。
     */
    protected abstract void onBrightnessChanged(float brightness);

    /**
     * 获取当前进度
     *
     * @return
     */
    protected abstract long getCurrentProgress();

    /**
     * 跳转
     *
     * @param progress 进度
     */
    protected abstract void seekTo(long progress);

}
