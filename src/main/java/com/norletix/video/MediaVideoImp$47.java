package com.norletix.video;

/**
 * Runnable that pushes raw PCM audio along with its length, sample rate and channel count.
 */
class MediaVideoImp$47 implements Runnable {
    final byte[] val$pcmData;
    final int val$length;
    final int val$sampleRate;
    final int val$channels;
    final MediaVideoImp this$0;

    MediaVideoImp$47(MediaVideoImp mediaVideoImp, byte[] bArr, int i, int i2, int i3) {
        this.this$0 = mediaVideoImp;
        // The array reference is held until the task runs, so its contents must stay unchanged
        // until then.
        this.val$pcmData = bArr;
        this.val$length = i;
        this.val$sampleRate = i2;
        this.val$channels = i3;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.this$0.channelSession != null) {
            this.this$0.channelSession.pushPcmAudioData(this.val$pcmData, this.val$length, this.val$sampleRate, this.val$channels);
        }
    }
}
