package com.norletix.video;

import com.duowan.mobile.utils.YLog;

/**
 * Runnable that stops encoded video live for one stream id, or logs when the session is null.
 */
class MediaVideoImp$42 implements Runnable {
    final int val$streamId;
    final MediaVideoImp this$0;

    MediaVideoImp$42(MediaVideoImp mediaVideoImp, int i) {
        this.this$0 = mediaVideoImp;
        this.val$streamId = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The session is checked when the task runs, so a stop queued after teardown is only
        // logged.
        if (this.this$0.channelSession != null) {
            YLog.info(this, "[call] MediaVideoImp.stopEncodedVideoLive %d", Integer.valueOf(this.val$streamId));
            this.this$0.channelSession.encodedVideoLiveStop(this.val$streamId);
            return;
        }
        YLog.info(this, "[call] MediaVideoImp.stopEncodedVideoLive mChannelSession is null");
    }
}
