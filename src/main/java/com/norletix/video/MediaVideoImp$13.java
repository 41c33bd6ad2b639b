/*
 * Runnable that moves the channel session to another sub-channel, passing the captured channelId
 * and subChannelId to switchSubChannel and logging the boolean result at debug level.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$13
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final int channelId;
  final int subChannelId;

  MediaVideoImp$13(MediaVideoImp mediaVideoImp, int channelId, int subChannelId)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.channelId = channelId;
    this.subChannelId = subChannelId;
  }

  public void run()
  {
    // If the owner has no session when this runs, the switch is skipped and only an info line is
    // logged.
    if (this.mediaVideoImp.mChannelSession != null)
    {
      boolean bool = this.mediaVideoImp.mChannelSession.switchSubChannel(this.channelId, this.subChannelId);
      YLog.debug(this, "channge subchannel result %b", Boolean.valueOf(bool));
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.channgeSubchannel mChannelSession is null");
  }
}
