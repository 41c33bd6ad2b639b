/*
 * Runnable that closes live video through the channel session's videoLiveClose and logs the
 * boolean result at info level.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$28
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;

  MediaVideoImp$28(MediaVideoImp mediaVideoImp)
  {
    this.mediaVideoImp = mediaVideoImp;
  }

  public void run()
  {
    // A null session when the task runs leaves nothing to close; only an info line is logged.
    if (this.mediaVideoImp.mChannelSession != null)
    {
      boolean bool = this.mediaVideoImp.mChannelSession.videoLiveClose();
      YLog.info(this, "videoLiveClose result %b", Boolean.valueOf(bool));
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.videoLiveClose mChannelSession is null");
  }
}
