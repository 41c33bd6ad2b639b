/*
 * Plays audio from a URL through one shared MediaPlayer, which is held by a lazily created
 * singleton. playFromWeb resets the player, sets the URL and prepares it asynchronously.
 * onPrepared then starts playback, so callers don't call play() to begin. stop() releases the
 * player and clears the field, and the next playFromWeb builds a fresh one with the stored
 * completion and buffering listeners attached again. onError releases the failed player and
 * retries the last URL with a new player; mRetried, which each playFromWeb clears, allows one
 * retry per URL.
 */
package com.android.tiku.pharmacist.utils.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.utils.LogUtils;

import java.io.IOException;

public class PlaySoundHelper implements MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener {
    private static PlaySoundHelper mHelper;

    private MediaPlayer mMediaPlayer;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    /**
     * This is false when the constructor runs, so the first player always comes from
     * setupMediaPlayer; while it is true, playFromWeb and onError use createMediaPlayer instead.
     */
    boolean testCreate = false;
    private PlaySoundHelper() {

        if(testCreate){

        }else{
            setupMediaPlayer(false);
        }
    }
    /**
     * Builds a player when isReset is true or none exists, and otherwise keeps the current one.
     * Each new player gets this class as prepared and error listener, plus whatever completion and
     * buffering listeners are stored, so those listeners survive stop().
     */
    private void setupMediaPlayer(boolean isReset) {
        if(isReset||mMediaPlayer==null){
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnErrorListener(this);
            setOnCompletionListenerInner();
            setOnBufferingUpdateListener();
        }
    }

    /**
     * MediaPlayer.create returns a player already prepared for the uri. Unlike setupMediaPlayer,
     * this path attaches no completion or buffering listener.
     */
    private void createMediaPlayer(Context ctx,Uri uri,boolean isReset) {
        if(isReset||mMediaPlayer==null){
            mMediaPlayer = MediaPlayer.create(ctx, uri);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnErrorListener(this);
        }
    }

    public static PlaySoundHelper getInstance() {
        if (mHelper == null) {
            mHelper = new PlaySoundHelper();
        }
        return mHelper;
    }

    /**
     * Last URL passed to playFromWeb, kept so onError can retry it.
     */
    private String mUrl;
    private boolean mRetried;
    public void playFromWeb(Context ctx, String url) {
        if(testCreate){
            createMediaPlayer(ctx,Uri.parse(url),false);
            mUrl = url;
            mRetried = false;
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(url);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            setupMediaPlayer(false);
            mUrl = url;
            mRetried = false;
            try {
                // reset() returns a reused player to the idle state, the only state in which
                // setDataSource is allowed. prepareAsync returns at once, and onPrepared starts
                // playback later.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(url);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Resumes after pause(), and does nothing once stop() has cleared the player.
     */
    public void play() {
        if (mMediaPlayer != null) {
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
        }
    }

    public void pause() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
    }

    /**
     * After this the player is released and null, so play, pause and the position getters do
     * nothing or return 0 until playFromWeb runs again.
     */
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    private MediaPlayer.OnCompletionListener onCompletionListener;
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
        setOnCompletionListenerInner();
    }

    /**
     * Pushes the stored listener onto the current player, including null, which clears it. With no
     * player, the value waits until setupMediaPlayer creates one.
     */
    private void setOnCompletionListenerInner() {
        if (onCompletionListener != null && mMediaPlayer != null) {
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
        } else if (onCompletionListener == null && mMediaPlayer != null) {
            mMediaPlayer.setOnCompletionListener(null);
        }
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        this.mOnBufferingUpdateListener = onBufferingUpdateListener;
        setOnBufferingUpdateListener();
    }

    private void setOnBufferingUpdateListener() {
        if(mOnBufferingUpdateListener != null && mMediaPlayer != null) {
            mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        } else if(mOnBufferingUpdateListener == null && mMediaPlayer != null) {
            mMediaPlayer.setOnBufferingUpdateListener(null);
        }
    }

    /**
     * Returns 0 unless playing, so a track paused at 30,000 ms reports 0 rather than its position.
     */
    public long getCurrentPosition() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            return mMediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Same rule as getCurrentPosition: the duration is read only while playing, and is otherwise
     * 0.
     */
    public long getTotalDuration() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            return mMediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.e(this,"mediaPlayer error, what="+what+", extra="+extra);
        stop();
        // With mUrl set and mRetried false, a failure rebuilds the player and prepares the URL
        // again. A second failure finds mRetried true and leaves playback stopped.
        if(!TextUtils.isEmpty(mUrl) && !mRetried){
            mRetried = true;
            if(testCreate){
                createMediaPlayer(BaseApplication.getInstance(),Uri.parse(mUrl),true);
            }else{
                setupMediaPlayer(true);
            }
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(mUrl);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returning false reports the error as not handled by this listener.
        return false;
    }
}
