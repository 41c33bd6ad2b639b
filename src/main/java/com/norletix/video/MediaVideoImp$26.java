/*
 * Runnable that prepares live video at a preset quality, passing the global context YYApp.gContext
 * and the captured quality to videoLivePrepare.
 */
package com.norletix.video;

import com.duowan.mobile.YYApp;
import com.duowan.mobile.utils.YLog;

class MediaVideoImp$26
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final int quality;

  MediaVideoImp$26(MediaVideoImp mediaVideoImp, int quality)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.quality = quality;
  }

  public void run()
  {
    if (this.mediaVideoImp.mChannelSession != null)
    {
      // Both the result and the quality go into the debug log; a null session at run time only
      // logs an info line.
      boolean bool = this.mediaVideoImp.mChannelSession.videoLivePrepare(YYApp.gContext, this.quality);
      YLog.debug(this, "videoLivePrepare result %b, quality %d", Boolean.valueOf(bool), Integer.valueOf(this.quality));
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.videoLivePrepare mChannelSession is null");
  }
}
