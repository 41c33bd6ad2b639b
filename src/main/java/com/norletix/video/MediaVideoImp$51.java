/*
 * Reports a view-play event with playId, timestamp, uid and code to the owner's channel session
 * when run executes. A null session drops the event without a log.
 */
package com.norletix.video;

class MediaVideoImp$51 implements Runnable {
    final long code;
    final long playId;
    final long timestamp;
    final int uid;
    final MediaVideoImp mediaVideoImp;

    /**
     * uid is an int, while the other three values are long.
     */
    MediaVideoImp$51(MediaVideoImp mediaVideoImp, long playId, long timestamp, int uid, long code) {
        this.mediaVideoImp = mediaVideoImp;
        this.playId = playId;
        this.timestamp = timestamp;
        this.uid = uid;
        this.code = code;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.mediaVideoImp.channelSession != null) {
            this.mediaVideoImp.channelSession.onViewPlayEventNotify(this.playId, this.timestamp, this.uid, this.code);
        }
    }
}
