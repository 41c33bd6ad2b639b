/*
 * Runnable that closes the video stream named by the captured userGroupId and streamId through the
 * channel session's closeVideoStream, logging the result at debug level.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$18
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final long userGroupId;
  final long streamId;

  MediaVideoImp$18(MediaVideoImp mediaVideoImp, long userGroupId, long streamId)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.userGroupId = userGroupId;
    this.streamId = streamId;
  }

  public void run()
  {
    // Unlike the open task, the log omits the stream id; with no session only an info line is
    // written.
    if (this.mediaVideoImp.mChannelSession != null)
    {
      boolean bool = this.mediaVideoImp.mChannelSession.closeVideoStream(this.userGroupId, this.streamId);
      YLog.debug(this, "closeVideoStream result %b", Boolean.valueOf(bool));
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.stopVideo mChannelSession is null");
  }
}
