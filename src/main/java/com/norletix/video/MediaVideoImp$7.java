package com.norletix.video;

import com.duowan.mobile.utils.YLog;
import com.bratevik.outlet.LoginEvent;

/**
 * Runnable that routes login transmit data through the same signal2Media entry point as session
 * packets, using its uri and payload.
 */
class MediaVideoImp$7 implements Runnable {
    final LoginEvent.ETLoginTransmitData val$transmitData;
    final MediaVideoImp this$0;

    MediaVideoImp$7(MediaVideoImp mediaVideoImp, LoginEvent.ETLoginTransmitData eTLoginTransmitData) {
        this.this$0 = mediaVideoImp;
        this.val$transmitData = eTLoginTransmitData;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The payload is dropped, with a log line, when no session exists at run time.
        if (this.this$0.channelSession != null) {
            this.this$0.channelSession.signal2Media(this.val$transmitData.uri, this.val$transmitData.payload);
        } else {
            YLog.info(this, "[call] MediaVideoImp.onTransmit mChannelSession is null");
        }
    }
}
