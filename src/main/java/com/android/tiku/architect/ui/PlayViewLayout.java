/*
 * Audio row that plays one url through the shared PlaySoundHelper player and shows loading,
 * playing and progress state for it. A tap on the indicator toggles playback. While this row
 * plays, the helper's buffering and completion listeners drive the animation and the duration
 * text. A self-rescheduling runnable polls position and duration once a second into the progress
 * bar. The static playingView links the rows, so starting one resets the one before, and
 * startedPlay marks whether this row owns what the player is doing.
 */
package com.android.tiku.architect.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.helper.PlaySoundHelper;
import com.android.tiku.architect.utils.local_log.LocalLog;
import com.android.tiku.pharmacist.R;

/**
 * 播放音频的view，两个状态：
 * 未播放时：可点击的播放按钮，音频长度（时间）
 * 播放时：播放进度条、音频长度、播放动画
 */
public class PlayViewLayout extends RelativeLayout implements View.OnClickListener {

    ImageView playIndicator;
    TextView durationText;
    ProgressBar progressBar;
    private String playUrl = "";
    /**
     * True from this row's play tap until completion, a stopping tap, a reset or detachment.
     */
    private boolean startedPlay;
    /** The row the shared player last started, whose playback a tap on another row resets. */
    private static PlayViewLayout playingView;

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            AnimationDrawable animationDrawable;
            // Below 100 percent the loading animation runs. The secondary bar follows the buffer
            // only while playback is still at position 0.
            if (percent < 100) {
                animationDrawable = getLoadingAnimation(playIndicator);
                animationDrawable.start();
                LogUtils.debug(this, "curr="+mp.getCurrentPosition()+", percent="+percent);
                if (mp.getCurrentPosition() == 0) {
                    progressBar.setSecondaryProgress(percent);
                }
            } else {
                animationDrawable = getPlayingAnimation(playIndicator);
                animationDrawable.start();
                progressBar.setSecondaryProgress(percent);
                // Duration arrives in milliseconds and is shown in whole seconds, truncated, so
                // 65400 ms reads 65″.
                durationText.setText(mp.getDuration() / 1000 + "″");
                durationText.setVisibility(VISIBLE);
            }
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            AnimationDrawable animationDrawable = getPlayingAnimation(playIndicator);
            animationDrawable.stop();
            // Stops the once-a-second polling; the bar keeps its last values.
            handler.removeCallbacks(progressUpdater);
            startedPlay = false;
            LogUtils.debug("playViewLayout onCompletion");
        }
    };

    /**
     * Consumes any message. It serves only to post progressUpdater on the looper of the thread
     * that built the view.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    });

    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Reposted first, so polling continues every second until removeCallbacks cancels it.
            handler.postDelayed(progressUpdater, 1000);
            if (progressBar != null) {
                long pos = PlaySoundHelper.getInstance().getCurrentPosition();
                long duration = PlaySoundHelper.getInstance().getDuration();
                // Progress and max are both in milliseconds, so a position of 12000 out of 60000
                // fills a fifth of the bar.
                progressBar.setProgress((int)pos);
                progressBar.setMax((int)duration);
                LogUtils.debug(this, "pos="+pos+", duration="+duration);
            }
        }
    };

    public PlayViewLayout(Context context) {
        super(context);
        initView();
    }

    public PlayViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public PlayViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with this layout as parent, so the inflated views become its children; only the
        // indicator listens for taps.
        inflater.inflate(R.layout.view_play_sound_layout, this, true);
        playIndicator = (ImageView) findViewById(R.id.iv_play_indicator);
        progressBar = (ProgressBar) findViewById(R.id.pb_sound_progress);
        durationText = (TextView) findViewById(R.id.tv_duration);
        playIndicator.setOnClickListener(this);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
    }

    final AnimationDrawable getPlayingAnimation(ImageView imageView) {
        // Each call swaps the indicator background and returns the resulting animation for the
        // caller to start or stop.
        imageView.setBackgroundResource(R.drawable.anim_item_audio_playing);
        return (AnimationDrawable) imageView.getBackground();
    }

    final AnimationDrawable getLoadingAnimation(ImageView imageView) {
        imageView.setBackgroundResource(R.drawable.anim_common_audio_loading);
        return (AnimationDrawable) imageView.getBackground();
    }

    /**
     * An empty url does nothing. If this row's sound is playing, a tap releases the player, resets
     * both progress values and stops the updater; otherwise it resets the row that played before,
     * starts the url, attaches the listeners and begins polling progress after one second.
     */
    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(playUrl)) {
            LocalLog.logDebug(this, "play url is empty");
            return;
        }
        // The tap means stop only when this row started the sound and the sound is still playing;
        // otherwise the tap starts playback again.
        if (startedPlay && PlaySoundHelper.getInstance().isPlaying()) {
            PlaySoundHelper.getInstance().release();
            AnimationDrawable animationDrawable = getPlayingAnimation(playIndicator);
            animationDrawable.stop();
            animationDrawable.setLevel(3);
            progressBar.setSecondaryProgress(0);
            progressBar.setProgress(0);
            handler.removeCallbacks(progressUpdater);
            startedPlay = false;
        } else {
            // Clears the other row's state, and its sound if the player is playing, before this
            // row takes the shared player.
            if (playingView != null && playingView != this) {
                playingView.resetPlayback();
            }
            playingView = this;
            PlaySoundHelper.getInstance().play(getContext(), playUrl);
            startedPlay = true;
            PlaySoundHelper.getInstance().setBufferingListener(bufferingListener);
            PlaySoundHelper.getInstance().setCompletionListener(completionListener);
            handler.postDelayed(progressUpdater, 1000);
            AnimationDrawable animationDrawable = getLoadingAnimation(playIndicator);
            animationDrawable.start();
        }
    }

    /**
     * Releases the shared player when the view leaves the window, but only if this view started the
     * playback and something is playing, so a view that never played does not halt another's sound.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(progressUpdater);
        if (startedPlay && PlaySoundHelper.getInstance().isPlaying()) {
            PlaySoundHelper.getInstance().release();
        }
        startedPlay = false;
        if (playingView == this) {
            playingView = null;
        }
    }

    public void setPlayUrl(String url) {
        // An empty or null url makes taps do nothing.
        playUrl = url;
    }

    /**
     * Called on the previous row when another row starts. The shared player is released whenever
     * it is playing, no matter which row started it, and startedPlay is always cleared.
     */
    public void resetPlayback() {
        AnimationDrawable animationDrawable = getPlayingAnimation(playIndicator);
        animationDrawable.stop();
        if (PlaySoundHelper.getInstance().isPlaying()) {
            PlaySoundHelper.getInstance().release();
            animationDrawable = getPlayingAnimation(playIndicator);
            animationDrawable.stop();
            animationDrawable.setLevel(3);
            progressBar.setSecondaryProgress(0);
            progressBar.setProgress(0);
            handler.removeCallbacks(progressUpdater);
        }
        startedPlay = false;
    }
}
