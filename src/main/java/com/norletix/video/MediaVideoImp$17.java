/*
 * Runnable that opens one video stream: when run it passes the captured userGroupId and streamId
 * to the channel session's openVideoStream and logs the stream id with the boolean result.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$17
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final long userGroupId;
  final long streamId;

  MediaVideoImp$17(MediaVideoImp mediaVideoImp, long userGroupId, long streamId)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.userGroupId = userGroupId;
    this.streamId = streamId;
  }

  public void run()
  {
    // The ids are fixed when the task is built; a session that is null at run time means nothing
    // opens and only an info line is logged.
    if (this.mediaVideoImp.mChannelSession != null)
    {
      boolean bool = this.mediaVideoImp.mChannelSession.openVideoStream(this.userGroupId, this.streamId);
      YLog.debug(this, "startVideo streamid: %d result %b", Long.valueOf(this.streamId), Boolean.valueOf(bool));
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.startVideo mChannelSession is null");
  }
}
