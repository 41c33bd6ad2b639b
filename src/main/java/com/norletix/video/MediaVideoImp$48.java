/*
 * Forwards a slice of audio bytes with its timestamp through the session's PushOuterAudioData. The
 * argument layout matches the encoded-audio push, and a null session makes run a no-op.
 */
package com.norletix.video;

class MediaVideoImp$48 implements Runnable {
    final byte[] data;
    final int length;
    final int offset;
    final MediaVideoImp mediaVideoImp;
    final int timestamp;

    MediaVideoImp$48(MediaVideoImp mediaVideoImp, byte[] data, int offset, int length, int timestamp) {
        this.mediaVideoImp = mediaVideoImp;
        this.data = data;
        this.offset = offset;
        this.length = length;
        this.timestamp = timestamp;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.mediaVideoImp.channelSession != null) {
            this.mediaVideoImp.channelSession.PushOuterAudioData(this.data, this.offset, this.length, this.timestamp);
        }
    }
}
