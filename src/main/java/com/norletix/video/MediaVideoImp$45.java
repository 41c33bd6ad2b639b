/*
 * Stops live encoded audio on the owner's channel session. It carries no data of its own, only the
 * owner reference, and with no session it just logs.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$45 implements Runnable {
    final MediaVideoImp mediaVideoImp;

    MediaVideoImp$45(MediaVideoImp mediaVideoImp) {
        this.mediaVideoImp = mediaVideoImp;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.mediaVideoImp.channelSession != null) {
            YLog.info(this, "[call] MediaVideoImp.stopEncodedAudioLive");
            this.mediaVideoImp.channelSession.encodedAudioLiveStop();
            return;
        }
        YLog.info(this, "[call] MediaVideoImp.stopEncodedAudioLive mChannelSession is null");
    }
}
