/*
 * Shows one playable audio row, made of a play icon, a progress bar and a duration label, and
 * plays its URL through the shared PlaySoundHelper instance when the icon is tapped. onClick
 * either stops this row's own playback, or stops the row that last played and starts this one.
 * When it starts playback it registers buffering and completion listeners and begins a
 * once-a-second position poll. The buffering listener switches between the loading and playing
 * animations and fills in the duration, and the completion listener ends the poll. A URL must be
 * set with setPlayUrl before a tap does anything.
 */
package com.android.tiku.pharmacist.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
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

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.utils.LogUtils;
import com.android.tiku.pharmacist.utils.helper.PlaySoundHelper;
import com.android.tiku.pharmacist.utils.local_log.LocalLog;

public class PlayViewLayout extends RelativeLayout implements View.OnClickListener
{

    private ImageView mPlayIv;
    private ProgressBar mProgressBar;

    /**
     * Empty until setPlayUrl is called; a tap with an empty or null URL only logs an error.
     */
    private String mPlayUrl = "";
    private TextView mTvDuration;
    /**
     * True from the tap that starts playback until completion, a stop or detach.
     */
    private boolean mStartedPlay = false;
    /** The row the shared player last started, whose playback a tap on another row stops. */
    private static PlayViewLayout sPlayingView;

    public PlayViewLayout(Context context) {
      super(context);
        init();
    }

    public PlayViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PlayViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init()
    {
        // Inflates the row layout into this view; the icon, bar and label ids looked up below must
        // exist in it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_play_sound_layout, this, true);

        mPlayIv = (ImageView) findViewById(R.id.iv_play_indicator);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_sound_progress);
        mTvDuration = (TextView) findViewById(R.id.tv_duration);

        mPlayIv.setOnClickListener(this);

        mProgressBar.setProgress(0);
        mProgressBar.setSecondaryProgress(0);

    }

    private AnimationDrawable setPlayBgAndGet(ImageView iv) {
        iv.setBackgroundResource(R.drawable.anim_item_audio_playing);
        return (AnimationDrawable) iv.getBackground();
    }

    private AnimationDrawable setLoadingBgAndGet(ImageView iv) {
        iv.setBackgroundResource(R.drawable.anim_common_audio_loading);
        return (AnimationDrawable) iv.getBackground();
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(mPlayUrl)) {
            LocalLog.e(this, "play url is empty");
            return;
        }

        // The helper is a single shared instance, so this row's flag tells whether the sound playing
        // is this view's URL.
        if(mStartedPlay && PlaySoundHelper.getInstance().isPlaying()) {
            PlaySoundHelper.getInstance().stop();

            // Switches the icon back to the playing animation and halts it, then clears both
            // progress values and the position poll so the row returns to its idle look.
            AnimationDrawable drawable = setPlayBgAndGet(mPlayIv);
            drawable.stop();
            drawable.setLevel(3);
            mProgressBar.setSecondaryProgress(0);
            mProgressBar.setProgress(0);
            mHandler.removeCallbacks(mCheckPosition);
            mStartedPlay = false;
        }
        else {
            // Stops the row the helper last played for, so its animation and poll end before this
            // row takes over the shared player.
            if (sPlayingView != null && sPlayingView != this) {
                sPlayingView.stop();
            }
            sPlayingView = this;
            PlaySoundHelper.getInstance().playFromWeb(getContext(), mPlayUrl);
            mStartedPlay = true;
            PlaySoundHelper.getInstance().setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            PlaySoundHelper.getInstance().setOnCompletionListener(mOnCompletionListener);
            // The first poll runs one second after the start, and the loading animation shows
            // until buffering reports 100 percent.
            mHandler.postDelayed(mCheckPosition, 1000);
            setLoadingBgAndGet(mPlayIv).start();
        }
    }

    /**
     * Used only to post and remove the position runnable; the callback consumes any message and
     * does nothing with it. The Handler binds to the looper of the thread that creates the view.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    });

    private Runnable mCheckPosition = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself before updating, so the poll keeps running every second until
            // removeCallbacks is called.
            mHandler.postDelayed(mCheckPosition, 1000);
            if(mProgressBar != null) {
                long pos = PlaySoundHelper.getInstance().getCurrentPosition();
                long duration = PlaySoundHelper.getInstance().getTotalDuration();

                // Progress and max take the position and duration in the same units, so the bar
                // fill is the share of the track played, e.g. 30000 of 120000 fills a quarter.
                int cur_progress = (int) pos;
                mProgressBar.setProgress(cur_progress);
                mProgressBar.setMax((int) duration);

                LogUtils.d(this, "pos=" + pos + ", duration=" + duration);
            }
        }
    };

    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener =
            new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // Below 100 percent the loading animation runs, and the buffered share is
                    // shown only while playback is still at position 0.
                    if(percent < 100) {
                        setLoadingBgAndGet(mPlayIv).start();
                        LogUtils.d(this, "curr=" + mp.getCurrentPosition() + ", percent=" + percent);
                        if(mp.getCurrentPosition() == 0) {
                            mProgressBar.setSecondaryProgress(percent);
                        }
                    }
                    else {
                        setPlayBgAndGet(mPlayIv).start();
                        mProgressBar.setSecondaryProgress(percent);
                        // Shows whole seconds followed by a double-prime mark, truncating, e.g. a
                        // duration of 65999 ms reads 65″.
                        mTvDuration.setText(mp.getDuration()/1000 + "\u2033");
                        mTvDuration.setVisibility(VISIBLE);
                    }
                }
          };

    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            setPlayBgAndGet(mPlayIv).stop();

            // Ends the poll; the bar keeps its last values until the next tap or stop.
            mHandler.removeCallbacks(mCheckPosition);
            mStartedPlay = false;
            LogUtils.d("playViewLayout onCompletion");
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mCheckPosition);
        // Only stops the shared player when this view started playback, so a view that never played does
        // not halt another's sound.
        if(mStartedPlay && PlaySoundHelper.getInstance().isPlaying()) {
            PlaySoundHelper.getInstance().stop();
        }
        mStartedPlay = false;
        // Clearing the static reference means a later tap on another row does not call stop on
        // this detached view.
        if (sPlayingView == this) {
            sPlayingView = null;
        }
    }

    public void setPlayUrl(String playUrl) {
        mPlayUrl = playUrl;
    }

    /**
     * Called on the previously playing row when another row starts. The shared player and the
     * row's progress are reset only if the helper is still playing, while mStartedPlay is cleared
     * in every case.
     */
    public void stop() {
        setPlayBgAndGet(mPlayIv).stop();

        if(PlaySoundHelper.getInstance().isPlaying()) {
            PlaySoundHelper.getInstance().stop();

            AnimationDrawable drawable = setPlayBgAndGet(mPlayIv);
            drawable.stop();
            drawable.setLevel(3);
            mProgressBar.setSecondaryProgress(0);
            mProgressBar.setProgress(0);
            mHandler.removeCallbacks(mCheckPosition);
        }
        mStartedPlay = false;
    }
}
