/*
 * Overlay for a video player that shows one tip at a time: a gesture readout for progress,
 * brightness or volume, a loading percentage or a no-network panel. It also shows a download icon
 * that clears itself on a timer. setMode picks the tip and makes its views visible, the adjust and
 * loading setters write text only while the matching mode is current, and hide clears the current
 * mode's views and returns to MODE_INIT. Child views are looked up in onFinishInflate, which runs
 * after this view's own XML inflation. Taps on the no-network panel and its back icon go to an
 * OnNoNetClickListener.
 */
package com.android.tiku.pharmacist.common.ui;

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

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.utils.DateUtils;

import java.io.File;

public class ControllerTipsView extends RelativeLayout implements View.OnClickListener {

    private LinearLayout mLlytLoading;
    private ProgressBar mPbarLoading;
    private TextView mTvLoading;
    private RelativeLayout mRlytAdjust;
    private ImageView mIvAdjust;
    private ImageView mIvDownload;
    private TextView mTvAdjust;
    private RelativeLayout mRlytNoNet;
    private ImageView mIvBack;
    private OnNoNetClickListener mOnNoNetClickListener;
    public static final int MODE_INIT = 0;
    public static final int MODE_ADJUST_PROGRESS = 1;   // 手势调整进度
    public static final int MODE_ADJUST_BRIGHTNESS = 2; // 手势调整亮度
    public static final int MODE_ADJUST_VOLUME = 3;     // 手势调整音量
    public static final int MODE_DOWNLOAD = 4;          // 视频下载
    public static final int MODE_LOADING = 5;           // 视频加载
    public static final int MODE_PAUSE = 6;             // 播放暂停
    public static final int MODE_NET_DISCONNECT = 7;    // 无网提示


    /**
     * Current tip mode, one of the MODE_ constants. It starts at MODE_INIT (0) and hide puts it
     * back there.
     */
    private int mMode;

    /**
     * Set by setMode for the modes that have a case there, and cleared only by hide. MODE_INIT and
     * MODE_DOWNLOAD never set it.
     */
    private boolean showing; // 是否显示中

    public ControllerTipsView(Context context) {
        super(context);
        initContentView(context);
    }

