/*
 * Overlays status tips on a video player, with a single mode value choosing which panel is
 * visible: progress, brightness or volume adjustment, loading, pause or a no-network prompt.
 * setMode shows the panel for the new mode and records it. The adjust and loading setters write
 * text only while their matching mode is current, and hide clears the current mode's panel and
 * returns to MODE_INIT. Download tips work apart from the mode, showing an icon that a Handler
 * message removes after 1500 ms. Child views are bound in onFinishInflate, and every method that
 * touches them relies on that having run.
 */
package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.architect.utils.DateUtils;
import com.android.tiku.pharmacist.R;

import java.io.File;

/**
 * 视频播放器中提示信息封装
 */
public class ControllerTipsView extends RelativeLayout implements View.OnClickListener {

    /** 调整音量 */
    public static final int MODE_ADJUST_VOLUME = 3;

    /** 调整亮度 */
    public static final int MODE_ADJUST_BRIGHTNESS = 2;

    /** 调整进度 */
    public static final int MODE_ADJUST_PROGRESS = 1;

    /** 加载中 */
    public static final int MODE_LOADING = 5;

    /** 暂停 */
    public static final int MODE_PAUSE = 6;

    /** 初始化 */
    public static final int MODE_INIT = 0;

    /** 通知下载状态 */
    public static final int MODE_DOWNLOAD = 4;

    /** 断网状态 */
    public static final int MODE_NET_DISCONNECT = 7;


    /** 下载提示消失 */
    private final int MSG_DISMISS = (0);

    private TextView mTvLoading;
    private TextView mTvAdjust;
    private ImageView mIvBack;
    private LinearLayout mLlytLoading;
    private RelativeLayout mRlytAdjust;
    private RelativeLayout mRlytNoNet;
    private ProgressBar mPbarLoading;
    private ImageView mIvDownload;
    private ImageView mIvAdjust;
    private OnNoNetClickListener mOnNoNetClickListener;

    /**
     * Set by setMode for each shown mode except download and unknown values, and cleared only by
     * hide.
     */
    private boolean showing;

    public interface OnNoNetClickListener {

        void onRetryClick(View view);

        void onBackClick(View view);
    }

    /**
     * Starts at 0, which equals MODE_INIT, until the first setMode call.
     */
    private int mMode;

    public ControllerTipsView(Context context) {
        super(context);

        initContentView(context);
    }

