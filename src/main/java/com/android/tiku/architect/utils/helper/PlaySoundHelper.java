/*
 * Singleton that plays audio from a URL through one reused MediaPlayer: play resets it, sets the
 * source and prepares asynchronously, and onPrepared starts playback. Completion and buffering
 * listeners are kept in fields and applied again whenever initPlayer builds a player. On an error
 * the player is released and the current URL is reloaded once on a new player; retriedUrl
 * remembers that URL until a prepare succeeds.
 */
package com.android.tiku.architect.utils.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.utils.LogUtils;

import java.io.IOException;

public class PlaySoundHelper implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
    private static PlaySoundHelper instance;

    private MediaPlayer mediaPlayer;

    private MediaPlayer.OnCompletionListener completionListener;

    private MediaPlayer.OnBufferingUpdateListener bufferingListener;

    /**
     * When true, players come from MediaPlayer.create with a Uri, and initPlayerFromUri applies no
     * stored completion or buffering listener.
     */
    boolean useUri = false;

    private String currentUrl;

    private String retriedUrl;

    private void initPlayer(boolean force) {
        // force replaces an existing player; onError releases the old one before passing true.
        if (force || mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            applyCompletionListener();
            applyBufferingListener();
        }
    }

    private void initPlayerFromUri(Context context, Uri uri, boolean force) {
        if (force || mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(context, uri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
        }

    }

    private PlaySoundHelper() {
        if (!useUri) {
            initPlayer(false);
        }
    }

    public static PlaySoundHelper getInstance() {
        if (instance == null) {
            instance = new PlaySoundHelper();
        }
        return instance;
    }

    /**
     * Every call resets the one player, so a new url stops what was playing; reset returns it to
     * the idle state that setDataSource needs. An IOException is only printed and nothing plays.
     */
    public void play(Context context, String url) {
        if (useUri) {
            initPlayerFromUri(context, Uri.parse(url), false);
            currentUrl = url;
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            initPlayer(false);
            currentUrl = url;
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The field is set to null so the next play builds a new player through initPlayer(false).
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Clearing this after a successful prepare lets the same url be reloaded again on a later
        // error.
        retriedUrl = null;
        mp.start();

    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * The listener is kept in a field so it can be applied again; initPlayer gives it to a player
     * made later, such as in onError.
     */
    public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
        applyCompletionListener();
    }

    /**
     * Together the two branches give the player whatever the field holds, null included; with no
     * player nothing happens until initPlayer calls this again.
     */
    private void applyCompletionListener() {
        // 你担心我传个空过来把你之前设的清除掉？
        // 清除就 setListener(null) 好了
        if (completionListener != null && mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(completionListener);
        } else if (completionListener == null && mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
        }
    }

    public void setBufferingListener(MediaPlayer.OnBufferingUpdateListener listener) {
        bufferingListener = listener;
        applyBufferingListener();
    }

    private void applyBufferingListener() {
        if (bufferingListener != null && mediaPlayer != null) {
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        } else if (bufferingListener == null && mediaPlayer != null) {
            mediaPlayer.setOnBufferingUpdateListener(null);
        }
    }

    /**
     * Returns 0 while paused or stopped, not the paused position; getDuration behaves the same
     * way.
     */
    public long getCurrentPosition() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.error(this, "mediaPlayer error, what=" + what + ", extra=" + extra);

        // 重新创建播放器并重新加载当前地址
        release();
        // Example: url A fails while retriedUrl is null, so A is reloaded and retriedUrl becomes
        // A; if A fails again before preparing, no reload happens and the player stays null until
        // the next play.
        boolean retry = !TextUtils.isEmpty(currentUrl) && !currentUrl.equals(retriedUrl);
        if (retry) {
            retriedUrl = currentUrl;
            if (useUri) {
                initPlayerFromUri(BaseApplication.getContext(), Uri.parse(currentUrl), true);
            } else {
                initPlayer(true);
            }
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(currentUrl);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Returning false once the address was already reloaded makes MediaPlayer call the
        // completion listener, though the player that failed is already released. While
        // reloading, true keeps it from being called.
        return retry;
    }
}