    public ControllerTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContentView(context);
    }

    public ControllerTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContentView(context);
    }

    private void initContentView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_media_controller_tips, this, true);
    }

    /**
     * The lookups run here because this is called once the children are in place. The
     * constructors' inflate call adds the tip layout as children of this view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLlytLoading = (LinearLayout) findViewById(R.id.llyt_loading);
        mPbarLoading = (ProgressBar) findViewById(R.id.pBar_loading);
        mTvLoading = (TextView) findViewById(R.id.tv_progress);
        mIvDownload = (ImageView) findViewById(R.id.iv_download);
        mRlytAdjust = (RelativeLayout) findViewById(R.id.rlyt_adjust);
        mIvAdjust = (ImageView) findViewById(R.id.iv_video_adjust);
        mTvAdjust = (TextView) findViewById(R.id.tv_video_adjust);
        mRlytNoNet = (RelativeLayout) findViewById(R.id.rlyt_net_disconnect);
        mIvBack = (ImageView) findViewById(R.id.iv_no_net_back);
        mRlytNoNet.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    /**
     * Clears whatever the current mode made visible and resets the mode. The download icon is left
     * alone because its own delayed message clears it.
     */
    public void hide() {
        reset();
        showing = false;
    }

    public void setOnNetDisconnectListener(OnNoNetClickListener listener) {
        mOnNoNetClickListener = listener;
    }

    /**
     * Example: in MODE_ADJUST_PROGRESS, the two values formatted by DateUtils.generateTime are
     * joined with File.separator, which is "/" on Android. In any other mode the call does
     * nothing.
     */
    public void adjustProgress(long progress, long max) {
        if (mMode == MODE_ADJUST_PROGRESS) {
            mIvAdjust.setImageResource(0);
            String tvProgress = DateUtils.generateTime(progress) + File.separator + DateUtils.generateTime(max);
            mTvAdjust.setText(tvProgress);
        }
    }

    /**
     * Example: a percent of 45 becomes "45%". Resource id 0 leaves the icon with no image.
     */
    public void adjustBrightness(int percent) {
        if (mMode == MODE_ADJUST_BRIGHTNESS) {
            mIvAdjust.setImageResource(0);
            String tvPercent = String.valueOf(percent) + "%";
            mTvAdjust.setText(tvPercent);
        }
    }

    public void adjustVolume(int percent) {
        if (mMode == MODE_ADJUST_VOLUME) {
            mIvAdjust.setImageResource(0);
            String tvPercent = String.valueOf(percent) + "%";
            mTvAdjust.setText(tvPercent);
        }
    }

    /**
     * The "what" code for the delayed message that hides the download icon.
     */
    private final int MSG_DISMISS = 0x0;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS:
                    resetDownload();
                    break;
            }
        }
    };

    /**
     * Each call removes any pending dismiss before posting a new one, so the icon stays for 1500
     * ms after the last call rather than the first.
     */
    public void setDownloadTips(int id) {
        mIvDownload.setVisibility(VISIBLE);
        mIvDownload.setImageResource(id);
        mHandler.removeMessages(MSG_DISMISS);
        mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 1500);
    }

    public void setLoading(int percent) {
        if (mMode == MODE_LOADING) {
            String tvPercent = String.valueOf(percent) + "%";
            mTvLoading.setText(tvPercent);
        }
    }
    /**
     * Replaces the loading percentage with a fixed initializing text, but only in MODE_LOADING.
     */
    public void setInitializing() {
        if (mMode == MODE_LOADING) {
            String initializing = "初始化播放器";
            mTvLoading.setText(initializing);
        }
    }
    /**
     * A request for the mode that is already current is ignored. MODE_PAUSE only marks the view as
     * showing and makes nothing visible. Modes without a case, MODE_INIT and MODE_DOWNLOAD, only
     * record the new mode.
     */
    public void setMode(int mode) {
        if (mode != mMode && mMode <= MODE_NET_DISCONNECT) {
            switch (mode) {
                case MODE_ADJUST_BRIGHTNESS:
                    mRlytAdjust.setVisibility(VISIBLE);
                    showing = true;
                    break;
                case MODE_ADJUST_PROGRESS:
                    mRlytAdjust.setVisibility(VISIBLE);
                    showing = true;
                    break;
                case MODE_ADJUST_VOLUME:
                    mRlytAdjust.setVisibility(VISIBLE);
                    showing = true;
                    break;
                case MODE_LOADING:
                    mLlytLoading.setVisibility(VISIBLE);
                    showing = true;
                    break;
                case MODE_PAUSE:
                    showing = true;
                    break;
                case MODE_NET_DISCONNECT:
                    showTipsNetDisconnect();
                    showing = true;
                    break;

            }
            mMode = mode;
        }
    }

    private void showTipsNetDisconnect() {
        mRlytNoNet.setVisibility(VISIBLE);
    }

    /**
     * Maps the current mode to the views it made visible. MODE_PAUSE and MODE_INIT have nothing to
     * clear.
     */
    private void reset() {
        switch (mMode) {
            case MODE_ADJUST_BRIGHTNESS:
            case MODE_ADJUST_PROGRESS:
            case MODE_ADJUST_VOLUME:
                resetAdjust();
                break;
            case MODE_LOADING:
                resetLoading();
                break;
            case MODE_NET_DISCONNECT:
                resetNetDisconnect();
                break;
        }
        mMode = MODE_INIT;
    }

    private void resetNetDisconnect() {
        mRlytNoNet.setVisibility(GONE);
    }

    private void resetAdjust() {
        mRlytAdjust.setVisibility(GONE);
        mIvAdjust.setImageDrawable(null);
        mTvAdjust.setText("");
    }

    private void resetDownload() {
        mIvDownload.setVisibility(GONE);
        mIvDownload.setImageDrawable(null);
    }

    private void resetLoading() {
        mLlytLoading.setVisibility(GONE);
        mTvLoading.setText("");
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * A tap anywhere on the no-network panel is reported as retry, while a tap on its back icon is
     * reported as back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlyt_net_disconnect:
                if (mOnNoNetClickListener != null) {
                    mOnNoNetClickListener.onRetryClick(v);
                }
                break;
            case R.id.iv_no_net_back:
                if (mOnNoNetClickListener != null) {
                    mOnNoNetClickListener.onBackClick(v);
                }
                break;
        }
    }

    public interface OnNoNetClickListener {
        public void onRetryClick(View view);

        public void onBackClick(View view);
    }

}
