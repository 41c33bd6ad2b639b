/*
 * Hands a list of render info to the owner's channel session when run executes, or silently drops
 * it if no session exists. The list itself is passed, not a copy.
 */
package com.norletix.video;

import java.util.ArrayList;

class MediaVideoImp$52 implements Runnable {
    final ArrayList renderInfoList;
    final MediaVideoImp mediaVideoImp;

    MediaVideoImp$52(MediaVideoImp mediaVideoImp, ArrayList renderInfoList) {
        this.mediaVideoImp = mediaVideoImp;
        this.renderInfoList = renderInfoList;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.mediaVideoImp.channelSession != null) {
            this.mediaVideoImp.channelSession.onVideoRenderNotify(this.renderInfoList);
        }
    }
}
