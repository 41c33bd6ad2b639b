/*
 * A SurfaceView that runs an AndroidMediaPlayer through the IMediaPlayer interface and serves as
 * the MediaController's player. The player is created only once both a URI and a surface exist,
 * from setVideoURI or surfaceCreated, whichever comes last, and then prepares asynchronously.
 * mCurrentState follows the player, while mTargetState records what the caller asked for, so
 * start, pause and seekTo called early are replayed in onPrepared. onMeasure sizes the view from
 * the video's size and the chosen layout. Player callbacks update the state first and then reach
 * the caller's listeners.
 */
package com.android.tiku.architect.common.ui.ijk.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.tiku.architect.common.ui.ijk.MediaController;
import com.android.tiku.architect.common.ui.ijk.TimeKeeper;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays a video from a URI on its surface through an {@link IMediaPlayer}: start, pause and seek
 * asked for before the player is ready are done once it is; the picture is fitted by the video
 * layout (0 original size, 1 whole picture shown, 2 stretched, 3 filled and cropped); a time
 * keeper is told what was watched.
 */
public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {

    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    /**
     * States in the order a player normally passes through them; isInPlaybackState accepts
     * PREPARED and after.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private Uri mUri;
    private IMediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private int mCurrentState = STATE_IDLE;
    /**
     * What the caller last asked for. It survives release(false), so a start called before or
     * during preparing takes effect when the new player is ready.
     */
    private int mTargetState = STATE_IDLE;
    /**
     * Position to seek to once prepared; 0 means none.
     */
    private long mSeekWhenPrepared;
    private int mBufferPercentage;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * The default fits the whole picture in the view.
     */
    private int mVideoLayout = VIDEO_LAYOUT_SCALE;

    private TimeKeeper mTimeKeeper;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Without a player the video is opened now, since openVideo waits for a surface.
                mSurfaceHolder = holder;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                } else {
                    openVideo();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The player does not outlive its surface. Clearing the target means a later
                // surfaceCreated opens the video again but does not play it until start() is
                // called.
                mSurfaceHolder = null;
                release(true);
            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        // A new URI drops any pending seek from the previous video.
        mSeekWhenPrepared = 0;
        // Does nothing yet if the surface is not created; surfaceCreated opens the video then.
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        // Both are needed, because the player is given the surface before it prepares.
        if (mUri == null || mSurfaceHolder == null) {
            return;
        }
        // Keeps the target state, so a pending start carries over to the new player.
        release(false);
        try {
            mMediaPlayer = new AndroidMediaPlayer();
            // The view's own listeners go on the player. They update state and then call the
            // caller's listeners, so the setters below can be called at any time.
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mBufferPercentage = 0;
            mMediaPlayer.setDataSource(getContext(), mUri);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
            // Set after prepareAsync returns; onPrepared moves it to PREPARED.
            mCurrentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, 1, 0);
        }
    }

    private void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            // After this the state is IDLE, and every query answers as if there were no player.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    private boolean isInPlaybackState() {
        // True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, the states in which the
        // player is sent start, pause, seek and position calls.
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        // Before preparation only the target is set; onPrepared calls start again.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
            if (mTimeKeeper != null) {
                // The keeper is given the position where play begins.
                mTimeKeeper.resetStartTime(getCurrentPosition());
            }
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            // keepTime counts only while the player is playing, so it must run before pause.
            keepTime();
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // Same order as pause: time is kept while the player still plays, then it is stopped
            // and released with the target cleared.
            keepTime();
            mMediaPlayer.stop();
            release(true);
        }
    }

    /**
     * Opens the video again and plays it from where it was (or from a seek asked for just before).
     */
    public void restart() {
        // Read before openVideo, which releases the player and makes getCurrentPosition return 0.
        // A pending seek wins over the player's position.
        long position = mSeekWhenPrepared > 0 ? mSeekWhenPrepared : getCurrentPosition();
        openVideo();
        // Set after openVideo, so onPrepared of the new player seeks here and, with the target
        // PLAYING, starts.
        mSeekWhenPrepared = position;
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void seekTo(long pos) {
        if (isInPlaybackState()) {
            // Time up to the old position is kept before the jump, and counting starts again at
            // pos if the player is playing.
            keepTime();
            mMediaPlayer.seekTo(pos);
            mSeekWhenPrepared = 0;
            if (mTimeKeeper != null && mMediaPlayer.isPlaying()) {
                mTimeKeeper.resetStartTime(pos);
            }
        } else {
            // Kept until onPrepared; a second early seek replaces the first.
            mSeekWhenPrepared = pos;
        }
    }

    private void keepTime() {
        if (mTimeKeeper != null && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mTimeKeeper.updataDuration();
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getDuration() {
        // -1 here and 0 for the position stand for values not known before the player is ready.
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        // Last percent from onBufferingUpdate, reset to 0 in openVideo for each new player.
        return mMediaPlayer != null ? mBufferPercentage : 0;
    }

    public void setMediaController(MediaController controller) {
        if (controller != null) {
            // Links the controller to this view; the view keeps no reference to it.
            controller.setMediaPlayer(this);
        }
    }

    public void setTimeKeeper(TimeKeeper timeKeeper) {
        mTimeKeeper = timeKeeper;
        if (timeKeeper != null) {
            // Links both ways: the keeper gets this view, and the view calls the keeper on start,
            // pause, seek, stop and completion.
            timeKeeper.setVideoView(this);
        }
    }

    public void setVideoLayout(int layout) {
        mVideoLayout = layout;
        // Only a new layout pass is needed, since onMeasure reads mVideoLayout.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under an exact or at-most spec the box is the spec's size; an unspecified spec uses the
        // video's own size.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        // With no video size known yet, or in STRETCH, the view fills the box.
        if (mVideoWidth > 0 && mVideoHeight > 0 && mVideoLayout != VIDEO_LAYOUT_STRETCH) {
            float videoRatio = (float) mVideoWidth / mVideoHeight;
            float boxRatio = (float) width / height;
            // ORIGIN keeps the video's own size only if it fits; otherwise it falls through and is
            // scaled as SCALE is.
            if (mVideoLayout == VIDEO_LAYOUT_ORIGIN && mVideoWidth <= width && mVideoHeight <= height) {
                width = mVideoWidth;
                height = mVideoHeight;
            } else if ((mVideoLayout == VIDEO_LAYOUT_ZOOM) == (videoRatio > boxRatio)) {
                width = (int) (height * videoRatio);
            } else {
                height = (int) (width / videoRatio);
            }
        }
        setMeasuredDimension(width, height);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Set first, so the calls below see a player in playback state.
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            // The video size is known now, so onMeasure can fit the view to it.
            requestLayout();
            if (mOnPreparedListener != null) {
                // The caller is told before the pending seek and start are applied.
                mOnPreparedListener.onPrepared(mp);
            }
            if (mSeekWhenPrepared != 0) {
                // seekTo takes its in-playback branch now and clears mSeekWhenPrepared.
                seekTo(mSeekWhenPrepared);
            }
            if (mTargetState == STATE_PLAYING) {
                // The seek comes before start, so play begins at the pending position.
                start();
            }
        }
    };

    private final IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
            // A change in the stream's size refits the view.
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Time is kept only if the video was playing up to its end.
            if (mTimeKeeper != null && mCurrentState == STATE_PLAYING) {
                mTimeKeeper.updataDuration();
            }
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            // The target is set too, so nothing pending restarts the video.
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Both states become ERROR, so queries treat the player as not ready and nothing
            // pending is replayed.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // True only when the caller's listener says it handled the error.
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Without a caller's listener, the info is reported as not handled.
            return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            mBufferPercentage = percent;
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    private final IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(mp);
            }
        }
    };
}
