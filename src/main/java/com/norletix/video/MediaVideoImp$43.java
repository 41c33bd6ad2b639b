/*
 * Pushes one encoded video frame node into the owner's channel session when run executes, and
 * releases that node only after the push call has returned.
 */
package com.norletix.video;

class MediaVideoImp$43 implements Runnable {
    final FrameNode node;
    final MediaVideoImp mediaVideoImp;

    MediaVideoImp$43(MediaVideoImp mediaVideoImp, FrameNode node) {
        this.mediaVideoImp = mediaVideoImp;
        this.node = node;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.mediaVideoImp.channelSession != null) {
            this.mediaVideoImp.channelSession.pushEncodedVideoData(this.node);
            this.node.release();
        }
    }
}
