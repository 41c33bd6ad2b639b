/*
 * Runnable that sends FLV output settings to the channel session: video width, height, frame rate
 * and bit rate, a path, and the audio sample rate and channel count are captured at construction
 * and passed to setFlvParam.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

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

  MediaVideoImp$32(MediaVideoImp mediaVideoImp, int width, int height, int frameRate, int bitRate, String path, int audioSampleRate, int audioChannels)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.width = width;
    this.height = height;
    this.frameRate = frameRate;
    this.bitRate = bitRate;
    this.path = path;
    this.audioSampleRate = audioSampleRate;
    this.audioChannels = audioChannels;
  }

  public void run()
  {
    if (this.mediaVideoImp.mChannelSession != null)
    {
      // setFlvParam takes the path between bitRate and audioSampleRate; because the other six are
      // all ints, reordering them would shift values silently rather than fail to compile.
      boolean bool = this.mediaVideoImp.mChannelSession.setFlvParam(this.width, this.height, this.frameRate, this.bitRate, this.path, this.audioSampleRate, this.audioChannels);
      YLog.info(this, "setFlvParam result %b", Boolean.valueOf(bool));
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.setFlvParam mChannelSession is null");
  }
}
