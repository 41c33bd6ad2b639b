/*
 * A full-screen landscape video player. It reads lesson extras from the starting Intent and gets a
 * URI either by loading lesson details through CommonDataLoader or by parsing a given path. It
 * hands that URI to the ijk VideoView, and playback starts in the prepared callback. A Handler
 * drives the UI: message 0 refreshes the seek bar and time labels every second, message 1 hides
 * the overlay controls, and message 3 pauses. Taps on the screen toggle the controls, and a mostly
 * horizontal swipe becomes a seek; the seek bar and the two play controls offer the same actions
 * directly. Lifecycle callbacks pause on leaving, resume from the saved position and stop the
 * player on destroy.
 */
package com.android.tiku.architect.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.ui.ijk.widget.VideoView;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.TempLesson;
import com.android.tiku.architect.utils.AnimationUtils;
import com.android.tiku.pharmacist.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放页面
 */
public class VideoPlayerActivity extends BaseActivity {
    //声明屏幕的宽度和高度
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    /**
     * Shared debounce window in milliseconds. A screen tap, or a click on either play control,
     * that comes less than 800 ms after the previous accepted one is dropped.
     */
    static long clickIntervalMs = 800;
    private int type;//2为按课程id加载视频，其它直接播放video_path
    private String videoPath;
    private String lessonId;
    /**
     * bind view
     */
    @Bind(R.id.vv_videoview)
    VideoView mIjkVideoView;
    @Bind(R.id.rl_container)
    RelativeLayout mRlContainer;
    @Bind(R.id.rl_top)
    RelativeLayout mRlTop;
    @Bind(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.iv_play)
    ImageView mIvPlay;
    @Bind(R.id.tv_current_time)
    TextView mTvCurrentTime;
    @Bind(R.id.tv_surplus_time)
    TextView mTvSurplusTime;
    @Bind(R.id.sb_seekbar)
    SeekBar mSeekBar;
    @Bind(R.id.rl_duration_container)
    RelativeLayout mRlDurationContainer;
    @Bind(R.id.iv_duration_arrow)
    ImageView mIvDurationArrow;
    @Bind(R.id.tv_advanve_time)
    TextView mTvAdvanceTime;
    @Bind(R.id.tv_total_time)
    TextView mTvTotalTime;
    @Bind(R.id.rl_loading_container)
    RelativeLayout rl_loading_container;
    @Bind(R.id.iv_play_icon)
    ImageView iv_play_icon;
    Uri videoUri;
    boolean isPrepared = true;
    /**
     * Set to true once a URI has been handed to the player. While it is true, the progress tick
     * shows the buffered share as the seek bar's secondary progress; otherwise the secondary
     * progress is 0.
     */
    boolean isUriPlaying = false;
    /**
     * Play/pause toggle state shared by the two play controls. It flips after every accepted click
     * on either of them.
     */
    boolean isPaused = false;
    long lastClickTime;
    TranslateAnimation showTopAnimation;
    TranslateAnimation hideTopAnimation;
    private TranslateAnimation showBottomAnimation;
    private TranslateAnimation hideBottomAnimation;
    private long animationDuration = 500;
    private long lastTouchTime;
    /**
     * Scaled system touch slop in pixels, read in initScreenMetrics. A finger that moves less than
     * this still counts as a tap.
     */
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean isDragging;
    private int gestureMode; // 0: none; 1: pending; 2: brightness; 3: volume; 4:progress
    private final int modeNone = 0;
    private final int modePending = 1;
    private final int modeBrightness = 2;
    private final int modeVolume = 3;
    private final int modeSeek = 4;
    /**
     * A drag counts as a seek when its vertical distance is under twice its horizontal distance.
     * For example, dx 30 and dy 50 give 50 < 60, so it is a seek.
     */
    private final float swipeRatio = 2.0f;
    /**
     * Seek bar progress at ACTION_DOWN, in ms. A horizontal swipe adds its offset to this value.
     */
    private long startProgress;
    /**
     * Position in ms that the current swipe would seek to. The player only seeks to it on
     * ACTION_UP.
     */
    private long seekTarget;
    /**
     * Playback position saved in onPause; onResume seeks back to it.
     */
    private int savedPosition;
    /**
     * Chooses between the forward and back arrows during a swipe. It is set to downX on
     * ACTION_DOWN and to half of the last deltaX after each move.
     */
    float previousDeltaX = 0;
    private boolean skipNextResume = false;

