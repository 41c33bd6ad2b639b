/*
 * Passes a metadata map to the owner's channel session at run time, and logs instead when no
 * session exists.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

import java.util.Map;

class MediaVideoImp$49 implements Runnable {
    final Map metaData;
    final MediaVideoImp mediaVideoImp;

    MediaVideoImp$49(MediaVideoImp mediaVideoImp, Map metaData) {
        this.mediaVideoImp = mediaVideoImp;
        // The map is stored by reference, so the session receives the entries as they stand when
        // run executes.
        this.metaData = metaData;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.mediaVideoImp.channelSession != null) {
            this.mediaVideoImp.channelSession.setExtraMetaData(this.metaData);
        } else {
            YLog.info(this, "[call] MediaVideoImp.setExtraMetaData mChannelSession is null");
        }
    }
}
