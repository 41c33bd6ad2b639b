package com.norletix.video;

/**
 * Runnable that hands one encoded video frame to the channel session.
 */
class MediaVideoImp$43 implements Runnable {
    final FrameNode val$node;
    final MediaVideoImp this$0;

    MediaVideoImp$43(MediaVideoImp mediaVideoImp, FrameNode frameNode) {
        this.this$0 = mediaVideoImp;
        this.val$node = frameNode;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.this$0.channelSession != null) {
            this.this$0.channelSession.pushEncodedVideoData(this.val$node);
            // The frame is released right after the push, so the node must not be reused once this
            // task is queued.
            this.val$node.release();
        }
    }
}
