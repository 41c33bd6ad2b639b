/*
 * Passes a WAN ip and port, both held as int, to the owner's channel session's updateLbsWanIp when
 * run executes. It logs instead if there is no session.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$8 implements Runnable {
    final int ip;
    final int port;
    final MediaVideoImp mediaVideoImp;

    MediaVideoImp$8(MediaVideoImp mediaVideoImp, int ip, int port) {
        this.mediaVideoImp = mediaVideoImp;
        this.ip = ip;
        this.port = port;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.mediaVideoImp.channelSession != null) {
            this.mediaVideoImp.channelSession.updateLbsWanIp(this.ip, this.port);
        } else {
            YLog.info(this, "[call] MediaVideoImp.onLoginWanIp mChannelSession is null");
        }
    }
}
