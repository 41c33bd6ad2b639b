/*
 * Draws a video player's control overlay: a top bar and a bottom bar that slide in and out, a seek
 * bar with time labels, a play/pause button and a large play icon, a screen-lock toggle, a loading
 * panel, and a popup showing the target time during gesture seeks. The player and the click
 * listener are handed in through setters and must be set before the controller is shown or
 * prepared, since several paths call them without a null check. An inner Handler runs two jobs on
 * the UI thread: a progress refresh that reschedules itself every second and a delayed auto-hide.
 * The gesture hooks inherited from BaseMediaController drive the duration popup and the seeks.
 */
package com.android.tiku.architect.common.ui.ijk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.tiku.architect.common.ui.ijk.MediaController;
import com.android.tiku.architect.utils.AnimationUtils;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.pharmacist.R;

import java.lang.ref.WeakReference;

public class MediaController_ extends BaseMediaController {

    /**
     * Message codes for the inner handler: one auto-hides the bars, the other starts a progress
     * refresh.
     */
    private static final int HIDE_CONTROLER = 1;
    private static final int PROGRESS_CHANGED = 0;
    /**
     * Delay in milliseconds before the controller hides itself after play resumes or a seek ends.
     */
    private static final int DETENTION_TIME = 4000;
    static final String TAG = MediaController.class.getSimpleName();
    private final long DEFAULT_ANIM_DURATION = 500;
    private ImageView mIvDurationArrow;
    private boolean isControllerShowing;
    private boolean isOnline;
    private TextView mTvTitle;
    private RelativeLayout mRlDurationContainer;
    private TextView mTvTotalTime;
    private TextView mTvAdvanceTime;
    private TextView mTvCurrentTime;
    private TextView mTvSurplusTime;
    private RelativeLayout mRlLoadingContainer;
    ImageView mIvPlayIcon;
    private ImageView mIvScreenLock;
    RelativeLayout mRlScreenLock;
    /**
     * Lock state flipped by the lock button; while true the hide path leaves the lock button
     * visible so the user can still unlock.
     */
    boolean isScreenLock;

    RelativeLayout rl_container;
    RelativeLayout mRlTop;
    RelativeLayout mRlBottom;
    TranslateAnimation mTopIn;
    TranslateAnimation mTopOut;
    TranslateAnimation mBottomOut;
    private TranslateAnimation mBottomIn;
    ImageView mIvBack;
    ImageView mIvPlay;
    ImageView mIvExpandOrCollapse;

    SeekBar mSeekBar;
    /**
     * True only while a top-bar slide animation runs. The bottom animations have no listener, so
     * they never set this flag.
     */
    boolean mIsDoingAnimation;
    MediaPlayerControl mPlayer;
    OnMediaControllerClickListener mMcListener;

    /**
     * Pause state that this controller tracks for its play toggles. It changes only in the two
     * play click handlers.
     */
    boolean isPaused;

    Callbackhandler mHandler;


    public MediaController_(Context context) {
        super(context);
        init();
    }

    public MediaController_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaController_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only the top animations get the listener, so the end of the top slide-out decides when the
     * whole overlay is hidden and disabled.
     */
    private void init() {
        mTopIn = AnimationUtils.getTopInAnimation(DEFAULT_ANIM_DURATION);
        mTopOut = AnimationUtils.getTopOutAnimation(DEFAULT_ANIM_DURATION);
        mBottomIn = AnimationUtils.getBottomInAnimation(DEFAULT_ANIM_DURATION);
        mBottomOut = AnimationUtils.getBottomOutAnimation(DEFAULT_ANIM_DURATION);
        mTopIn.setAnimationListener(mAnimationListener);
        mTopOut.setAnimationListener(mAnimationListener);
        mHandler = new Callbackhandler(this);
    }

    @Override protected void onFinishInflate() {
        rl_container = (RelativeLayout) findViewById(R.id.rl_container);
        mRlTop = (RelativeLayout) findViewById(R.id.rl_top);
        mRlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvPlay = (ImageView) findViewById(R.id.iv_play);
        mIvExpandOrCollapse = (ImageView) findViewById(R.id.cb_expand_collapse);
        mTvCurrentTime = (TextView) findViewById(R.id.tv_current_time);
        mTvSurplusTime = (TextView) findViewById(R.id.tv_surplus_time);

        mSeekBar = (SeekBar) findViewById(R.id.sb_seekbar);
        mRlDurationContainer = (RelativeLayout) findViewById(R.id.rl_duration_container);
        mIvDurationArrow = (ImageView) findViewById(R.id.iv_duration_arrow);
        mTvTotalTime = (TextView) findViewById(R.id.tv_total_time);
        mTvAdvanceTime = (TextView) findViewById(R.id.tv_advanve_time);
        mRlLoadingContainer = (RelativeLayout) findViewById(R.id.rl_loading_container);
        mIvPlayIcon = (ImageView) findViewById(R.id.iv_play_icon);
        mRlScreenLock = (RelativeLayout) findViewById(R.id.rl_screen_lock);
        mIvScreenLock = (ImageView) findViewById(R.id.iv_screen_lock);

        // Listeners are attached here rather than in init() because the views only exist once
        // inflation has finished.
        initListener();
        super.onFinishInflate();
    }

