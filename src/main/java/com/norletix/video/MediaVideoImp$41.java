/*
 * Hands a request to start live encoded video to the owner's channel session, logging the
 * parameters first. channelSession is read when run executes, not when the object is built, so a
 * session that is set or cleared in between decides which branch runs.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$41 implements Runnable {
    final int bitRate;
    final int frameRate;
    final int height;
    final int streamId;
    final int subStreamId;
    final int width;
    final MediaVideoImp mediaVideoImp;

    MediaVideoImp$41(MediaVideoImp mediaVideoImp, int streamId, int subStreamId, int width, int height, int frameRate, int bitRate) {
        this.mediaVideoImp = mediaVideoImp;
        this.streamId = streamId;
        this.subStreamId = subStreamId;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.mediaVideoImp.channelSession != null) {
            YLog.info(this, "[call] MediaVideoImp.StartEncodedVideo %d %d w-h(%d %d) framerate %d bitrate %d", Integer.valueOf(this.streamId), Integer.valueOf(this.subStreamId), Integer.valueOf(this.width), Integer.valueOf(this.height), Integer.valueOf(this.frameRate), Integer.valueOf(this.bitRate));
            // The fixed 2 sits between subStreamId and width in this call; the other six values
            // pass through exactly as the constructor received them.
            this.mediaVideoImp.channelSession.encodedVideoLiveStart(this.streamId, this.subStreamId, 2, this.width, this.height, this.frameRate, this.bitRate);
            return;
        }
        YLog.info(this, "[call] MediaVideoImp.startEncodedVideoLive mChannelSession is null");
    }
}
