package com.norletix.video;

import com.duowan.mobile.utils.YLog;

import java.util.Map;

/**
 * Runnable that passes an extra metadata map to the channel session.
 */
class MediaVideoImp$49 implements Runnable {
    final Map val$metaData;
    final MediaVideoImp this$0;

    MediaVideoImp$49(MediaVideoImp mediaVideoImp, Map map) {
        this.this$0 = mediaVideoImp;
        // The map reference is stored as given, so changes the caller makes before the task runs
        // are visible to it.
        this.val$metaData = map;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.this$0.channelSession != null) {
            this.this$0.channelSession.setExtraMetaData(this.val$metaData);
        } else {
            YLog.info(this, "[call] MediaVideoImp.setExtraMetaData mChannelSession is null");
        }
    }
}
