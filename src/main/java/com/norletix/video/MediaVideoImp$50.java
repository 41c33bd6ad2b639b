package com.norletix.video;

import com.duowan.mobile.utils.YLog;

import java.util.Map;

/**
 * Runnable that passes anchor broadcast extras, one int map and one general map, to the session.
 */
class MediaVideoImp$50 implements Runnable {
    final Map val$extraData;
    final Map val$extraIntData;
    final MediaVideoImp this$0;

    MediaVideoImp$50(MediaVideoImp mediaVideoImp, Map map, Map map2) {
        this.this$0 = mediaVideoImp;
        // The first constructor map is the int data and the second is the general data; swapping
        // the arguments would pass them to the wrong parameters.
        this.val$extraIntData = map;
        this.val$extraData = map2;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.this$0.channelSession != null) {
            this.this$0.channelSession.setExtraAnchorBroadcastData(this.val$extraIntData, this.val$extraData);
        } else {
            YLog.info(this, "[call] MediaVideoImp.setExtraAnchorBroadcastData mChannelSession is null");
        }
    }
}
