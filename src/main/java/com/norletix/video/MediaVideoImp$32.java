package com.norletix.video;

import com.duowan.mobile.utils.YLog;

/**
 * Sets FLV parameters on the session: video width, height, frame rate and bit rate, the output
 * path, then audio sample rate and channel count.
 */
class MediaVideoImp$32
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final int width;
  final int height;
  final int frameRate;
  final int bitRate;
  final String path;
  final int audioSampleRate;
  final int audioChannels;

  MediaVideoImp$32(MediaVideoImp paramMediaVideoImp, int paramInt1, int paramInt2, int paramInt3, int paramInt4, String paramString, int paramInt5, int paramInt6)
  {
    this.mediaVideoImp = paramMediaVideoImp;
    this.width = paramInt1;
    this.height = paramInt2;
    this.frameRate = paramInt3;
    this.bitRate = paramInt4;
    this.path = paramString;
    this.audioSampleRate = paramInt5;
    this.audioChannels = paramInt6;
  }

  public void run()
  {
    if (this.mediaVideoImp.mChannelSession != null)
    {
      // All values are captured at construction and passed in exactly that order.
      boolean bool = this.mediaVideoImp.mChannelSession.setFlvParam(this.width, this.height, this.frameRate, this.bitRate, this.path, this.audioSampleRate, this.audioChannels);
      YLog.info(this, "setFlvParam result %b", Boolean.valueOf(bool));
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.setFlvParam mChannelSession is null");
  }
}