    /**
     * true selects the pause selector drawable and false selects the play selector drawable.
     */
    public void setBtnPlayStatus(boolean isStop) {
        if (isStop) {
            mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_pause));
        } else {
            mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_play));
        }
    }

    /**
     * Formats milliseconds for the seek popup. For example, 125000 becomes 2 minutes and 5
     * seconds, shown as "02:05". Minutes do not wrap at 60, so 3900000 shows as "65:00". The total
     * gets a "/" prefix.
     */
    private void updateDurationTime(int progress, int total) {
        int cMinute = progress / 60000;
        int cSeconds = (progress / 1000) % 60;
        int tMinute = total / 60000;
        int tSeconds = (total / 1000) % 60;
        String currentformat = String.format("%02d:%02d", cMinute, cSeconds);
        String totalformat = String.format("%02d:%02d", tMinute, tSeconds);
        mTvAdvanceTime.setText(currentformat);
        mTvTotalTime.setText("/" + totalformat);
    }

    /**
     * Uses the same mm:ss format as the popup, but writes the bottom-bar labels. The second label
     * receives the full duration, not the time remaining.
     */
    final void updateTime(int time, int duration) {
        int cMinute = time / 60000;
        int cSeconds = (time / 1000) % 60;
        int tMinute = duration / 60000;
        int tSeconds = (duration / 1000) % 60;
        String currentformat = String.format("%02d:%02d", cMinute, cSeconds);
        String totalformat = String.format("%02d:%02d", tMinute, tSeconds);
        mTvCurrentTime.setText(currentformat);
        mTvSurplusTime.setText(totalformat);
    }

    /**
     * Applies the lock by disabling every interactive control except the lock button itself, so
     * that button can still undo the lock.
     */
    public void setBtnScreenLockStatus(boolean isLocked) {
        if (isLocked) {
            mIvScreenLock.setImageResource(R.mipmap.video_screen_lock_close);
            mIvBack.setEnabled(false);
            mIvPlay.setEnabled(false);
            mIvPlayIcon.setEnabled(false);
            mIvExpandOrCollapse.setEnabled(false);
            mSeekBar.setEnabled(false);
        } else {
            mIvScreenLock.setImageResource(R.mipmap.video_screen_lock_open);
            mIvBack.setEnabled(true);
            mIvPlay.setEnabled(true);
            mIvPlayIcon.setEnabled(true);
            mIvExpandOrCollapse.setEnabled(true);
            mSeekBar.setEnabled(true);
        }
    }

    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override public void onAnimationStart(Animation animation) {
            if (animation.equals(mTopIn) || animation.equals(mTopOut)) {
                mIsDoingAnimation = true;
            }
        }

        @Override public void onAnimationEnd(Animation animation) {
            // Runs when either top animation ends. The two top and bottom slide-outs are built
            // with the same 500 ms duration.
            if (animation.equals(mTopIn) || animation.equals(mTopOut)) {
                mIsDoingAnimation = false;
                // once the hide animation finishes, hide and disable the controls
                if (animation.equals(mTopOut) || animation.equals(mBottomOut)) {
                    rl_container.setVisibility(GONE);
                    mRlTop.setVisibility(GONE);
                    mRlBottom.setVisibility(GONE);
                    if (!isScreenLock) {
                        mRlScreenLock.setVisibility(GONE);
                    }
                    mIvPlay.setEnabled(false);
                    mIvExpandOrCollapse.setEnabled(false);
                    mIvBack.setEnabled(false);
                    mSeekBar.setEnabled(false);
                    LogUtils.d(TAG, "test_1" + "   onAnimationEnd mRlBottom gone");
                }
            }
        }

        @Override public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Cancels any pending auto-hide so it cannot fire again later. If a top animation is already
     * running, the slide-out is skipped, but the state is still marked hidden.
     */
    public void hideController() {
        mHandler.removeMessages(HIDE_CONTROLER);
        if (!mIsDoingAnimation) {
            mRlTop.startAnimation(mTopOut);
            mRlBottom.startAnimation(mBottomOut);
        }
        isControllerShowing = false;
    }

    /**
     * Requires mMcListener to be set. The lock button appears only when the listener reports a
     * horizontal screen. The controls are re-enabled unless the screen is locked.
     */
    public void showController() {
        if (!mIsDoingAnimation) {
            rl_container.setVisibility(VISIBLE);
            mRlTop.setVisibility(VISIBLE);
            mRlBottom.setVisibility(VISIBLE);
            if (mMcListener.iScreenHorizontal()) {
                mRlScreenLock.setVisibility(VISIBLE);
            }
            mRlTop.startAnimation(mTopIn);
            mRlBottom.startAnimation(mBottomIn);
            mSeekBar.setEnabled(!isScreenLock);
            mIvPlay.setEnabled(!isScreenLock);
            mIvExpandOrCollapse.setEnabled(!isScreenLock);
            mIvBack.setEnabled(!isScreenLock);
        }
        isControllerShowing = true;
    }

    public boolean isShowing() {
        return isControllerShowing;
    }

    public OnMediaControllerClickListener getMcListener() {
        return mMcListener;
    }

    public void setMcListener(OnMediaControllerClickListener mcListener) {
        this.mMcListener = mcListener;
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.mPlayer = player;
    }

    /**
     * Queues an auto-hide after 4000 ms without clearing earlier ones, so repeated calls leave
     * several hides pending.
     */
    public void hideControllerMessage() {
        mHandler.sendMessageDelayed(mHandler.obtainMessage(HIDE_CONTROLER), DETENTION_TIME);
    }

    public void hideBtnPlayIcon() {
        mIvPlayIcon.setVisibility(GONE);
    }

    public void showLoading() {
        mRlLoadingContainer.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        mRlLoadingContainer.setVisibility(GONE);
    }

    public void setVideoTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Sets the seek bar's maximum to the duration, so its progress units are milliseconds. It then
     * starts playback and kicks off the once-per-second refresh loop. mPlayer must already be set.
     */
    public void setOnPrepared() {
        mSeekBar.setMax(mPlayer.getDuration());
        mPlayer.start();
        setBtnPlayStatus(false);
        mHandler.sendEmptyMessage(PROGRESS_CHANGED);
        if (mRlLoadingContainer.getVisibility() == VISIBLE) {
            mRlLoadingContainer.setVisibility(GONE);
        }
    }

    /**
     * Stops the progress refresh loop. Pending auto-hide messages stay queued.
     */
    public void changed() {
        mHandler.removeMessages(PROGRESS_CHANGED);
    }

    /**
     * Works even when no player is set, because the button image is updated regardless.
     */
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
        setBtnPlayStatus(true);
    }

    private void initListener() {
        mIvPlay.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Acts only while the player is playing or was paused by this controller. Resuming
                // schedules a fresh auto-hide. Pausing cancels the auto-hide so the controls stay
                // visible while paused.
                if (mPlayer != null && (mPlayer.isPlaying() || isPaused)) {
                    if (isPaused) {
                        mPlayer.start();
                        setBtnPlayStatus(false);
                        mIvPlayIcon.setVisibility(GONE);
                        mHandler.removeMessages(HIDE_CONTROLER);
                        mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, DETENTION_TIME);
                    } else {
                        mPlayer.pause();
                        setBtnPlayStatus(true);
                        mIvPlayIcon.setVisibility(VISIBLE);
                        mHandler.removeMessages(HIDE_CONTROLER);
                    }
                    // The flag is toggled only after the branch has run, because the branch reads
                    // the old value.
                    isPaused = !isPaused;
                }
            }
        });
        // Uses the same toggle as the play button, but does not check whether the player is
        // playing first.
        mIvPlayIcon.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (isPaused) {
                    mPlayer.start();
                    setBtnPlayStatus(false);
                    mIvPlayIcon.setVisibility(GONE);
                    mHandler.removeMessages(HIDE_CONTROLER);
                    mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, DETENTION_TIME);
                } else {
                    mPlayer.pause();
                    setBtnPlayStatus(true);
                    mIvPlayIcon.setVisibility(VISIBLE);
                    mHandler.removeMessages(HIDE_CONTROLER);
                }
                isPaused = !isPaused;
            }
        });
        mRlScreenLock.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Flips the lock and reports it to the listener. The lock button is hidden at once
                // only when no auto-hide is queued, no top animation is running and playback is
                // not paused by this controller.
                isScreenLock = !isScreenLock;
                setBtnScreenLockStatus(isScreenLock);
                mMcListener.onLockScreen(isScreenLock);
                if (!mHandler.hasMessages(HIDE_CONTROLER) && !mIsDoingAnimation && !isPaused) {
                    mRlScreenLock.setVisibility(GONE);
                }
            }
        });

        mIvBack.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                mMcListener.onBackClick();
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Fires for both user drags and the handler's setProgress calls, so the time labels
            // follow either source.
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateTime(progress, mSeekBar.getMax());
            }

            // Holding the thumb cancels auto-hide, so the bars stay up during a drag.
            @Override public void onStartTrackingTouch(SeekBar seekBar) {
                mHandler.removeMessages(HIDE_CONTROLER);
            }

            // The seek is applied only on release, using the progress in milliseconds. After that
            // the auto-hide is rearmed.
            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPlayer != null && (mPlayer.isPlaying() || isPaused)) {
                    mPlayer.seekTo(mSeekBar.getProgress());
                    mIvPlayIcon.setVisibility(GONE);
                    mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, DETENTION_TIME);
                }
            }
        });

        mIvExpandOrCollapse.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (mPlayer != null) {
                    mMcListener.onExpandOrCollapseClick();
                }
            }
        });
    }

    /**
     * Tapping the view toggles the bars according to the tracked showing state, not the actual
     * visibility.
     */
    @Override public boolean performClick() {
        if (isControllerShowing) {
            hideController();
        } else {
            showController();
        }
        return super.performClick();
    }

    /**
     * Returns 0 until a player is attached, so gesture seeks start from the beginning.
     */
    @Override protected long getCurrentProgress() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    @Override protected void onProgressChanged(long newProgress) {
        if (mPlayer != null) {
            // Clamps the gesture target to the range from 0 to the seek bar's maximum. With a
            // maximum of 60000, a target of 75000 becomes 60000 and a target of -500 becomes 0.
            long newPosition = newProgress > mSeekBar.getMax() ? mSeekBar.getMax() : newProgress;
            newProgress = newPosition < 0 ? 0 : newPosition;
            if (mRlLoadingContainer.getVisibility() == VISIBLE) {
                mRlLoadingContainer.setVisibility(GONE);
            }
            mRlDurationContainer.setVisibility(VISIBLE);
            updateDurationTime((int) newProgress, mSeekBar.getMax());
            mSeekBar.setProgress((int) newProgress);
        }
    }

    @Override protected void onVolumeChanged(float newVolume) {
    }

    @Override protected void onBrightnessChanged(float newBrightness) {
    }

    /**
     * Closes the popup once the gesture ends.
     */
    @Override protected void onChangeCompleted() {
        mRlDurationContainer.setVisibility(GONE);
    }

    /**
     * Passes the gesture's final position to the player. It does nothing when no player is
     * attached.
     */
    @Override protected void seekTo(long newValue) {
        if (mPlayer != null) {
            mPlayer.seekTo(newValue);
        }
    }

    /**
     * Callbacks to the host: one reports screen orientation and the others receive the lock,
     * expand/collapse and back actions.
     */
    public interface OnMediaControllerClickListener {

        /**
         * Returns true when the screen is horizontal. It decides whether showController displays
         * the lock button.
         */
        public boolean iScreenHorizontal();

        public void onLockScreen(boolean isClick);

        public void onExpandOrCollapseClick();

        public void onBackClick();
    }

    /**
     * Playback operations the controller needs. Positions and durations are in milliseconds,
     * matching the seek bar's maximum, and the buffer value is a percentage.
     */
    public interface MediaPlayerControl {

        boolean isPlaying();

        int getDuration();

        int getCurrentPosition();

        void seekTo(long pos);

        void pause();

        void start();

        int getBufferPercentage();
    }

    /**
     * Runs both scheduled jobs on the thread whose looper it was created on. It reads the
     * enclosing controller's fields directly.
     */
    class Callbackhandler extends Handler {
        WeakReference<MediaController_> mActivityReference;

        Callbackhandler(MediaController_ activity) {
            mActivityReference = new WeakReference<MediaController_>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    // refresh progress and buffer state, then reschedule every second
                    int position = mPlayer.getCurrentPosition();
                    int duration = mPlayer.getDuration();
                    mSeekBar.setProgress(position);
                    if (isOnline) {
                        int percent = mPlayer.getBufferPercentage();
                        // Turns the buffer percentage into seek bar units. For example, 40 percent
                        // of a 200000 ms maximum gives a secondary progress of 80000.
                        mSeekBar.setSecondaryProgress(percent * mSeekBar.getMax() / 100);
                    } else {
                        mSeekBar.setSecondaryProgress(0);
                    }
                    updateTime(position, duration);
                    // Reschedules itself every 1000 ms until changed() removes the pending
                    // message.
                    msg = obtainMessage(PROGRESS_CHANGED);
                    sendMessageDelayed(msg, 1000);
                    break;
                case HIDE_CONTROLER:
                    // Reached after the delay from hideControllerMessage or the play and seek
                    // handlers.
                    hideController();
                    break;
                default:
                    break;
            }

        }
    }
}
