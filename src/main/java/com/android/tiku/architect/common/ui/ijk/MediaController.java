/*
 * Draws and drives the on-screen controls for a video player: top and bottom bars, a centre play
 * icon, a loading view, a drag-to-seek preview and a screen-lock button. Playback goes through a
 * MediaPlayerControl set by setMediaPlayer. Back, expand and lock events go out through an
 * OnMediaControllerClickListener, so both must be set before the user touches the views. A Handler
 * refreshes the seek bar and time labels once a second and auto-hides the panels after
 * DETENTION_TIME ms. onTouchEvent turns taps into show/hide toggles and horizontal drags into
 * seeks, with shared flags deciding which actions run.
 */
package com.android.tiku.architect.common.ui.ijk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.tiku.architect.utils.AnimationUtils;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.pharmacist.R;

public class MediaController extends RelativeLayout {
    static final String TAG = MediaController.class.getSimpleName();

    /**
     * Minimum gap in ms between accepted clicks. The play button and centre icon share it through
     * lastTimemPlayListener, and tap toggles use it through lastTimeonSingleTapConfirmed. Because
     * it is static and non-final, a change applies to every instance.
     */
    static long CLICK_INTERVAL = 800;
    /**
     * Time of the last accepted play/pause click from either mIvPlay or mIvPlayIcon, so an
     * accepted click on one also blocks the other for CLICK_INTERVAL.
     */
    long lastTimemPlayListener;
    private long lastTimeonSingleTapConfirmed;
    MediaPlayerControl mPlayer;
    OnMediaControllerClickListener mMcListener;

    private ImageView mIvScreenLock;

    TranslateAnimation mTopIn;
    TranslateAnimation mTopOut;
    private TranslateAnimation mBottomIn;
    TranslateAnimation mBottomOut;

    RelativeLayout rl_container;

    RelativeLayout mRlScreenLock;

    RelativeLayout mRlTop;
    RelativeLayout mRlBottom;
    ImageView mIvBack;
    private TextView mTvTitle;
    ImageView mIvPlay;
    ImageView mIvExpandOrCollapse;
    private TextView mTvCurrentTime;
    private TextView mTvSurplusTime;
    SeekBar mSeekBar;

    private RelativeLayout mRlDurationContainer;
    private ImageView mIvDurationArrow;
    private TextView mTvTotalTime;
    private TextView mTvAdvanceTime;

    private RelativeLayout mRlLoadingContainer;
    ImageView mIvPlayIcon;

