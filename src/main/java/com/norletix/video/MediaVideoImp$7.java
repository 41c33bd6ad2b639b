/*
 * Routes login transmit data into the media side by passing its uri and payload to the same
 * signal2Media entry that the session-packet path uses. It logs when no session exists.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;
import com.bratevik.outlet.LoginEvent;

class MediaVideoImp$7 implements Runnable {
    final LoginEvent.ETLoginTransmitData transmitData;
    final MediaVideoImp mediaVideoImp;

    MediaVideoImp$7(MediaVideoImp mediaVideoImp, LoginEvent.ETLoginTransmitData transmitData) {
        this.mediaVideoImp = mediaVideoImp;
        this.transmitData = transmitData;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.mediaVideoImp.channelSession != null) {
            // transmitData is dereferenced here, so a null one throws only when run executes.
            this.mediaVideoImp.channelSession.signal2Media(this.transmitData.uri, this.transmitData.payload);
        } else {
            YLog.info(this, "[call] MediaVideoImp.onTransmit mChannelSession is null");
        }
    }
}
