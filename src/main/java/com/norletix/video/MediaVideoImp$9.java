package com.norletix.video;

import com.duowan.mobile.utils.YLog;

/**
 * Runnable that prepares the channel session with app, user, media type, key and video parameters.
 */
class MediaVideoImp$9 implements Runnable {
    final int val$appId;
    final int val$bitRate;
    final int val$frameRate;
    final int val$height;
    final int val$mediaType;
    final byte[] val$secretKey;
    final MediaVideoImp this$0;
    final int val$userId;
    final int val$width;

    /**
     * Argument order: appId, userId, mediaType, key, width, height, frameRate, bitRate.
     */
    MediaVideoImp$9(MediaVideoImp mediaVideoImp, int i, int i2, int i3, byte[] bArr, int i4, int i5, int i6, int i7) {
        this.this$0 = mediaVideoImp;
        this.val$appId = i;
        this.val$userId = i2;
        this.val$mediaType = i3;
        this.val$secretKey = bArr;
        this.val$width = i4;
        this.val$height = i5;
        this.val$frameRate = i6;
        this.val$bitRate = i7;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.this$0.channelSession != null) {
            boolean prepare = this.this$0.channelSession.prepare(this.val$appId, this.val$userId, this.val$mediaType, this.val$secretKey, this.val$width, this.val$height, this.val$frameRate, this.val$bitRate);
            // The prepared flag is set to true whatever prepare returned; the returned result is
            // only logged.
            this.this$0.statWrapper.setPrepared(true);
            YLog.info(this, "[call] prepare result %b", Boolean.valueOf(prepare));
            return;
        }
        // With no session, setPrepared is never called.
        YLog.info(this, "[call] MediaVideoImp.prepare mChannelSession is null");
    }
}
