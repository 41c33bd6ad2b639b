/*
 * Runnable that starts live video for the captured appId through videoLiveStart and logs both the
 * boolean result and the app id at info level.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$30
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final int appId;

  MediaVideoImp$30(MediaVideoImp mediaVideoImp, int appId)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.appId = appId;
  }

  public void run()
  {
    // With no session at run time nothing starts and only an info line is logged.
    if (this.mediaVideoImp.mChannelSession != null)
    {
      boolean bool = this.mediaVideoImp.mChannelSession.videoLiveStart(this.appId);
      YLog.info(this, "MediaVideoImp.videoLiveStart result %b, app %d", Boolean.valueOf(bool), Integer.valueOf(this.appId));
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.videoLiveStart mChannelSession is null");
  }
}
