/*
 * Forwards a slice of encoded audio, length bytes from offset, with its timestamp to the owner's
 * channel session. With no session it does nothing, not even log.
 */
package com.norletix.video;

class MediaVideoImp$46 implements Runnable {
    final byte[] audioData;
    final int length;
    final int offset;
    final MediaVideoImp mediaVideoImp;
    final int timestamp;

    MediaVideoImp$46(MediaVideoImp mediaVideoImp, byte[] audioData, int offset, int length, int timestamp) {
        this.mediaVideoImp = mediaVideoImp;
        // Keeps the caller's array reference, not a copy, so the bytes pushed are whatever the
        // array holds when run executes.
        this.audioData = audioData;
        this.offset = offset;
        this.length = length;
        this.timestamp = timestamp;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.mediaVideoImp.channelSession != null) {
            this.mediaVideoImp.channelSession.pushEncodedAudioData(this.audioData, this.offset, this.length, this.timestamp);
        }
    }
}
