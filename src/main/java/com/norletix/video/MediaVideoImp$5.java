/*
 * Tells the owner's channel session that the service link has connected. It holds only the owner
 * reference, and with no session at run time it logs and ends.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$5 implements Runnable {
    final MediaVideoImp mediaVideoImp;

    MediaVideoImp$5(MediaVideoImp mediaVideoImp) {
        this.mediaVideoImp = mediaVideoImp;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.mediaVideoImp.channelSession != null) {
            this.mediaVideoImp.channelSession.onServiceLinkConnected();
        } else {
            YLog.info(this, "[call] MediaVideoImp.onServiceLinkConnected mChannelSession is null");
        }
    }
}
