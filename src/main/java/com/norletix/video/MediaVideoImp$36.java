/*
 * Runnable that forwards a network state value to the channel session's onNetworkStateChange.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$36
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final int networkState;

  MediaVideoImp$36(MediaVideoImp mediaVideoImp, int networkState)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.networkState = networkState;
  }

  public void run()
  {
    if (this.mediaVideoImp.mChannelSession != null)
    {
      // The value is passed as captured; with no session at run time only an info line is logged.
      this.mediaVideoImp.mChannelSession.onNetworkStateChange(this.networkState);
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.onNetworkStateChange mChannelSession is null");
  }
}
