/*
 * Runnable that tells the channel session a protocol link of the captured linkType has connected,
 * through onProtoLinkConnected.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$4
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final int linkType;

  MediaVideoImp$4(MediaVideoImp mediaVideoImp, int linkType)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.linkType = linkType;
  }

  public void run()
  {
    // A null session at run time means the event is dropped with only an info log.
    if (this.mediaVideoImp.mChannelSession != null)
    {
      this.mediaVideoImp.mChannelSession.onProtoLinkConnected(this.linkType);
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.onProtoLinkConnected mChannelSession is null");
  }
}
