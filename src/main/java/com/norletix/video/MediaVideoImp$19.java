/*
 * Runnable that asks the channel session to change the code rate for the captured appId to the
 * captured codeRate.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$19
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final int appId;
  final int codeRate;

  MediaVideoImp$19(MediaVideoImp mediaVideoImp, int appId, int codeRate)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.appId = appId;
    this.codeRate = codeRate;
  }

  public void run()
  {
    if (this.mediaVideoImp.mChannelSession != null)
    {
      // Nothing is logged on success; a null session at run time leads only to an info log.
      this.mediaVideoImp.mChannelSession.changeCodeRate(this.appId, this.codeRate);
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.changeCodeRate mChannelSession is null");
  }
}
