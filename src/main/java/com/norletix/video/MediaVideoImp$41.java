package com.norletix.video;

import com.duowan.mobile.utils.YLog;

/**
 * Runnable that starts encoded video live on the channel session with the captured stream ids,
 * size, frame rate and bit rate. It does nothing but log when the session is null.
 */
class MediaVideoImp$41 implements Runnable {
    final int val$bitRate;
    final int val$frameRate;
    final int val$height;
    final int val$streamId;
    final int val$subStreamId;
    final int val$width;
    final MediaVideoImp this$0;

    MediaVideoImp$41(MediaVideoImp mediaVideoImp, int i, int i2, int i3, int i4, int i5, int i6) {
        this.this$0 = mediaVideoImp;
        this.val$streamId = i;
        this.val$subStreamId = i2;
        this.val$width = i3;
        this.val$height = i4;
        this.val$frameRate = i5;
        this.val$bitRate = i6;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The session is read when the task runs, not when it was created, so a session cleared in
        // between only produces the log line.
        if (this.this$0.channelSession != null) {
            YLog.info(this, "[call] MediaVideoImp.StartEncodedVideo %d %d w-h(%d %d) framerate %d bitrate %d", Integer.valueOf(this.val$streamId), Integer.valueOf(this.val$subStreamId), Integer.valueOf(this.val$width), Integer.valueOf(this.val$height), Integer.valueOf(this.val$frameRate), Integer.valueOf(this.val$bitRate));
            // The third argument is always 2 from this path, whatever the caller passed.
            this.this$0.channelSession.encodedVideoLiveStart(this.val$streamId, this.val$subStreamId, 2, this.val$width, this.val$height, this.val$frameRate, this.val$bitRate);
            return;
        }
        YLog.info(this, "[call] MediaVideoImp.startEncodedVideoLive mChannelSession is null");
    }
}
