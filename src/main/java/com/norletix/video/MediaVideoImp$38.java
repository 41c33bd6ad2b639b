/*
 * Runnable that reports a play status for one stream by forwarding the captured userGroupId,
 * streamId and playStatus to the channel session's notifyPlayStatus.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$38
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final long userGroupId;
  final long streamId;
  final int playStatus;

  MediaVideoImp$38(MediaVideoImp mediaVideoImp, long userGroupId, long streamId, int playStatus)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.userGroupId = userGroupId;
    this.streamId = streamId;
    this.playStatus = playStatus;
  }

  public void run()
  {
    // The three values are fixed at construction and passed in the same order; a null session at
    // run time only logs an info line.
    if (this.mediaVideoImp.mChannelSession != null)
    {
      this.mediaVideoImp.mChannelSession.notifyPlayStatus(this.userGroupId, this.streamId, this.playStatus);
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.notifyPlayStatus mChannelSession is null");
  }
}
