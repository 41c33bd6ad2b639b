/*
 * Runnable that joins the channel session to a channel and sub-channel, using the user id taken
 * from the LoginData singleton when the task runs.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;
import com.bratevik.login.LoginData;

class MediaVideoImp$24
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final int channelId;
  final int subChannelId;

  MediaVideoImp$24(MediaVideoImp mediaVideoImp, int channelId, int subChannelId)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.channelId = channelId;
    this.subChannelId = subChannelId;
  }

  public void run()
  {
    if (this.mediaVideoImp.mChannelSession != null)
    {
      // The uid is read at run time, not at construction, so a login change between queueing and
      // running is picked up; a null session only logs.
      LoginData localLoginData = LoginData.getInstance();
      this.mediaVideoImp.mChannelSession.join(localLoginData.getUid(), this.channelId, this.subChannelId);
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.join mChannelSession is null");
  }
}
