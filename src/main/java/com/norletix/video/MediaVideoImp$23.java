/*
 * Runnable that stops the server-side video recording for the captured appId through the channel
 * session's stopVideoServerRecord.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$23
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final int appId;

  MediaVideoImp$23(MediaVideoImp mediaVideoImp, int appId)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.appId = appId;
  }

  public void run()
  {
    // A null session at run time makes this a no-op apart from an info log.
    if (this.mediaVideoImp.mChannelSession != null)
    {
      this.mediaVideoImp.mChannelSession.stopVideoServerRecord(this.appId);
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.stopVideoServerRecord mChannelSession is null");
  }
}
