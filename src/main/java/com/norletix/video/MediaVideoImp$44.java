package com.norletix.video;

import com.duowan.mobile.utils.YLog;

/**
 * Runnable that starts encoded audio live for the captured uid and sid.
 */
class MediaVideoImp$44 implements Runnable {
    final int val$sid;
    final int val$uid;
    final MediaVideoImp this$0;

    MediaVideoImp$44(MediaVideoImp mediaVideoImp, int i, int i2) {
        this.this$0 = mediaVideoImp;
        this.val$uid = i;
        this.val$sid = i2;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The session is read when the task runs; if it is null by then, the start is skipped and
        // only logged.
        if (this.this$0.channelSession != null) {
            YLog.info(this, "[call] MediaVideoImp startEncodedAudioLive %d,%d ", Integer.valueOf(this.val$uid), Integer.valueOf(this.val$sid));
            this.this$0.channelSession.encodedAudioLiveStart(this.val$uid, this.val$sid);
            return;
        }
        YLog.info(this, "[call] MediaVideoImp.startEncodedAudioLive mChannelSession is null");
    }
}
