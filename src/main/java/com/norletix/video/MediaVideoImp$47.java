/*
 * Forwards raw PCM audio with its length, sample rate and channel count to the owner's channel
 * session at run time. Nothing is logged when the session is null.
 */
package com.norletix.video;

class MediaVideoImp$47 implements Runnable {
    final byte[] pcmData;
    final int length;
    final int sampleRate;
    final int channels;
    final MediaVideoImp mediaVideoImp;

    MediaVideoImp$47(MediaVideoImp mediaVideoImp, byte[] pcmData, int length, int sampleRate, int channels) {
        this.mediaVideoImp = mediaVideoImp;
        // Only the array reference is stored, so later writes to the array change what gets
        // pushed.
        this.pcmData = pcmData;
        this.length = length;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.mediaVideoImp.channelSession != null) {
            this.mediaVideoImp.channelSession.pushPcmAudioData(this.pcmData, this.length, this.sampleRate, this.channels);
        }
    }
}
