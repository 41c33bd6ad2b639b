/*
 * Sends two maps, integer-valued extras and other extras, to the owner's channel session as anchor
 * broadcast data. It logs instead if no session exists at run time.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

import java.util.Map;

class MediaVideoImp$50 implements Runnable {
    final Map extraData;
    final Map extraIntData;
    final MediaVideoImp mediaVideoImp;

    MediaVideoImp$50(MediaVideoImp mediaVideoImp, Map extraIntData, Map extraData) {
        this.mediaVideoImp = mediaVideoImp;
        // The constructor takes extraIntData first and run passes it first as well, so the two
        // maps keep their positions from caller to session.
        this.extraIntData = extraIntData;
        this.extraData = extraData;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.mediaVideoImp.channelSession != null) {
            this.mediaVideoImp.channelSession.setExtraAnchorBroadcastData(this.extraIntData, this.extraData);
        } else {
            YLog.info(this, "[call] MediaVideoImp.setExtraAnchorBroadcastData mChannelSession is null");
        }
    }
}
