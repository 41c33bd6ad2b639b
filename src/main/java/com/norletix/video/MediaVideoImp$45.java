package com.norletix.video;

import com.duowan.mobile.utils.YLog;

/**
 * Runnable that stops encoded audio live. It takes no arguments, so there is no per-stream
 * selection.
 */
class MediaVideoImp$45 implements Runnable {
    final MediaVideoImp this$0;

    MediaVideoImp$45(MediaVideoImp mediaVideoImp) {
        this.this$0 = mediaVideoImp;
    }

    @Override // java.lang.Runnable
    public void run() {
        // With no session the stop is dropped after a log line, and it is not retried later.
        if (this.this$0.channelSession != null) {
            YLog.info(this, "[call] MediaVideoImp.stopEncodedAudioLive");
            this.this$0.channelSession.encodedAudioLiveStop();
            return;
        }
        YLog.info(this, "[call] MediaVideoImp.stopEncodedAudioLive mChannelSession is null");
    }
}
