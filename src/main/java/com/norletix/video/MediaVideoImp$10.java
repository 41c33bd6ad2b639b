/*
 * Runnable that asks the owning MediaVideoImp's channel session to unprepare and logs the returned
 * boolean at debug level.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$10
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;

  MediaVideoImp$10(MediaVideoImp mediaVideoImp)
  {
    this.mediaVideoImp = mediaVideoImp;
  }

  public void run()
  {
    // The session is read when the task runs; if it is null, only an info line is logged.
    if (this.mediaVideoImp.mChannelSession != null)
    {
      boolean bool = this.mediaVideoImp.mChannelSession.Unprepare();
      YLog.debug(this, "unprepare result %b", Boolean.valueOf(bool));
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.unprepare mChannelSession is null");
  }
}