    /**
     * Tracks only the top animations, since onFinishInflate attaches it to mTopIn and mTopOut
     * alone; the bottom bar's slides run alongside with the same duration and report nothing.
     */
    private TranslateAnimation.AnimationListener mAnimationListener = new TranslateAnimation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // Marks a slide in progress so showController and hideController do not restart it
            // midway.
            if (animation.equals(mTopIn) || animation.equals(mTopOut)) {
                mIsDoingAnimation = true;
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animation.equals(mTopIn) || animation.equals(mTopOut)) {
                mIsDoingAnimation = false;
                // Only the end of mTopOut reaches here, which finishes a hide: the panels leave
                // the layout and their controls are disabled so taps on the now invisible area
                // cannot hit them. The lock button stays while the screen is locked so it can
                // still be used to unlock.
                if (animation.equals(mTopOut) || animation.equals(mBottomOut)) {
                    rl_container.setVisibility(GONE);
                    mRlTop.setVisibility(GONE);
                    mRlBottom.setVisibility(GONE);
                    if (!isScreenLock)
                        mRlScreenLock.setVisibility(GONE);
                    mIvPlay.setEnabled(false);
                    mIvExpandOrCollapse.setEnabled(false);
                    mIvBack.setEnabled(false);
                    mSeekBar.setEnabled(false);
                    LogUtils.d(TAG, "test_1   onAnimationEnd mRlBottom gone");
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    /**
     * While true, onTouchEvent ignores gestures and setBtnScreenLockStatus keeps the other
     * controls disabled.
     */
    boolean isScreenLock;//是否锁屏
    /**
     * True after a pause through the play button, centre icon or pausePlayer; the play and seek
     * handlers use it, along with isPlaying, to decide whether they may act.
     */
    boolean isPaused = false;
    boolean isOnline = false;
    boolean mIsDoingAnimation = false;
    /**
     * True while the panels are hidden or hiding, false once showController runs; isShowing
     * returns its negation. It starts true, so the first accepted tap calls showController.
     */
    private boolean isControllerShow = true; // 是否隐藏controller
    /**
     * Slide duration in ms for all four panel animations.
     */
    private long DEFAULT_ANIM_DURATION = 500;

    private static final int PROGRESS_CHANGED = 0;
    private static final int HIDE_CONTROLER = 1;
    private static final int PAUSE = 3;
    /**
     * Delay in ms before a scheduled HIDE_CONTROLER message hides the panels.
     */
    private static final int DETENTION_TIME = 4000; // 控制面板多久后消失

    /**
     * PROGRESS_CHANGED reposts itself every 1000 ms, so after setOnPrepared sends the first one
     * the refresh keeps running until changed() removes it. It reads mPlayer on each pass, so the
     * player must stay set while it runs.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    int currentPosition = mPlayer.getCurrentPosition();
                    int totalDuration = mPlayer.getDuration();
                    mSeekBar.setProgress(currentPosition);
                    if (isOnline) {
                        int percent = mPlayer.getBufferPercentage();
                        // Scales the buffer percentage to the seek bar range, which setOnPrepared
                        // sets to the duration: with max 600000 and 25 percent buffered, the
                        // secondary progress is 600000 * 25 / 100 = 150000. When isOnline is false
                        // the buffer bar is cleared.
                        int secondProgress = percent * mSeekBar.getMax() / 100;
                        mSeekBar.setSecondaryProgress(secondProgress);
                    } else {
                        mSeekBar.setSecondaryProgress(0);
                    }

                    updateTime(currentPosition, totalDuration);
                    sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
                    break;
                case HIDE_CONTROLER:
                    hideController();
                    break;
                case PAUSE:
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * 最小触发滑动的距离
     */
    private int mTouchSlop;
    /**
     * 按下的X坐标
     */
    private float mDownX;
    /**
     * 按下的Y坐标
     */
    private float mDownY;
    /**
     * Gesture modes chosen by tendToMove; only the progress mode changes playback, while the
     * brightness and volume modes only log the vertical offset.
     */
    private static final int TOUCH_MODE_TAP = 0;
    private static final int TOUCH_MODE_TAP_TIMEOUT = 1;
    private static final int TOUCH_MODE_ADJUST_BRIGHTNESS = 2;
    private static final int TOUCH_MODE_ADJUST_VOLUME = 3;
    private static final int TOUCH_MODE_ADJUST_PROGRESS = 4;
    /**
     * Ratio used twice: a drag counts as horizontal when its vertical offset is under twice the
     * horizontal one, and proMoveX is stored as the horizontal offset halved.
     */
    private static final float VALVE = 2.0F;
    private int mTouchMode;
    /**
     * Set once a drag passes the touch slop and kept until reset, so the mode chosen at that
     * moment holds for the rest of the gesture.
     */
    private boolean isMoving;

    /**
     * View size from onSizeChanged; mWidth maps a full-width drag to the whole seek bar range and
     * splits the view into left and right halves.
     */
    private int mWidth, mHeight;
    /**
     * Seek bar progress at ACTION_DOWN, the base that drag offsets are added to.
     */
    private long mInitProgress;
    /**
     * Target position of the current drag seek, clamped to the seek bar range; ACTION_UP seeks to
     * it.
     */
    private long mForwardOrBackwardProgress;

    public MediaController(Context context) {
        super(context);
        init(context);

    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * Inflates the control layout into this view, so its children exist for onFinishInflate to
     * look up.
     */
    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater.from(context).inflate(R.layout.videoplayer_controller, this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        LogUtils.d(TAG, "test_1  mWidth=" + mWidth);
    }

    @Override
    protected void onFinishInflate() {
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
        // The four slides are built once and reused for every show and hide.
        mTopIn = AnimationUtils.getTopInAnimation(DEFAULT_ANIM_DURATION);
        mTopOut = AnimationUtils.getTopOutAnimation(DEFAULT_ANIM_DURATION);
        mBottomIn = AnimationUtils.getBottomInAnimation(DEFAULT_ANIM_DURATION);
        mBottomOut = AnimationUtils.getBottomOutAnimation(DEFAULT_ANIM_DURATION);
        // Only the top animations get the listener, so mIsDoingAnimation and the end-of-hide
        // cleanup follow the top bar.
        mTopIn.setAnimationListener(mAnimationListener);
        mTopOut.setAnimationListener(mAnimationListener);
        initListener();
        super.onFinishInflate();
    }

    /**
     * Pauses from outside the controls and shows the paused button image; since isPaused is set, a
     * later play click resumes playback.
     */
    public void pausePlayer() {
        mPlayer.pause();
        setBtnPlayStatus(true);
        // This sets isPaused, so a call made while already paused leaves it true.
        isPaused = true;
    }


    /**
     * Wires every button and the seek bar. The back, lock and expand handlers read mMcListener
     * directly, so it must be set before those are clicked.
     */
    private void initListener() {

        mIvPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    // Acts only when the player is playing or was paused here; otherwise the click
                    // does nothing.
                    if (mPlayer.isPlaying() || isPaused) {
                        long curClickTime = System.currentTimeMillis();
                        // Debounce: a click 500 ms after the last accepted one is dropped, since
                        // 500 < 800.
                        if ((curClickTime - lastTimemPlayListener) >= CLICK_INTERVAL) {
                            lastTimemPlayListener = curClickTime;
                            // Resuming restarts the DETENTION_TIME countdown so the panels hide
                            // again; pausing only cancels it, keeping the panels up while paused.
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
                            // Flipped after the branch so the next accepted click does the
                            // opposite.
                            isPaused = !isPaused;
                        }
                    }
                }
            }
        });

