package com.norletix.video;

import com.duowan.mobile.utils.YLog;

/**
 * Runnable that updates the session with the LBS WAN ip and port.
 */
class MediaVideoImp$8 implements Runnable {
    final int val$Ip;
    final int val$port;
    final MediaVideoImp this$0;

    MediaVideoImp$8(MediaVideoImp mediaVideoImp, int i, int i2) {
        this.this$0 = mediaVideoImp;
        // The ip is held as an int and passed on unchanged.
        this.val$Ip = i;
        this.val$port = i2;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.this$0.channelSession != null) {
            this.this$0.channelSession.updateLbsWanIp(this.val$Ip, this.val$port);
        } else {
            YLog.info(this, "[call] MediaVideoImp.onLoginWanIp mChannelSession is null");
        }
    }
}