    private int placeholderCount = 0;
    private int placeholderIndex = 0;
    /**
     * Created with the looper of the thread that builds the activity, so its cases touch views
     * directly. What 0 is a one-second tick that reposts itself; onPrepared starts it and
     * onDestroy removes it. What 1 hides the controls and is posted 5 s after they appear or after
     * a gesture ends. What 3 pauses the player.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // Both values are in milliseconds, the same unit the seek bar uses once
                    // onPrepared has set its max to the duration.
                    int mediaEngineCurrentPosition = mIjkVideoView.getCurrentPosition();
                    int mediaEngineDuration = mIjkVideoView.getDuration();

                    // 设置开始位置
                    mSeekBar.setProgress(mediaEngineCurrentPosition);

                    if (isUriPlaying) {
                        int percent = mIjkVideoView.getBufferPercentage();
                        // Scales the 0 to 100 buffer percentage onto the seek bar range. With max
                        // 600000 ms and 40 % buffered, this gives 240000.
                        int currentSeekBarProgress = percent * mSeekBar.getMax() / 100;

                        mSeekBar.setSecondaryProgress(currentSeekBarProgress);
                    } else {
                        // local setting
                        mSeekBar.setSecondaryProgress(0);
                    }

                    updateProgressTimeLabels(mediaEngineCurrentPosition, mediaEngineDuration);
                    // Reposting keeps the tick alive until onDestroy removes message 0.
                    sendEmptyMessageDelayed(0, 1000);
                    break;
                }
                case 1: {
                    hideControls();
                    break;
                }
                // Pauses the player without touching the icons or isPaused; onPause and onStop
                // post this after their own handling. The case then falls through to default,
                // which only breaks.
                case 3: {
                    if (mIjkVideoView != null) {
                        mIjkVideoView.pause();
                    }
                }
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };
    /**
     * 记录视图显示状态
     */
    private boolean controlsHidden = true;
    /**
     * True only while a top-bar slide runs. showControls and hideControls start no new slides
     * while it is set, so the bars are not restarted mid-animation.
     */
    boolean isAnimating = false;
    /**
     * setupControls attaches this listener only to the two top animations, so the bottom bar's
     * animations never change isAnimating.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            if (animation.equals(showTopAnimation) || animation.equals(hideTopAnimation)) {
                isAnimating = true;
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animation.equals(showTopAnimation) || animation.equals(hideTopAnimation)) {
                isAnimating = false;

                // The container is removed and the seek bar disabled only once the hide slide has
                // finished. The bars therefore stay visible while sliding out, and the seek bar
                // cannot be dragged while hidden.
                if (animation.equals(hideTopAnimation)) {

                    mRlContainer.setVisibility(View.GONE);
                    mSeekBar.setEnabled(false);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_player);
        // Binding must follow setContentView directly, because every step below reads the bound
        // views.
        ButterKnife.bind(this);

        lessonId=getIntent().getStringExtra("lesson_id");
        mTvTitle.setText(getIntent().getStringExtra("lesson_name"));
        // Without a type extra, the default 2 selects loading by lesson id.
        type=getIntent().getIntExtra("type",2);
        videoPath=getIntent().getStringExtra("video_path");
        setupWindowFlags();
        initScreenMetrics();
        setupControls();

        //播放控制监听
        setPlayerListeners();
        // Both branches reach startPlayback only after setPlayerListeners has run, so onPrepared
        // is in place to start the video. In the lesson branch this happens later, when the data
        // loader calls back.
        if (type==2){
            loadLessonAndPlay();
        }else{
            videoUri = Uri.parse(videoPath);
            startPlayback();
        }

    }

    /**
     * Does nothing when there is no URI or no video view. Otherwise it stops any earlier source,
     * loads the new URI and sets isUriPlaying for the buffer display. The actual start waits for
     * onPrepared, and until then the icon shows the pause drawable.
     */
    final void startPlayback() {
        if (videoUri == null
                || mIjkVideoView == null) {
            return;
        }
        mIjkVideoView.stopPlayback();
        mIjkVideoView.setVideoURI(videoUri);
        isUriPlaying = true;
        mIvPlay.setImageDrawable(getResources()
                .getDrawable(R.drawable.selector_controller_pause));
        // 等待准备完成回调，触发播放开始
    }

