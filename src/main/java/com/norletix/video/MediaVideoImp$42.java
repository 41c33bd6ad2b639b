/*
 * Asks the owner's channel session to stop live encoded video for one streamId, and checks
 * channelSession only when run executes.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$42 implements Runnable {
    final int streamId;
    final MediaVideoImp mediaVideoImp;

    MediaVideoImp$42(MediaVideoImp mediaVideoImp, int streamId) {
        this.mediaVideoImp = mediaVideoImp;
        this.streamId = streamId;
    }

    @Override // java.lang.Runnable
    public void run() {
        // With no session the stop is not queued or retried; it is only logged and then dropped.
        if (this.mediaVideoImp.channelSession != null) {
            YLog.info(this, "[call] MediaVideoImp.stopEncodedVideoLive %d", Integer.valueOf(this.streamId));
            this.mediaVideoImp.channelSession.encodedVideoLiveStop(this.streamId);
            return;
        }
        YLog.info(this, "[call] MediaVideoImp.stopEncodedVideoLive mChannelSession is null");
    }
}