        // Same toggle as the play button but without the playing-or-paused check, so it calls
        // mPlayer directly and needs it set.
        mIvPlayIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long curClickTime = System.currentTimeMillis();
                if ((curClickTime - lastTimemPlayListener) >= CLICK_INTERVAL) {
                    lastTimemPlayListener = curClickTime;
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
            }
        });

        mRlScreenLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the lock state, updates the icon and control enablement, and tells the
                // listener.
                isScreenLock = !isScreenLock;
                setBtnScreenLockStatus(isScreenLock);
                mMcListener.onLockScreen(isScreenLock);
                // When no auto-hide is pending, no slide is running and playback is not paused,
                // the lock button is hidden at once, since no scheduled hide would remove it.
                if (!mHandler.hasMessages(HIDE_CONTROLER) && !mIsDoingAnimation && !isPaused) {
                    mRlScreenLock.setVisibility(GONE);
                }
            }
        });

        mIvBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mMcListener.onBackClick();

            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires both for user drags and for the once-a-second refresh, so the labels
                // follow the thumb while dragging; the second argument is the max, which equals
                // the duration after setOnPrepared.
                updateTime(progress, mSeekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // Keeps the panels up while the thumb is held.
                mHandler.removeMessages(HIDE_CONTROLER);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when playing or paused here, and restarts the auto-hide that was
                // cancelled when tracking began.
                if (mPlayer != null && (mPlayer.isPlaying() || isPaused)) {
                    int progress = mSeekBar.getProgress();
                    mPlayer.seekTo(progress);
                    mIvPlayIcon.setVisibility(GONE);
                    mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, DETENTION_TIME);
                }
            }

        });

        mIvExpandOrCollapse.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Forwarded only once a player is attached.
                if (null != mPlayer) {
                    mMcListener.onExpandOrCollapseClick();
                }

            }
        });
    }

    public void hideBtnPlayIcon() {
        mIvPlayIcon.setVisibility(GONE);
    }

    public void showLoading() {
        mRlLoadingContainer.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        mRlLoadingContainer.setVisibility(View.GONE);
    }

    public void setVideoTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Call after setMediaPlayer once the player is ready. The seek bar range becomes the duration,
     * so progress and duration share units. Playback starts, and the first PROGRESS_CHANGED begins
     * the once-a-second refresh.
     */
    public void setOnPrepared() {
        mSeekBar.setMax(mPlayer.getDuration());
        mPlayer.start();
        setBtnPlayStatus(false);
        mHandler.sendEmptyMessage(PROGRESS_CHANGED);
        if (mRlLoadingContainer.getVisibility() == View.VISIBLE) {
            mRlLoadingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the progress refresh loop; calling setOnPrepared again restarts it.
     */
    public void changed() {

        mHandler.removeMessages(PROGRESS_CHANGED);
    }

    /**
     * Pauses and shows the paused image but leaves isPaused unchanged, unlike pausePlayer.
     */
    public void pause() {
        if (null != mPlayer) {
            mPlayer.pause();
        }
        setBtnPlayStatus(true);

    }

    public OnMediaControllerClickListener getMcListener() {
        return mMcListener;
    }

    public void setMcListener(OnMediaControllerClickListener mcListener) {
        this.mMcListener = mcListener;
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;

    }

    /**
     * Slides both panels out unless a slide is running, in which case nothing moves but the state
     * still flips to hidden. The views become GONE when mTopOut ends.
     */
    public void hideController() {
        mHandler.removeMessages(HIDE_CONTROLER);
        if (!mIsDoingAnimation) {
            mRlTop.startAnimation(mTopOut);
            mRlBottom.startAnimation(mBottomOut);
        }
        isControllerShow = true;
    }

    /**
     * Makes the panels visible before sliding them in and re-enables the controls disabled at the
     * end of a hide. The lock button appears only when the listener reports a horizontal screen.
     * Callers schedule the auto-hide themselves.
     */
    public void showController() {
        if (!mIsDoingAnimation) {
            rl_container.setVisibility(View.VISIBLE);
            mRlTop.setVisibility(View.VISIBLE);
            mRlBottom.setVisibility(View.VISIBLE);
            if (mMcListener.iScreenHorizontal()) {
                mRlScreenLock.setVisibility(VISIBLE);
            }
            mRlTop.startAnimation(mTopIn);
            mRlBottom.startAnimation(mBottomIn);
            mSeekBar.setEnabled(true);
            mIvPlay.setEnabled(true);
            mIvExpandOrCollapse.setEnabled(true);
            mIvBack.setEnabled(true);
        }
        isControllerShow = false;
    }

    public boolean isShowing() {
        return !isControllerShow;
    }

    float proMoveX = 0;

    /**
     * Gestures are ignored while the centre play icon is visible, the screen is locked or no
     * player is set, yet the event is consumed in every case because true is always returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIvPlayIcon.getVisibility() != VISIBLE && !isScreenLock && mPlayer != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // proMoveX starts as the absolute down position; later moves compare against
                    // half the previous offset.
                    mDownX = event.getX();
                    proMoveX = mDownX;
                    mDownY = event.getY();
                    getInitSettingsValue();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getX();
                    float moveY = event.getY();
                    float deltaX = moveX - mDownX;
                    float deltaY = moveY - mDownY;
                    // Picks the preview arrow: if the last move had deltaX 100, proMoveX is 50, so
                    // a move to deltaX 80 still shows the advance arrow.
                    if (deltaX > proMoveX) {
                        mIvDurationArrow.setImageResource(R.mipmap.fullscress_duration_advance);//前进
                    } else {
                        mIvDurationArrow.setImageResource(R.mipmap.fullscress_duration_back);//后退
                    }
                    proMoveX = deltaX / VALVE;
                    // The mode is picked once, on the first move past the slop.
                    if (!isMoving) {
                        tendToMove(deltaX, deltaY);
                    }
                    if (isMoving) {
                        // Cancels the auto-hide during a drag while the panels are shown.
                        if (!isControllerShow) {
                            mHandler.removeMessages(HIDE_CONTROLER);
                        }
                        switch (mTouchMode) {
                            case TOUCH_MODE_ADJUST_BRIGHTNESS:
                                Log.w("test_2", "亮度调节" + String.valueOf(deltaY));
                                break;
                            case TOUCH_MODE_ADJUST_VOLUME:
                                Log.w("test_2", "声音调节" + String.valueOf(deltaY));
                                break;
                            case TOUCH_MODE_ADJUST_PROGRESS:
                                // The seek preview replaces the loading view while dragging.
                                if (mRlLoadingContainer.getVisibility() == VISIBLE) {
                                    mRlLoadingContainer.setVisibility(GONE);
                                    LogUtils.d(TAG, "test_6 onTouchEvent TOUCH_MODE_ADJUST_PROGRESS mRlLoadingContainer.gone");
                                }
                                mRlDurationContainer.setVisibility(VISIBLE);
                                setForwardOrBackwardProgress(deltaX);
                                break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap toggles the panels and drops taps within CLICK_INTERVAL of the last
                    // one. The early break skips reset, but isMoving is already false there.
                    if (!isMoving) {
                        long curClickTime = System.currentTimeMillis();
                        if ((curClickTime - lastTimeonSingleTapConfirmed) < CLICK_INTERVAL) {
                            break;
                        }
                        lastTimeonSingleTapConfirmed = curClickTime;
                        // isControllerShow true means hidden, so this branch shows the panels and
                        // schedules their hide.
                        if (isControllerShow) {
                            showController();
                            LogUtils.d(TAG, "test_5  action_up的时候 showController()");
                            mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, DETENTION_TIME);
                        } else {
                            hideController();
                            LogUtils.d(TAG, "test_5  action_up的时候 hideController()");
                        }
                    } else {
                        // Only the progress drag acts on release, seeking to the position
                        // previewed during the move.
                        if (mTouchMode != TOUCH_MODE_TAP) {
                            switch (mTouchMode) {
                                case TOUCH_MODE_ADJUST_PROGRESS:
                                    mRlDurationContainer.setVisibility(GONE);
                                    mPlayer.seekTo((int) mForwardOrBackwardProgress);
                                    mIvPlayIcon.setVisibility(GONE);
                                    break;
                            }

                        }
                        // Any drag restarts the auto-hide countdown that was cancelled during the
                        // move.
                        mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, DETENTION_TIME);
                    }
                    reset();
                    break;
            }
        }
        return true;
    }

    /**
     * Snapshots the start position. The target is zeroed so a gesture that never enters progress
     * mode leaves no stale value.
     */
    private void getInitSettingsValue() {
        mInitProgress = mSeekBar.getProgress();
        mForwardOrBackwardProgress = 0;
    }

    /**
     * Squared distances avoid a square root: with a slop of 8 the threshold is 64, so deltaX 6 and
     * deltaY 6 (72) is a move, and since 6 < 2 * 6 it is progress mode. deltaX 3 and deltaY 10
     * (109) is vertical, giving brightness when the touch began on the left half and volume
     * otherwise.
     */
    private void tendToMove(float deltaX, float deltaY) {
        isMoving = (int) (deltaX * deltaX + deltaY * deltaY) > (mTouchSlop * mTouchSlop);
        if (isMoving) {
            if (Math.abs(deltaY) < VALVE * Math.abs(deltaX)) {
                mTouchMode = TOUCH_MODE_ADJUST_PROGRESS;
            } else {
                mTouchMode = mDownX < (mWidth / 2.0) ? TOUCH_MODE_ADJUST_BRIGHTNESS : TOUCH_MODE_ADJUST_VOLUME;
            }
        }
    }

    public boolean isDurationContainerShow() {
        return mRlDurationContainer.getVisibility() == VISIBLE;
    }

    /**
     * Cancels a drag seek from outside: hides the preview and clears the target and gesture state
     * without seeking.
     */
    public void setDurationContainerHide() {
        mRlDurationContainer.setVisibility(GONE);
        mForwardOrBackwardProgress = 0;
        reset();
    }

    /**
     * A drag across the full width covers the whole seek bar range. With max 600000, width 1080
     * and deltaX 270, that is 150000; plus a start of 60000 it gives 210000, shown as 03:30.
     * Values below 0 or above max are clamped, and the thumb follows the preview.
     */
    private void setForwardOrBackwardProgress(float deltaX) {
        mForwardOrBackwardProgress = (long) ((mSeekBar.getMax() * deltaX) / mWidth) + mInitProgress;
        if (mForwardOrBackwardProgress < 0) {
            mForwardOrBackwardProgress = 0;
        } else if (mForwardOrBackwardProgress > mSeekBar.getMax()) {
            mForwardOrBackwardProgress = mSeekBar.getMax();
        }
        updateDurationTime((int) mForwardOrBackwardProgress, mSeekBar.getMax());
        mSeekBar.setProgress((int) mForwardOrBackwardProgress);
    }

    private void reset() {
        isMoving = false;
        mTouchMode = TOUCH_MODE_TAP;
    }

    /**
     * Schedules a hide without removing any pending one, so repeated calls queue several
     * HIDE_CONTROLER messages; the first to run cancels the rest inside hideController.
     */
    public void hideControllerMessage() {
        mHandler.sendMessageDelayed(mHandler.obtainMessage(HIDE_CONTROLER), DETENTION_TIME);
    }

    /**
     * Formats preview and total as mm:ss from milliseconds; minutes are not wrapped into hours, so
     * 3725000 ms becomes 62:05.
     */
    private void updateDurationTime(int deltaTime, int duration) {

        int minute = deltaTime / 60000;
        int second = (deltaTime / 1000) % 60;

        int totalMinute = duration / 60000;
        int totalSecond = (duration / 1000) % 60;

        String advanceTime = String.format("%02d:%02d", minute, second);

        String totalTime = String.format("%02d:%02d", totalMinute, totalSecond);
        mTvAdvanceTime.setText(advanceTime);
        mTvTotalTime.setText("/" + totalTime);

    }

    /**
     * Same mm:ss formatting for the bottom bar; the second label receives totalDuration as passed
     * in.
     */
    final void updateTime(int currentPosition, int totalDuration) {
        int currentMinute = currentPosition / 60000;
        int currentSecond = (currentPosition / 1000) % 60;

        int totalMinute = totalDuration / 60000;
        int totalSecond = (totalDuration / 1000) % 60;
        String currentTime = String.format("%02d:%02d", currentMinute, currentSecond);
        String surplusTime = String.format("%02d:%02d", totalMinute, totalSecond);
        mTvCurrentTime.setText(currentTime);
        mTvSurplusTime.setText(surplusTime);
    }

    /**
     * Refreshes the labels once from the player; does nothing before a player is set.
     */
    public void setTotalTime() {
        if (mPlayer != null) {
            int currentPosition = mPlayer.getCurrentPosition();
            int totalDuration = mPlayer.getDuration();
            updateTime(currentPosition, totalDuration);
        }
    }

    /**
     * Refreshes the labels, cancels any pending auto-hide so the panels stay up, and shows the
     * playing image if the player is running. It calls mPlayer.isPlaying with no null check, so a
     * player must be set.
     */
    public void setControllerInfo(String mediaName) {
        setTotalTime();
        if (mHandler.hasMessages(HIDE_CONTROLER)) {
            mHandler.removeMessages(HIDE_CONTROLER);
        }
        if (mPlayer.isPlaying()) {
            setBtnPlayStatus(false);
            LogUtils.d(TAG, "test_1   setControllerinfo()");
        }

    }

    /**
     * Callers pass true after pausing and false after starting.
     */
    public void setBtnPlayStatus(boolean isPause) {
        if (isPause) {
            mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_pause));
        } else {
            mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_play));
        }

    }

    /**
     * Locking disables every control except the lock button itself, which stays clickable so the
     * user can unlock.
     */
    public void setBtnScreenLockStatus(boolean isScreenLock) {
        if (isScreenLock) {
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

    /**
     * Only swaps the icon; the expand action itself goes to the listener.
     */
    public void setBtnExpandCollapseStatus(boolean isExpanded) {
        if (isExpanded) {
            mIvExpandOrCollapse.setImageResource(R.mipmap.video_detail_expand_selector);
        } else {
            mIvExpandOrCollapse.setImageResource(R.mipmap.video_detail_collapse_pressed);
        }
    }

    /**
     * 控制回调接口
     **/
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        /**
         * Receives int positions from the seek bar, which is in the same units as getDuration.
         */
        void seekTo(long pos);

        boolean isPlaying();

        /**
         * Read as 0 to 100; the refresh scales it by max / 100.
         */
        int getBufferPercentage();

    }

    public interface OnMediaControllerClickListener {
        /**
         * The controller calls these without checking for a null listener, so one must be set.
         */
        void onBackClick();

        void onExpandOrCollapseClick();

        void onLockScreen(boolean isLockScreen);

        /**
         * Consulted by showController to decide whether the lock button appears.
         */
        boolean iScreenHorizontal();
    }
}
