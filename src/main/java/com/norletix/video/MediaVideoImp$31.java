/*
 * Runnable that stops live video for the captured appId through videoLiveStop and logs the result
 * at info level.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$31
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final int appId;

  MediaVideoImp$31(MediaVideoImp mediaVideoImp, int appId)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.appId = appId;
  }

  public void run()
  {
    // The app id is not logged here; a null session at run time just logs an info line.
    if (this.mediaVideoImp.mChannelSession != null)
    {
      boolean bool = this.mediaVideoImp.mChannelSession.videoLiveStop(this.appId);
      YLog.info(this, "videoLiveStop result %b", Boolean.valueOf(bool));
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.videoLiveStop mChannelSession is null");
  }
}
