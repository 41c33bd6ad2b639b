/*
 * Prepares the owner's channel session with the app, user, media type, key and video format, then
 * marks the owner's stats wrapper as prepared and logs the boolean result. channelSession is read
 * at run time; with none the code only logs and leaves the stats wrapper untouched.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$9 implements Runnable {
    final int appId;
    final int bitRate;
    final int frameRate;
    final int height;
    final int mediaType;
    final byte[] secretKey;
    final MediaVideoImp mediaVideoImp;
    final int userId;
    final int width;

    MediaVideoImp$9(MediaVideoImp mediaVideoImp, int appId, int userId, int mediaType, byte[] secretKey, int width, int height, int frameRate, int bitRate) {
        this.mediaVideoImp = mediaVideoImp;
        this.appId = appId;
        this.userId = userId;
        this.mediaType = mediaType;
        this.secretKey = secretKey;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.mediaVideoImp.channelSession != null) {
            boolean prepare = this.mediaVideoImp.channelSession.prepare(this.appId, this.userId, this.mediaType, this.secretKey, this.width, this.height, this.frameRate, this.bitRate);
            // This call follows the prepare call, so the stats wrapper is marked only after
            // prepare has returned.
            this.mediaVideoImp.statWrapper.setPrepared(true);
            YLog.info(this, "[call] prepare result %b", Boolean.valueOf(prepare));
            return;
        }
        YLog.info(this, "[call] MediaVideoImp.prepare mChannelSession is null");
    }
}
