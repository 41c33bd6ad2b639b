/*
 * Runnable that installs an IChannelSessionCallback on the channel session through
 * setChannelSessionCallback.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$39
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final IChannelSessionCallback callback;

  MediaVideoImp$39(MediaVideoImp mediaVideoImp, IChannelSessionCallback callback)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.callback = callback;
  }

  public void run()
  {
    // If the session is null when this runs, the callback is not registered and only an info line
    // is logged.
    if (this.mediaVideoImp.mChannelSession != null)
    {
      this.mediaVideoImp.mChannelSession.setChannelSessionCallback(this.callback);
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.setChannelSessionCallback mChannelSession is null");
  }
}
