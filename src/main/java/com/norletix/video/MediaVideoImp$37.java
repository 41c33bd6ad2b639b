/*
 * Runnable that passes the captured serviceType to the channel session's onServiceType.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$37
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final int serviceType;

  MediaVideoImp$37(MediaVideoImp mediaVideoImp, int serviceType)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.serviceType = serviceType;
  }

  public void run()
  {
    if (this.mediaVideoImp.mChannelSession != null)
    {
      // No result is read; a null session at run time makes the task a no-op apart from an info
      // log.
      this.mediaVideoImp.mChannelSession.onServiceType(this.serviceType);
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.onServiceType mChannelSession is null");
  }
}
