package com.norletix.video;

import com.duowan.mobile.utils.YLog;

/**
 * Closes the video stream for the given userGroupId and streamId. The boolean result goes only to
 * the debug log.
 */
class MediaVideoImp$18
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final long userGroupId;
  final long streamId;

  MediaVideoImp$18(MediaVideoImp paramMediaVideoImp, long paramLong1, long paramLong2)
  {
    this.mediaVideoImp = paramMediaVideoImp;
    this.userGroupId = paramLong1;
    this.streamId = paramLong2;
  }

  public void run()
  {
    if (this.mediaVideoImp.mChannelSession != null)
    {
      boolean bool = this.mediaVideoImp.mChannelSession.closeVideoStream(this.userGroupId, this.streamId);
      YLog.debug(this, "closeVideoStream result %b", Boolean.valueOf(bool));
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.stopVideo mChannelSession is null");
  }
}