    private void setPlayerListeners() {
        // prepare 准备完成事件监听
        mIjkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

            public void onPrepared(IMediaPlayer mp) {
                // Setting the seek bar max to the duration in ms lets progress values and player
                // positions be swapped without conversion. For example, a 10-minute video gives
                // max 600000, and seekTo(getProgress()) works directly.
                mIjkVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE);
                isPrepared = true;

                // 更新 UI
                // 视频总时长
                int mediaEngineDuration = mIjkVideoView.getDuration();

                //设置进度条最大值
                mSeekBar.setMax(mediaEngineDuration);

                // 开始播放
                mIjkVideoView.start();
                mIvPlay.setImageDrawable(getResources()
                        .getDrawable(R.drawable.selector_controller_play));
                // 发起进度监听
                messageHandler.sendEmptyMessage(0);
            }
        });

        // seek 完成事件监听
        mIjkVideoView.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {

            public void onSeekComplete(IMediaPlayer player) {
            }
        });

        //缓冲进度
        mIjkVideoView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            }
        });

        // 播放信息回调，如：网络数据缓冲
        mIjkVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

            public boolean onInfo(IMediaPlayer player, int what, int extra) {

                // While buffering, the loading overlay covers the video and the icon shows the
                // pause drawable. On BUFFERING_END the overlay is hidden and playback is restarted
                // if it had stopped.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        // pause
                        mIvPlay.setImageDrawable(getResources()
                                .getDrawable(R.drawable.selector_controller_pause));
                        rl_loading_container.setVisibility(View.VISIBLE);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        // play
                        rl_loading_container.setVisibility(View.GONE);
                        mIvPlay.setImageDrawable(getResources()
                                .getDrawable(R.drawable.selector_controller_play));
                        if (!mIjkVideoView.isPlaying()) {
                            mIjkVideoView.start();
                        }

                        break;
                }

                // Returning true reports every info event as handled, including codes the switch
                // does not match.
                return true;
            }
        });

        // 播放错误事件监听
        mIjkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

            // Stops the player and reports the error as handled. No overlay, icon or flag is
            // changed here.
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (mIjkVideoView != null) mIjkVideoView.stopPlayback();
                return true;
            }
        });

        // 播放完成监听
        mIjkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

            public void onCompletion(IMediaPlayer mp) {

                // Whatever isUriPlaying holds, completion closes the activity and stops the
                // player. Nothing happens if videoUri is null.
                if (videoUri != null) {
                    if (isUriPlaying) {

                        if (mIjkVideoView != null) {

                            VideoPlayerActivity.this.finish();
                            mIjkVideoView.stopPlayback();
                        }
                        isUriPlaying = false;
                    } else {
                        if (mIjkVideoView != null) {
                            VideoPlayerActivity.this.finish();
                            mIjkVideoView.stopPlayback();
                        }
                        isUriPlaying = false;
                    }
                }
            }
        });
    }

    /**
     * The screen size feeds the gesture maths: screenWidth splits the screen into left and right
     * halves and scales a swipe into a seek. The values are stored in static fields, so every
     * instance reads the last measured size.
     */
    private void initScreenMetrics() {

        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }

    /**
     * Hides the status bar and keeps the screen on while this window is shown.
     */
    private void setupWindowFlags() {
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, flag);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the centre play icon shows (paused), every touch is consumed and ignored. Taps and
        // swipes do nothing until playback resumes through a play control.
        if (iv_play_icon.getVisibility() == View.VISIBLE) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                previousDeltaX = downX;
                downY = event.getY();
                recordTouchStart();
                break;
            case MotionEvent.ACTION_UP:
                // A release without a drag is a tap. Taps within clickIntervalMs of the last
                // accepted tap are ignored; otherwise the controls toggle, and showing them
                // schedules auto-hide 5 s later.
                if (!isDragging) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastTouchTime < clickIntervalMs) {
                        // skip quick repeat click
                        break;
                    }
                    lastTouchTime = currentTime;
                    if (controlsHidden) {
                        showControls();
                        messageHandler.sendEmptyMessageDelayed(1, 5000);
                    } else {
                        hideControls();
                    }
                } else {
                    if (gestureMode == modeNone) {
                        mIjkVideoView.performClick();
                    } else if (gestureMode == modeSeek) {
                        mRlDurationContainer.setVisibility(View.GONE);
                        mIjkVideoView.seekTo((int) seekTarget);
                        iv_play_icon.setVisibility(View.GONE);
                    }
                    messageHandler.sendEmptyMessageDelayed(1, 5000);
                }
                // Clearing the drag state on every release makes the next touch detect a fresh
                // gesture.
                resetGesture();
                break;

            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                // For example, with downX 400 a first move of deltaX 50 shows the back arrow,
                // since 50 < 400. The next move is then compared with 25.
                if (deltaX > previousDeltaX) {
                    mIvDurationArrow.setImageResource(R.mipmap.fullscress_duration_advance);
                } else {
                    mIvDurationArrow.setImageResource(R.mipmap.fullscress_duration_back);
                }
                previousDeltaX = deltaX / 2;
                // The gesture type is decided once, on the first move beyond the touch slop, and
                // kept until ACTION_UP.
                if (!isDragging) {
                    detectGesture(deltaX, deltaY);
                }

                if (isDragging) {
                    // Cancels a pending auto-hide while dragging with the controls shown;
                    // ACTION_UP posts a new one.
                    if (!controlsHidden) {
                        messageHandler.removeMessages(1);
                    }
                    switch (gestureMode) {
                        case modeSeek:
                            if (rl_loading_container.getVisibility() == View.VISIBLE) {
                                rl_loading_container.setVisibility(View.GONE);
                            }
                            mRlDurationContainer.setVisibility(View.VISIBLE);
                            applySeekGesture(deltaX);
                            break;
                        // Vertical swipes are only logged; brightness and volume are not changed.
                        case modeBrightness:
                            Log.w("test_2", "亮度调节" + String.valueOf((deltaY)));
                            break;

                        case modeVolume:
                            Log.w("test_2", "声音调节" + String.valueOf(deltaY));
                            break;
                    }
                }

                break;
        }

        return true;
    }

    /**
     * Anchors the swipe to the seek bar progress at touch-down and clears any earlier target.
     */
    private void recordTouchStart() {
        startProgress = mSeekBar.getProgress();
        seekTarget = 0;
    }

    /**
     * Compares squared distances, which avoids a square root. With touchSlop 8 the threshold is
     * 64, so a move of (6, 6) gives 72 and starts a drag. A drag is a seek when |dy| < 2|dx|;
     * otherwise the screen half where the finger went down picks brightness (left) or volume
     * (right). Below the slop, isDragging stays false and gestureMode is unchanged.
     */
    private void detectGesture(float deltaX, float deltaY) {
        isDragging = ((int) (deltaX * deltaX + deltaY * deltaY) > (touchSlop * touchSlop));
        if (isDragging) {
            if (Math.abs(deltaY) < swipeRatio * Math.abs(deltaX)) {
                gestureMode = modeSeek;
            } else {
                gestureMode = downX < (screenWidth / 2.0) ? modeBrightness : modeVolume;
            }
        }
    }


    /**
     * A swipe across the full screen width spans the whole duration. With max 600000 ms, width
     * 1920 and deltaX 480, the offset is 150000. From startProgress 60000 the target is 210000 ms,
     * shown as 03:30. A negative deltaX seeks back, and the result is clamped to 0..max. Only the
     * labels and the seek bar move here; the player seeks on ACTION_UP.
     */
    private void applySeekGesture(float deltaX) {

        seekTarget = (long) (mSeekBar.getMax() * deltaX / screenWidth) + startProgress;
        if (seekTarget < 0) {
            seekTarget = 0;
        } else if (seekTarget > mSeekBar.getMax()) {
            seekTarget = mSeekBar.getMax();
        }

        updateSeekTimeLabels((int) seekTarget, mSeekBar.getMax());
        mSeekBar.setProgress((int) seekTarget);
    }


    private void resetGesture() {
        isDragging = false;
        gestureMode = modeNone;
    }

    /**
     * Starts with the controls hidden and the seek bar disabled, which matches controlsHidden
     * being true. It then builds the four 500 ms slide animations and wires the play, back and
     * seek bar listeners.
     */
    private void setupControls() {
        // setup default for controls
        mRlContainer.setVisibility(View.GONE);
        mSeekBar.setEnabled(false);

        showTopAnimation = AnimationUtils.createTopInAnimation(animationDuration);
        hideTopAnimation = AnimationUtils.createTopOutAnimation(animationDuration);
        showBottomAnimation = AnimationUtils.createBottomInAnimation(animationDuration);
        hideBottomAnimation = AnimationUtils.createBottomOutAnimation(animationDuration);
        showTopAnimation.setAnimationListener(animationListener);
        hideTopAnimation.setAnimationListener(animationListener);

        // set the listeners here
        iv_play_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both play controls run this same toggle and share lastClickTime, so a click on
                // either within 800 ms of an accepted click on either is ignored. Resuming hides
                // the centre icon and restarts the 5 s auto-hide. Pausing shows the icon and
                // cancels auto-hide, so the controls stay up.
                long now = System.currentTimeMillis();
                if (now - lastClickTime < clickIntervalMs) {
                    // skip quick repeat click
                    return;
                }
                lastClickTime = now;

                if (isPaused) {
                    mIjkVideoView.start();
                    mIvPlay.setImageDrawable(getResources()
                            .getDrawable(R.drawable.selector_controller_play));
                    iv_play_icon.setVisibility(View.GONE);
                    messageHandler.removeMessages(1);
                    messageHandler.sendEmptyMessageDelayed(1, 5000);
                } else {
                    mIjkVideoView.pause();
                    mIvPlay.setImageDrawable(getResources()
                            .getDrawable(R.drawable.selector_controller_pause));
                    iv_play_icon.setVisibility(View.VISIBLE);
                    messageHandler.removeMessages(1);
                }

                isPaused = !isPaused;
            }
        });
        // Same toggle as the centre icon; the shared isPaused flag keeps the two controls in step.
        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long now = System.currentTimeMillis();
                if (now - lastClickTime < clickIntervalMs) {
                    // skip quick repeat click
                    return;
                }
                lastClickTime = now;

                if (isPaused) {
                    mIjkVideoView.start();
                    mIvPlay.setImageDrawable(getResources()
                            .getDrawable(R.drawable.selector_controller_play));
                    iv_play_icon.setVisibility(View.GONE);
                    messageHandler.removeMessages(1);
                    messageHandler.sendEmptyMessageDelayed(1, 5000);
                } else {
                    mIjkVideoView.pause();
                    mIvPlay.setImageDrawable(getResources()
                            .getDrawable(R.drawable.selector_controller_pause));
                    iv_play_icon.setVisibility(View.VISIBLE);
                    messageHandler.removeMessages(1);
                }

                isPaused = !isPaused;
            }
        });

        // Stops playback, then closes the activity.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIjkVideoView.stopPlayback();
                VideoPlayerActivity.this.finish();
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Called both for user drags and for setProgress calls from the tick and from swipe
            // seeks, so the bottom labels follow either source. It also hides the loading overlay.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (rl_loading_container.getVisibility() == View.VISIBLE) {
                    rl_loading_container.setVisibility(View.GONE);
                }
                updateProgressTimeLabels(progress, mSeekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps the controls up while the thumb is held; the player seeks only when the
                // thumb is released.
                messageHandler.removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the released position in ms and schedules auto-hide 5 s later.
                mIjkVideoView.seekTo(mSeekBar.getProgress());
                iv_play_icon.setVisibility(View.GONE);
                messageHandler.sendEmptyMessageDelayed(1, 5000);
            }
        });
    }

    /**
     * Formats ms as minutes:seconds for the swipe overlay. Minutes are not wrapped into hours:
     * 125000 ms shows 02:05, and 3725000 ms shows 62:05. The total label gets a leading slash.
     */
    private void updateSeekTimeLabels(int currentMs, int totalMs) {
        int currentMinutes = currentMs / (1000 * 60);
        int currentSeconds = (currentMs / 1000) % 60;
        int maxMinutes = totalMs / (1000 * 60);
        int maxSeconds = (totalMs / 1000) % 60;
        String currentTime = String.format("%02d:%02d",
                currentMinutes,
                currentSeconds);
        String totalTime = String.format("%02d:%02d",
                maxMinutes,
                maxSeconds);
        mTvAdvanceTime.setText(currentTime);
        mTvTotalTime.setText("/" + totalTime);
    }

    /**
     * Same formatting for the bottom bar's elapsed and total labels. For example, 125000 ms and
     * 600000 ms give 02:05 and 10:00.
     */
    final void updateProgressTimeLabels(int currentMs, int totalMs) {
        int currentMinutes = currentMs / (1000 * 60);
        int currentSeconds = (currentMs / 1000) % 60;
        int maxMinutes = totalMs / (1000 * 60);
        int maxSeconds = (totalMs / 1000) % 60;
        String currentTime = String.format("%02d:%02d",
                currentMinutes,
                currentSeconds);
        String totalTime = String.format("%02d:%02d",
                maxMinutes,
                maxSeconds);
        mTvCurrentTime.setText(currentTime);
        mTvSurplusTime.setText(totalTime);
    }

    /**
     * Saves the position before pausing so that onResume can seek back to it, and sets the pause
     * drawable. It also posts message 3, which pauses again once the handler runs.
     */
    @Override
    protected void onPause() {
        super.onPause();
        savedPosition = mIjkVideoView.getCurrentPosition();
        mIjkVideoView.pause();
        mIvPlay.setImageDrawable(getResources()
                .getDrawable(R.drawable.selector_controller_pause));
        messageHandler.sendEmptyMessage(3);
    }

    /**
     * Unless skipNextResume is set, seeks to savedPosition (0 before any pause) and starts
     * playback. When the flag is set, it suppresses this one restart and is then cleared. The
     * centre icon is hidden and the play drawable set either way, and landscape is requested if it
     * is not already requested.
     */
    @Override
    protected void onResume() {
        if (!skipNextResume) {
            mIjkVideoView.seekTo(savedPosition);
            mIjkVideoView.start();
        } else {
            skipNextResume = false;
        }
        mIvPlay.setImageDrawable(getResources()
                .getDrawable(R.drawable.selector_controller_play));
        if (iv_play_icon.getVisibility() == View.VISIBLE) {
            iv_play_icon.setVisibility(View.GONE);
        }
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removing message 0 stops the tick from reading the player after destruction. The player
        // is stopped only if it is still playing.
        messageHandler.removeMessages(0);
        if (mIjkVideoView.isPlaying()) {
            mIjkVideoView.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Posts a pause to the handler, which runs it after this callback returns.
        messageHandler.sendEmptyMessage(3);
        super.onStop();
    }

    /**
     * 隐藏控制view.
     */
    final void hideControls() {
        // Removes any pending auto-hide so a queued message 1 cannot fire again. If a slide is
        // already running, no new one starts, but controlsHidden still becomes true. The container
        // is hidden only when hideTopAnimation ends.
        messageHandler.removeMessages(1);

        if (!isAnimating) {
            mRlTop.startAnimation(hideTopAnimation);
            mRlBottom.startAnimation(hideBottomAnimation);
        }

        controlsHidden = true;
    }

    /**
     * 显示
     */
    private void showControls() {
        // Makes the container visible before sliding the bars in, then enables the seek bar. All
        // of this is skipped while a top slide runs, but controlsHidden is still cleared.
        if (!isAnimating) {
            mRlContainer.setVisibility(View.VISIBLE);
            mRlTop.startAnimation(showTopAnimation);
            mRlBottom.startAnimation(showBottomAnimation);
            mSeekBar.setEnabled(true);
        }

        controlsHidden = false;
    }

    //加载课程详情数据并播放
    public void loadLessonAndPlay() {
        // Shows the loading overlay, then asks CommonDataLoader for the lesson; playback starts
        // from the callback. If the lesson or its url is null, the overlay stays visible and
        // nothing plays. On failure the overlay is hidden and nothing plays.
        rl_loading_container.setVisibility(View.VISIBLE);
        CommonDataLoader.getInstance().loadLessonsDetailsForHotVideo(this, this, lessonId,
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object dataObj) {
                        TempLesson lesson = (TempLesson) dataObj;
                        if (lesson != null && lesson.url != null) {
                            videoUri = Uri.parse(lesson.url);
                            startPlayback();
                            rl_loading_container.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onDataFail(DataFailType type) {
                        rl_loading_container.setVisibility(View.GONE);
                    }
                });
    }

}