    public ControllerTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initContentView(context);
    }

    public ControllerTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initContentView(context);
    }

    private void initContentView(Context context) {
        // Attaches the layout's views to this view; the fields are bound later in onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.widget_media_controller_tips, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mLlytLoading    = (LinearLayout) findViewById(R.id.llyt_loading);
        mPbarLoading    = (ProgressBar) findViewById(R.id.pBar_loading);
        mTvLoading      = (TextView)    findViewById(R.id.tv_progress);
        mIvDownload     = (ImageView)   findViewById(R.id.iv_download);
        mRlytAdjust     = (RelativeLayout) findViewById(R.id.rlyt_adjust);
        mIvAdjust       = (ImageView)   findViewById(R.id.iv_video_adjust);
        mTvAdjust       = (TextView)    findViewById(R.id.tv_video_adjust);
        mRlytNoNet     = (RelativeLayout) findViewById(R.id.rlyt_net_disconnect);
        mIvBack         = (ImageView) findViewById(R.id.iv_no_net_back);
        mRlytNoNet.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }


    /**
     * reset clears only the panel of the current mode, so the download icon is left to its own
     * dismiss timer.
     */
    public void hide() {
        reset();
        showing = false;
    }

    public void setOnNetDisconnectListener(OnNoNetClickListener onNetNetClick){
        mOnNoNetClickListener = onNetNetClick;
    }

    /**
     * 调整播放进度
     *
     * @param position
     * @param duration
     */
    public void adjustProgress(long position, long duration) {
        if (mMode != MODE_ADJUST_PROGRESS) {
            return;
        }

        // Resource id 0 clears the icon, leaving only the text.
        mIvAdjust.setImageResource(0);

        String current = DateUtils.formatDuration(position);
        String total = DateUtils.formatDuration(duration);

        // The two formatted durations are joined with File.separator, which is a slash on Android,
        // giving current/total.
        String text = current + File.separator + total;
        mTvAdjust.setText(text);
    }

    /**
     * 调整亮度
     *
     * @param screenPercent
     */
    public void adjustBrightness(int screenPercent) {
        if (mMode != MODE_ADJUST_BRIGHTNESS) {
            return;
        }
        mIvAdjust.setImageResource(0);

        // The value is shown as given, so 45 becomes "45%"; nothing here clamps it to the range 0
        // to 100.
        String text = String.valueOf(screenPercent) + "%";
        mTvAdjust.setText(text);
    }

    /**
     * 调整音量
     *
     * @param percent
     */
    public void adjustVolume(int percent) {
        if (mMode != MODE_ADJUST_VOLUME) {
            return;
        }

        mIvAdjust.setImageResource(0);
        String text = String.valueOf(percent) + "%";
        mTvAdjust.setText(text);
    }

    /**
     * 通知下载状态
     *
     * @param resId
     */
    public void setDownloadTips(int resId) {

        mIvDownload.setVisibility(View.VISIBLE);
        mIvDownload.setImageResource(resId);

        // Removing any pending dismiss first restarts the 1500 ms countdown, so a tip set at 0 ms
        // and again at 1000 ms disappears at 2500 ms.
        mHandler.removeMessages(MSG_DISMISS);
        mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 1500);
    }

    /**
     * 初始化/加载中
     *
     * @param percent
     */
    public void setLoading(int percent) {
        // Text changes only while loading mode is current; setInitializing below makes the same
        // check.
        if (mMode != MODE_LOADING) {
            return;
        }

        String text = String.valueOf(percent) + "%";
        mTvLoading.setText(text);

    }

    public void setInitializing() {
        if (mMode != MODE_LOADING) {
            return;
        }
        mTvLoading.setText("初始化播放器");

    }



    /**
     * 切换提示栏响应状态
     *
     * @param mode
     */
    public void setMode(int mode) {

        // Setting the current mode again does nothing, so the panel is not shown twice. An unknown
        // mode above MODE_NET_DISCONNECT (7) is still stored below, and it then blocks every later
        // setMode until hide resets the mode to MODE_INIT.
        if (mode == mMode || mMode > MODE_NET_DISCONNECT) {
            return;
        }

        switch (mode) {
            // Download mode only records the value; its icon is driven by setDownloadTips instead.
            case MODE_DOWNLOAD:
                break;
            case MODE_ADJUST_PROGRESS:
                mRlytAdjust.setVisibility(View.VISIBLE);
                showing = true;
                break;
            case MODE_ADJUST_BRIGHTNESS:
                mRlytAdjust.setVisibility(View.VISIBLE);
                showing = true;
                break;
            case MODE_ADJUST_VOLUME:
                mRlytAdjust.setVisibility(View.VISIBLE);
                showing = true;
                break;
            case MODE_LOADING:
                mLlytLoading.setVisibility(View.VISIBLE);
                showing = true;
                break;
            // Pause shows no panel but still marks the view as showing.
            case MODE_PAUSE:
                showing = true;
                break;
            case MODE_NET_DISCONNECT:
                showTipsNetDisconnect();
                showing = true;
                break;
            default:
                break;
        }

        // Stored for every mode that passes the guard, including ones the switch does not handle;
        // the adjust and loading setters check this value.
        mMode = mode;
    }

    private void showTipsNetDisconnect() {

        mRlytNoNet.setVisibility(View.VISIBLE);
    }

    /**
     * 回到初始化模式
     */
    private void reset() {

        // Clears only the panel that belongs to the mode being left; download and pause have no
        // panel and need nothing here.
        switch (mMode) {
            case MODE_DOWNLOAD:
                break;
            case MODE_ADJUST_PROGRESS:
            case MODE_ADJUST_BRIGHTNESS:
            case MODE_ADJUST_VOLUME:
                resetAdjust();
                break;
            case MODE_LOADING:
                resetLoading();
                break;
            case MODE_PAUSE:
                break;
            case MODE_NET_DISCONNECT:
                resetNetDisconnect();
                break;
            default:
                break;
        }
        mMode = MODE_INIT;
    }

    /**
     * 重置断网状态
     * */
    private void resetNetDisconnect() {
        mRlytNoNet.setVisibility(View.GONE);

    }

    private void resetAdjust() {

        mRlytAdjust.setVisibility(View.GONE);
        // Clearing the icon and text keeps stale values from appearing when the adjust panel is
        // shown again.
        mIvAdjust.setImageDrawable(null);
        mTvAdjust.setText("");

    }

    /**
     * Package-visible and final; here it is called from the dismiss message handler.
     */
    final void resetDownload() {

        mIvDownload.setVisibility(View.GONE);
        mIvDownload.setImageDrawable(null);

    }

    private void resetLoading() {

        mLlytLoading.setVisibility(View.GONE);
        mTvLoading.setText("");

    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Bound to the Looper of the thread that constructs this view, so dismiss messages run on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Only MSG_DISMISS is handled; any other code is ignored.
            switch (msg.what) {

                case MSG_DISMISS:
                    resetDownload();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // A tap on the no-network panel means retry and a tap on the back icon means back; with no
        // listener set, both are ignored.
        switch (v.getId()){

            case R.id.rlyt_net_disconnect:
                if (mOnNoNetClickListener != null){
                    mOnNoNetClickListener.onRetryClick(v);
                }
                break;
            case R.id.iv_no_net_back:
                if (mOnNoNetClickListener != null){
                    mOnNoNetClickListener.onBackClick(v);
                }
                break;
        }

    }
}
