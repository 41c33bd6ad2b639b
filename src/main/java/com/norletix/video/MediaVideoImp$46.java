package com.norletix.video;

/**
 * Runnable that pushes one encoded audio chunk, given by offset and length within the array, with
 * its timestamp.
 */
class MediaVideoImp$46 implements Runnable {
    final byte[] val$audioData;
    final int val$length;
    final int val$offset;
    final MediaVideoImp this$0;
    final int val$timestamp;

    MediaVideoImp$46(MediaVideoImp mediaVideoImp, byte[] bArr, int i, int i2, int i3) {
        this.this$0 = mediaVideoImp;
        // The array reference is kept, not copied, so the caller must not overwrite it before the
        // task runs.
        this.val$audioData = bArr;
        this.val$offset = i;
        this.val$length = i2;
        this.val$timestamp = i3;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.this$0.channelSession != null) {
            this.this$0.channelSession.pushEncodedAudioData(this.val$audioData, this.val$offset, this.val$length, this.val$timestamp);
        }
    }
}
