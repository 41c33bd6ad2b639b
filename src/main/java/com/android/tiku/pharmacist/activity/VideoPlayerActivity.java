/*
 * Plays one lesson video full screen in landscape, with an overlay controller: a top bar with back
 * and title, a bottom bar with play/pause, time labels and seek bar, a centre play icon shown
 * while paused, and a loading panel. onCreate reads the lesson id, name, source type and path from
 * the intent, then either fetches a stream URL through CommonDataLoader or parses the given path,
 * and startPlay hands the URI to the IjkVideoView. Once the player is prepared, a self-reposting
 * PROGRESS_CHANGED message on mHandler pushes position and buffer level into the seek bar and
 * labels each second. A tap on the screen toggles the controller, which hides itself through a
 * delayed HIDE_CONTROLER message. A mostly horizontal drag scrubs the position, which is applied
 * with seekTo on release.
 */
package com.android.tiku.pharmacist.activity;

import android.animation.ObjectAnimator;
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

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.base.BaseActivity;
import com.android.tiku.pharmacist.common.ui.ijk.IjkVideoView;
import com.android.tiku.pharmacist.dataloader.CommonDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.model.TempLesson;
import com.android.tiku.pharmacist.utils.AnimationUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayerActivity extends BaseActivity {

    @Bind(R.id.svv_videoview)
    IjkVideoView mIjkVideoView;

    // 全屏或默认屏幕的标记
    private static final int SCREEN_FULL = 0;

    private static final int SCREEN_DEFAULT = 1;
    private boolean isFullScreen = true;

    // 测量屏幕宽高
    private static int screenWidth = 0;
    /**
     * Set once by getScreenSize in onCreate. screenWidth is the divisor for drag-to-seek and the
     * split point between the left and right halves in tendToMove, so it must be measured before
     * any touch arrives.
     */
    private static int screenHeight = 0;

    private Uri uri;
    /**
     * Decides whether PROGRESS_CHANGED draws the buffer percentage as secondary progress.
     * startPlay sets it true for every source, and completion resets it to false.
     */
    private boolean isOnline = false;

    // 自定义VideoView相关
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

    // loading动画
    @Bind(R.id.rl_loading_container)
    RelativeLayout rl_loading_container;
    @Bind(R.id.iv_play_icon)
    ImageView iv_play_icon;
    /**
     * True means the next click on either play button resumes playback; each accepted click flips
     * it.
     */
    private boolean isPaused = false;
    /**
     * Debounce window in milliseconds, shared by the tap handling in onTouchEvent and both play
     * buttons.
     */
    private static long CLICK_INTERVAL = 800; // 防止连击间隔

    // UI变化相关
    private static final int PROGRESS_CHANGED = 0;
    private static final int HIDE_CONTROLER = 1;

    private static final int PAUSE = 3;
    /**
     * Delay in milliseconds before HIDE_CONTROLER fires after the controller is shown or used.
     */
    private static final int DETENTION_TIME = 5000;

    // 上下半部的显示与隐藏的动画
    private long DEFAULT_ANIM_DURATION = 500;
    private TranslateAnimation mTopIn, mTopOut, mBottomIn, mBottomOut;

    /**
     * The no-argument Handler binds to the looper of the creating thread, the main thread for an
     * activity field, so every branch below may touch views directly.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position;
            int totalDuration;
            switch (msg.what) {
                case HIDE_CONTROLER:
                    hideController();
                    break;

                case PROGRESS_CHANGED:

                    // 取得当前播放的时间
                    position = mIjkVideoView.getCurrentPosition();
                    totalDuration = mIjkVideoView.getDuration();

                    mSeekBar.setProgress(position);
                    if (isOnline) {
                        int percent = mIjkVideoView.getBufferPercentage();
                        // The seek bar max is the duration in milliseconds, so the buffer
                        // percentage is scaled to that range; for example, a max of 600000 and 25
                        // percent gives a secondary progress of 150000.
                        int secondProgress = mSeekBar.getMax() * percent / 100;
                        mSeekBar.setSecondaryProgress(secondProgress);
                    } else {
                        mSeekBar.setSecondaryProgress(0);
                    }

                    // The labels are refreshed from the player's own position, then the message
                    // reposts itself one second later. The loop starts in onPrepared and ends only
                    // when onDestroy removes it.
                    updateTime(position, totalDuration);

                    // 每一秒更新一次
                    sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);

                    break;
                // onPause and onStop post this message instead of pausing inline, so the pause
                // runs after the current lifecycle callback returns; the null check guards against
                // a view already cleared.
                case PAUSE:
                    if (mIjkVideoView != null)
                        mIjkVideoView.pause();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private int type;
    private String lesson_id;
    private String videoPath;
    private int playedTime;
    private boolean isChangedVideo=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_player);
        ButterKnife.bind(this);

        // 取得传过来的视频播放地址
        lesson_id = getIntent().getStringExtra("lesson_id");
        mTvTitle.setText(getIntent().getStringExtra("lesson_name"));
        // A missing "type" extra falls back to TYPE_FROM_HOT_VIDEO_LIST, so the URL is then
        // fetched by lesson id rather than taken from "video_path".
        type = getIntent().getIntExtra("type", TYPE_FROM_HOT_VIDEO_LIST);
        videoPath = getIntent().getStringExtra("video_path");
        // 设置窗口显示方式全屏
        initWindows();

        // 测量屏幕宽高
        getScreenSize();

        // 设置控制控件
        initContronlView();

        // The listeners are attached before any URI is set, so onPrepared and the others are in
        // place for the first load, whether it is local or fetched.
        initVideoView();

        if (type == TYPE_FROM_HOT_VIDEO_LIST)
            getUrl();
        else {
            uri = Uri.parse(videoPath);   //本地url
            startPlay();
        }
    }

    private void startPlay() {
        // stopPlayback runs first so a previous source is released before the new URI is set; with
        // a null uri nothing is loaded and the player stays idle.
        if (uri != null && mIjkVideoView!=null) {
            mIjkVideoView.stopPlayback();
            mIjkVideoView.setVideoURI(uri);
            isOnline = true;
            mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_pause));   //播放时按钮为暂停
        }
    }

    private void initVideoView() {
        // Preparation sets the seek bar max to the duration in milliseconds, so seek-bar progress
        // values map one to one onto the positions that seekTo takes. It then starts playback and
        // begins the one-second progress loop.
        mIjkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {

                // 设置视频显示方式
                mIjkVideoView.setVideoLayout(1);
                isFullScreen = true;

                // 设置滑动条长度
                int totalTime = mIjkVideoView.getDuration();
                mSeekBar.setMax(totalTime);

                mIjkVideoView.start();
                mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_play));
                mHandler.sendEmptyMessage(PROGRESS_CHANGED);
            }
        });
        mIjkVideoView.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
            }
        });
        mIjkVideoView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            }
        });
        mIjkVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    // While buffering, the loading panel covers the video and the button shows the
                    // paused icon; BUFFERING_END reverses both and restarts playback if it
                    // stopped.
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_pause));
                        rl_loading_container.setVisibility(View.VISIBLE);
                        break;

                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        rl_loading_container.setVisibility(View.GONE);
                        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_play));
                        if (!mIjkVideoView.isPlaying())
                            mIjkVideoView.start();
                        break;
                }
                return true;
            }
        });
        mIjkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {

                // 出现错误停止播放
                if (mIjkVideoView != null)
                    mIjkVideoView.stopPlayback();
                // Returning true reports the error as handled after playback has been stopped.
                return true;
            }
        });
        mIjkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // At the end of playback both branches close the activity and stop the player;
                // when uri is still null no source was ever set, so nothing is done.
                if (uri != null) {
                    if (isOnline) {

                        // 播放结束的时候
                        if (mIjkVideoView != null) {
                            finish();
                            mIjkVideoView.stopPlayback();
                        }
                        isOnline = false;
                    } else {
                        // 播放结束的时候
                        if (mIjkVideoView != null) {
                            finish();
                            mIjkVideoView.stopPlayback();
                        }
                        isOnline = false;
                    }
                }
            }
        });
    }

    private void getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        // Touch slop is the platform's minimum travel, in pixels, before a gesture counts as a
        // drag; tendToMove compares against its square.
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop(); // 触发滑动的判断距离
    }

    private void initWindows() {
        // Full screen hides the status bar, and keep-screen-on stops the display from sleeping
        // while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    //----------------------------------------自定义控制器相关 start----------------------------------------

    private float mDownX;

    private float mDownY;

    /**
     * Target position in milliseconds for a drag-seek; it is reset to 0 on each ACTION_DOWN and
     * applied with seekTo on ACTION_UP.
     */
    private long mForwardOrBackwardProgress;

    private int mTouchMode;

    private boolean isMoving;

    /**
     * Separate debounce timestamps: the first is shared by the two play buttons, the second is
     * used for taps on the screen.
     */
    private long lastTimemPlayListener;
    private long lastTimeonSingleTapConfirmed;

    private long mProgressForwardFactor;

    /**
     * Seek-bar progress captured at ACTION_DOWN; drag offsets are added to this base, not to the
     * live progress.
     */
    private long mInitProgress;

    /**
     * Reference x value against which each move picks the forward or backward arrow icon.
     */
    float proMoveX = 0.0F;

    @Bind(R.id.rl_duration_container)
    RelativeLayout mRlDurationContainer;
    @Bind(R.id.iv_duration_arrow)
    ImageView mIvDurationArrow;
    @Bind(R.id.tv_advanve_time)
    TextView mTvAdvanceTime;
    @Bind(R.id.tv_total_time)
    TextView mTvTotalTime;

    /**
     * Always returns true, so the activity keeps receiving the rest of each gesture. All touches
     * are ignored while the centre play icon is visible, that is, while paused.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // step1: 获得动作
        if (iv_play_icon.getVisibility() == View.VISIBLE) {
        } else {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    proMoveX = mDownX;
                    mDownY = event.getY();
                    // Captures the starting progress so that a later drag seeks relative to where
                    // the gesture began.
                    getInitSettingsValue();
                    break;

                case MotionEvent.ACTION_UP:
                    // A gesture that never passed the touch slop counts as a tap.
                    if (!isMoving) {
                        long curClickTime = System.currentTimeMillis();

                        // step2:判断防连击
                        if (curClickTime - lastTimeonSingleTapConfirmed < CLICK_INTERVAL) {
                        } else {
                            lastTimeonSingleTapConfirmed = curClickTime;

                            // isControllerShow true means the controller is currently hidden, so
                            // this tap shows it and schedules the auto-hide.
                            if (isControllerShow) {

                                // 显示
                                showController();

                                // 发送消息隐藏
                                mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, DETENTION_TIME);
                            } else {

                                // 不显示直接隐藏
                                hideController();
                            }
                        }
                    } else {
                        // 播放器UI变化相关
                        if (mTouchMode == TOUCH_MODE_TAP) {
                            mIjkVideoView.performClick();
                        } else if (mTouchMode == TOUCH_MODE_ADJUST_PROGRESS) {
                            mRlDurationContainer.setVisibility(View.GONE);
                            // The clamped target computed during the drag becomes the new
                            // position, and the centre play icon is cleared.
                            mIjkVideoView.seekTo((int) (
                                    mForwardOrBackwardProgress));
                            iv_play_icon.setVisibility(View.GONE);
                        }
                        // After any drag, a hide is scheduled so the controller does not stay on
                        // screen.
                        mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, DETENTION_TIME);
                    }
                    // Clears isMoving and the mode so the next gesture starts again as a tap.
                    reset();
                    break;

                case MotionEvent.ACTION_MOVE:

                    float changeX = event.getX() - mDownX;
                    float changeY = event.getY() - mDownY;

                    if (changeX > proMoveX) {
                        mIvDurationArrow.setImageResource(R.mipmap.fullscress_duration_advance);
                    } else {
                        mIvDurationArrow.setImageResource(R.mipmap.fullscress_duration_back);
                    }

                    proMoveX = changeX / VALVE;

                    // The mode is chosen only until the drag passes the slop; after that it stays
                    // fixed until reset, so a drag that curves later keeps its first direction.
                    if (!isMoving) {
                        tendToMove(changeX, changeY);
                    }

                    if (isMoving) {
                        // 防止界面消失
                        if (!isControllerShow) {
                            // While the controller is visible, pending hides are removed so it
                            // does not slide away during a drag.
                            mHandler.removeMessages(HIDE_CONTROLER);
                        }

                        switch (mTouchMode) {
                            case TOUCH_MODE_ADJUST_BRIGHTNESS:
                                // 调节亮度
                                Log.w("test_2", "亮度调节" + String.valueOf(changeY));
                                break;
                            case TOUCH_MODE_ADJUST_VOLUME:
                                // 调节音量
                                Log.w("test_2", "声音调节" + String.valueOf(changeY));
                                break;
                            case TOUCH_MODE_ADJUST_PROGRESS:
                                if (rl_loading_container.getVisibility() == View.VISIBLE)
                                    rl_loading_container.setVisibility(View.GONE);
                                mRlDurationContainer.setVisibility(View.VISIBLE);
                                setForwardOrBackwardProgress(changeX);
                            default:
                                break;
                        }
                    }
                    break;
            }
        }
        return true;
    }

    // 获得一些初始设定值
    private void getInitSettingsValue() {
        // A progress of 0 here means a drag with no movement seeks to the start position only
        // through mInitProgress, not through a stale target.
        mInitProgress = mSeekBar.getProgress();
        mForwardOrBackwardProgress = 0;
    }

    /**
     * 快进或快退
     */
    private void setForwardOrBackwardProgress(float changeX) {
        // 根据滑动距离获得快进或快退的进度
        long myTime = (long) (mSeekBar.getMax() * changeX / screenWidth);
        mForwardOrBackwardProgress = mInitProgress + myTime;
        if (mForwardOrBackwardProgress < 0) {
            mForwardOrBackwardProgress = 0;
        } else if (mForwardOrBackwardProgress > mSeekBar.getMax()) {
            mForwardOrBackwardProgress = mSeekBar.getMax();
        }
        updateDurationTime((int) mForwardOrBackwardProgress, mSeekBar.getMax());
        // 设置当前进度
        mSeekBar.setProgress((int) mForwardOrBackwardProgress);
    }

    // 判断移动趋势
    private static final int TOUCH_MODE_TAP = 0x00;

    private static final int TOUCH_MODE_TAP_TIMEOUT = 0x01;

    private static final int TOUCH_MODE_ADJUST_BRIGHTNESS = 0x02;

    private static final int TOUCH_MODE_ADJUST_VOLUME = 0x03;

    private static final int TOUCH_MODE_ADJUST_PROGRESS = 0x04;

    private int mTouchSlop;

    private final float VALVE = 2f;

    private void tendToMove(float changeX, float changeY) {

        // The squared distance is compared with the squared slop, which avoids a square root; for
        // example, dx 30 and dy 40 give 2500, past a slop of 24 whose square is 576.
        int distanceSquare = (int) (changeX * changeX + changeY * changeY);

        isMoving = distanceSquare > mTouchSlop * mTouchSlop;

        if (isMoving) {
            // x/y the quick way
            if (Math.abs(changeY) < Math.abs(changeX) * 2f) {
                mTouchMode = TOUCH_MODE_ADJUST_PROGRESS;
            } else if (mDownX < screenWidth / 2.0) {
                mTouchMode = TOUCH_MODE_ADJUST_BRIGHTNESS;
            } else {
                mTouchMode = TOUCH_MODE_ADJUST_VOLUME;
            }
        }
    }

    private void reset() {
        isMoving = false;
        mTouchMode = TOUCH_MODE_TAP;
    }

    /**
     * Only the top-bar animations are tracked. The bottom ones are started together with the same
     * duration, so the top pair stands for both when guarding against overlapping show and hide.
     */
    private TranslateAnimation.AnimationListener mAnimationListener = new TranslateAnimation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            if (animation.equals(mTopIn) || animation.equals(mTopOut)) {
                mIsDoingAnimation = true;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animation.equals(mTopIn) || animation.equals(mTopOut)) {
                mIsDoingAnimation = false;
                // The container is hidden and the seek bar disabled only after the slide-out ends,
                // so the bars stay visible while they animate away.
                if (animation.equals(mTopOut)) {
                    // 隐藏父容器
                    mRlContainer.setVisibility(View.GONE);
                    mSeekBar.setEnabled(false);
                }
            }
        }
    };

    private ObjectAnimator mLeftIn, mLeftOut, mRightIn, mRightOut;
    private boolean mIsDoingAnimation;

    private void initContronlView() {
        // The controller starts hidden and inert, which matches isControllerShow starting as true,
        // so the first tap shows it.
        mRlContainer.setVisibility(View.GONE);
        mSeekBar.setEnabled(false);
        mTopIn = AnimationUtils.getTopInAnimation(DEFAULT_ANIM_DURATION);
        mTopOut = AnimationUtils.getTopOutAnimation(DEFAULT_ANIM_DURATION);
        mBottomIn = AnimationUtils.getBottomInAnimation(DEFAULT_ANIM_DURATION);
        mBottomOut = AnimationUtils.getBottomOutAnimation(DEFAULT_ANIM_DURATION);

        mTopIn.setAnimationListener(mAnimationListener);
        mTopOut.setAnimationListener(mAnimationListener);

        //-----------------------播放按钮初始闪现动画图标事件 start-----------------------------
        iv_play_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long curClickTime = System.currentTimeMillis();
                if (curClickTime - lastTimemPlayListener < CLICK_INTERVAL) {
                    // 小于间隔触发连击，忽略第二次
                } else {
                    lastTimemPlayListener = curClickTime;
                    if (isPaused) {
                        mIjkVideoView.start();
                        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_play));
                        iv_play_icon.setVisibility(View.GONE);

                        // 发送消息隐藏Controller
                        mHandler.removeMessages(HIDE_CONTROLER);
                        mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, DETENTION_TIME);
                    } else {
                        // 暂停
                        mIjkVideoView.pause();
                        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_pause));
                        iv_play_icon.setVisibility(View.VISIBLE);
                        // While paused, pending hides are removed, so the controller stays visible
                        // until playback resumes.
                        mHandler.removeMessages(HIDE_CONTROLER);
                    }
                    isPaused = !isPaused;
                }

            }
        });
        //-----------------------播放按钮初始闪现动画图标事件 end-----------------------------

        //-----------------------播放按钮事件  start-----------------------------
        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long curClickTime = System.currentTimeMillis();
                if (curClickTime - lastTimemPlayListener < CLICK_INTERVAL) {
                    // 小于间隔触发连击，忽略第二次
                } else {
                    lastTimemPlayListener = curClickTime;
                    if (isPaused) {
                        mIjkVideoView.start();
                        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_play));
                        iv_play_icon.setVisibility(View.GONE);

                        // 发送消息隐藏Controller
                        mHandler.removeMessages(HIDE_CONTROLER);
                        mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, DETENTION_TIME);
                    } else {
                        // 暂停
                        mIjkVideoView.pause();
                        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_pause));
                        iv_play_icon.setVisibility(View.VISIBLE);
                        mHandler.removeMessages(HIDE_CONTROLER);
                    }
                    isPaused = !isPaused;
                }

            }
        });
        // -----------------------播放按钮事件  end-----------------------------

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIjkVideoView.stopPlayback();
                finish();
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar's progress is already in milliseconds, so it passes straight to
                // seekTo when the user releases the thumb.
                mIjkVideoView.seekTo(mSeekBar.getProgress());
                iv_play_icon.setVisibility(View.GONE);

                // 发送消息隐藏Controller
                mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, DETENTION_TIME);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Removing the pending hide keeps the controller visible while the thumb is held.
                mHandler.removeMessages(HIDE_CONTROLER);
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                if (rl_loading_container.getVisibility() == View.VISIBLE)
                    rl_loading_container.setVisibility(View.GONE);
                // This also fires for programmatic setProgress calls, both the one-second updates
                // and drag-seeking, so the time labels follow every change.
                updateTime(progress, mSeekBar.getMax());
            }
        });
    }

    /**
     * 更新快进/快退时间
     */
    private void updateDurationTime(int progress, int duration) {
        // Milliseconds become zero-padded minutes and seconds, with minutes not wrapped into
        // hours; for example, 754000 gives 12:34 and 3725000 gives 62:05.
        int proM = progress / 1000 / 60;
        int proS = progress / 1000 % 60;
        int durM = duration / 1000 / 60;
        int durS = duration / 1000 % 60;

        String proMM;
        String proSS;
        String durMM;
        String durSS;

        if (proM < 10) {
            proMM = "0" + proM;
        } else {
            proMM = "" + proM;
        }

        if (proS < 10) {
            proSS = "0" + proS;
        } else {
            proSS = "" + proS;
        }

        if (durM < 10) {
            durMM = "0" + durM;
        } else {
            durMM = "" + durM;
        }

        if (durS < 10) {
            durSS = "0" + durS;
        } else {
            durSS = "" + durS;
        }
        mTvAdvanceTime.setText(proMM + ":" + proSS);
        // The total is shown with a leading slash, next to the target time of the drag.
        mTvTotalTime.setText("/" + durMM + ":" + durSS);
    }

    /**
     * 更新时间
     */
    private void updateTime(int progress, int duration) {

        int proM = progress / 1000 / 60;
        int proS = progress / 1000 % 60;
        int durM = duration / 1000 / 60;
        int durS = duration / 1000 % 60;

        String proMM;
        String proSS;
        String durMM;
        String durSS;

        if (proM < 10) {
            proMM = "0" + proM;
        } else {
            proMM = "" + proM;
        }

        if (proS < 10) {
            proSS = "0" + proS;
        } else {
            proSS = "" + proS;
        }

        if (durM < 10) {
            durMM = "0" + durM;
        } else {
            durMM = "" + durM;
        }

        if (durS < 10) {
            durSS = "0" + durS;
        } else {
            durSS = "" + durS;
        }

        mTvCurrentTime.setText(proMM + ":" + proSS);
        // The second label shows the full duration passed in, not a remaining time.
        mTvSurplusTime.setText(durMM + ":" + durSS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved before pausing so that onResume can seek back to it.
        playedTime = mIjkVideoView.getCurrentPosition();
        mIjkVideoView.pause();
        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_pause));
        mHandler.sendEmptyMessage(PAUSE);
    }

    @Override
    protected void onResume() {
        // Unless isChangedVideo is set, resuming seeks to the saved position and starts; on the
        // first resume playedTime is still 0.
        if(!isChangedVideo){
            mIjkVideoView.seekTo(playedTime);
            mIjkVideoView.start();
        }else
        isChangedVideo=false;
        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_play));
        if(iv_play_icon.getVisibility() == View.VISIBLE){
            iv_play_icon.setVisibility(View.GONE);
        }
        // Landscape orientation is enforced on every resume, not only at creation.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 取消进度条更新的消息
        mHandler.removeMessages(PROGRESS_CHANGED);
        // Removing PROGRESS_CHANGED first ends the one-second loop, which would otherwise keep
        // reposting itself after the activity is gone.
        mIjkVideoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        mHandler.sendEmptyMessage(PAUSE);
        super.onStop();
    }

    /**
     * Inverted flag: true means the controller is hidden and the next tap should show it.
     * hideController sets it true and showController sets it false.
     */
    private boolean isControllerShow = true;

    /**
     * If an animation is already running, the slide-out is skipped, yet the flag is still set, so
     * the next tap tries to show the controller.
     */
    private void hideController() {
        mHandler.removeMessages(HIDE_CONTROLER);
        if (!mIsDoingAnimation) {
            mRlTop.startAnimation(mTopOut);
            mRlBottom.startAnimation(mBottomOut);
        }
        isControllerShow = true;
    }

    private void hideControllerDelayMsg() {
        mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, DETENTION_TIME);
    }

    /**
     * The container must be made visible before the slide-in starts, because the end of the
     * slide-out had set it to GONE.
     */
    private void showController() {
        if (!mIsDoingAnimation) {
            mRlContainer.setVisibility(View.VISIBLE);
            mRlTop.startAnimation(mTopIn);
            mRlBottom.startAnimation(mBottomIn);
            mSeekBar.setEnabled(true);
        }
        isControllerShow = false;

    }

    //----------------------------------------自定义控制器相关 end----------------------------------------

    /* ---------------------- 获取播放地址 start-------------------------- */
    public void getUrl() {
        // The loading panel stays up until the request returns. On success the parsed URL starts
        // playback; on failure the panel is hidden. If the result or its url is null, neither
        // branch runs and the panel stays visible.
        rl_loading_container.setVisibility(View.VISIBLE);
        CommonDataLoader.getInstance().loadLessonsDetailsData(this, this, lesson_id, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                TempLesson tempLesson = (TempLesson) object;
                if (tempLesson != null && tempLesson.url != null) {
                    uri = Uri.parse(tempLesson.url);
                    startPlay();
                    rl_loading_container.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                rl_loading_container.setVisibility(View.GONE);
            }
        });
    }

    /* ---------------------- 获取播放地址 end-------------------------- */
    public static final int TYPE_FROM_SOLUTION_ACT = 1;
    /**
     * Values for the "type" intent extra: the hot-video list fetches a URL by lesson id, and any
     * other value plays "video_path" directly.
     */
    public static final int TYPE_FROM_HOT_VIDEO_LIST = 2;
}
