/*
 * Listeners registered with MediaService receive these; setStreamInfo is what fires the stream
 * start and stop callbacks.
 */
package com.zaltenex.service.media;

import com.duowan.mobile.mediaproxy.VideoPreview;

/**
 * Media events of the class (MediaService).
 */
public interface MediaListener {
    void onVideoStreamArrive(long bv, long ba, long pts, int abitrate, int vbitrate);

    void onVideoStreamStart(long userGroupId, long streamId);

    void onVideoStreamStop(long userGroupId, long streamId);

    void onVideoDecoderInfoChanged(long avSync, long rate, int res);

    void onSpeakerStatusChanged(int uid, int status);

    void onAudioVolumeChanged(int uid, int volume);

    void onPreviewCreated(VideoPreview preview);

    void onPreviewStopped();
}
