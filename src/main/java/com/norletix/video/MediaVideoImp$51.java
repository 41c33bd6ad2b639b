package com.norletix.video;

/**
 * Runnable that forwards a view play event: play id, timestamp, uid and code.
 */
class MediaVideoImp$51 implements Runnable {
    final long val$code;
    final long val$playId;
    final long val$timestamp;
    final int val$uid;
    final MediaVideoImp this$0;

    /**
     * The argument order is playId, timestamp, uid, code, which differs from the field declaration
     * order.
     */
    MediaVideoImp$51(MediaVideoImp mediaVideoImp, long j, long j2, int i, long j3) {
        this.this$0 = mediaVideoImp;
        this.val$playId = j;
        this.val$timestamp = j2;
        this.val$uid = i;
        this.val$code = j3;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.this$0.channelSession != null) {
            this.this$0.channelSession.onViewPlayEventNotify(this.val$playId, this.val$timestamp, this.val$uid, this.val$code);
        }
    }
}
