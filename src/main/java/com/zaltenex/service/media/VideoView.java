/*
 * Tracks one playing stream at a time. playStream stops any current stream first, then asks the
 * attached MediaService to start the new one. It remembers the ids so that stopPlayback stops that
 * same stream.
 */
package com.zaltenex.service.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.duowan.mobile.Constant;

/**
 * Shows one stream of the class: attached to the MediaService, it asks the media to play the stream
 * given and stops it again.
 */
public class VideoView extends FrameLayout {
    private MediaService mediaService;
    private Constant.ScaleMode scaleMode = Constant.ScaleMode.AspectFit;
    private long userGroupId;
    private long streamId;
    private boolean playing;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attach(MediaService service) {
        mediaService = service;
    }

    public void detach() {
        // Stops before dropping the service, because stopPlayback needs the service to reach the
        // media.
        stopPlayback();
        mediaService = null;
    }

    public void setScaleMode(Constant.ScaleMode mode) {
        scaleMode = mode;
    }

    public void playStream(long userGroupId, long streamId) {
        stopPlayback();
        // With no attached service nothing plays, and isPlaying stays false.
        if (mediaService != null) {
            this.userGroupId = userGroupId;
            this.streamId = streamId;
            mediaService.startVideo(userGroupId, streamId);
            playing = true;
        }
    }

    public void stopPlayback() {
        if (playing && mediaService != null) {
            mediaService.stopVideo(userGroupId, streamId);
        }
        // Cleared in every case, so a second stopPlayback sends no further stop.
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
