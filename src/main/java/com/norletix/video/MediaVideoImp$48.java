package com.norletix.video;

/**
 * Runnable that pushes externally supplied audio, given by offset, length and timestamp, to the
 * session.
 */
class MediaVideoImp$48 implements Runnable {
    final byte[] val$data;
    final int val$length;
    final int val$offset;
    final MediaVideoImp this$0;
    final int val$timestamp;

    MediaVideoImp$48(MediaVideoImp mediaVideoImp, byte[] bArr, int i, int i2, int i3) {
        this.this$0 = mediaVideoImp;
        this.val$data = bArr;
        this.val$offset = i;
        this.val$length = i2;
        this.val$timestamp = i3;
    }

    @Override // java.lang.Runnable
    public void run() {
        // With no session the data is dropped silently; unlike the control tasks, this path does
        // not log.
        if (this.this$0.channelSession != null) {
            this.this$0.channelSession.PushOuterAudioData(this.val$data, this.val$offset, this.val$length, this.val$timestamp);
        }
    }
}
