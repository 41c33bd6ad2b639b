package com.norletix.video;

import com.duowan.mobile.utils.YLog;
import com.bratevik.outlet.SessEvent;

/**
 * Runnable that routes a session protocol packet's uri and proto to the media layer through
 * signal2Media.
 */
class MediaVideoImp$6 implements Runnable {
    final SessEvent.ETSessProtoPacket val$packet;
    final MediaVideoImp this$0;

    MediaVideoImp$6(MediaVideoImp mediaVideoImp, SessEvent.ETSessProtoPacket eTSessProtoPacket) {
        this.this$0 = mediaVideoImp;
        this.val$packet = eTSessProtoPacket;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The packet is dereferenced only when a session exists, so a null session never touches
        // its fields.
        if (this.this$0.channelSession != null) {
            this.this$0.channelSession.signal2Media(this.val$packet.uri, this.val$packet.proto);
        } else {
            YLog.info(this, "[sigMod] MediaVideoImp.onSessProtoPacket mChannelSession is null");
        }
    }
}
