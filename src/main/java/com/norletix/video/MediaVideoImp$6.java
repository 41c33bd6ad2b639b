/*
 * Routes a session protocol packet into the media side. Its uri and proto fields go to the
 * session's signal2Media when run executes; otherwise a line tagged sigMod is logged.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;
import com.bratevik.outlet.SessEvent;

class MediaVideoImp$6 implements Runnable {
    final SessEvent.ETSessProtoPacket packet;
    final MediaVideoImp mediaVideoImp;

    MediaVideoImp$6(MediaVideoImp mediaVideoImp, SessEvent.ETSessProtoPacket packet) {
        this.mediaVideoImp = mediaVideoImp;
        this.packet = packet;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.mediaVideoImp.channelSession != null) {
            // packet is dereferenced only here, so a null packet throws at run time, not at
            // construction.
            this.mediaVideoImp.channelSession.signal2Media(this.packet.uri, this.packet.proto);
        } else {
            YLog.info(this, "[sigMod] MediaVideoImp.onSessProtoPacket mChannelSession is null");
        }
    }
}
