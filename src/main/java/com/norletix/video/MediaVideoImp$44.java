/*
 * Starts live encoded audio in the owner's channel session for the given uid and sid, or logs that
 * the session is missing. The session field is read at run time.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$44 implements Runnable {
    final int sid;
    final int uid;
    final MediaVideoImp mediaVideoImp;

    MediaVideoImp$44(MediaVideoImp mediaVideoImp, int uid, int sid) {
        this.mediaVideoImp = mediaVideoImp;
        this.uid = uid;
        this.sid = sid;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.mediaVideoImp.channelSession != null) {
            YLog.info(this, "[call] MediaVideoImp startEncodedAudioLive %d,%d ", Integer.valueOf(this.uid), Integer.valueOf(this.sid));
            // The arguments go in as uid then sid, the same order the constructor takes them.
            this.mediaVideoImp.channelSession.encodedAudioLiveStart(this.uid, this.sid);
            return;
        }
        YLog.info(this, "[call] MediaVideoImp.startEncodedAudioLive mChannelSession is null");
    }
}
