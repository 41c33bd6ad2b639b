/*
 * Runnable that sets channel metadata for the captured appId by passing the metaData map to
 * setChannelMetaData and logging the boolean result at info level.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

import java.util.Map;

class MediaVideoImp$34
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final int appId;
  final Map metaData;

  MediaVideoImp$34(MediaVideoImp mediaVideoImp, int appId, Map metaData)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.appId = appId;
    this.metaData = metaData;
  }

  public void run()
  {
    if (this.mediaVideoImp.mChannelSession != null)
    {
      // The map reference is held until the task runs, so changes made to that map in the meantime
      // reach the session.
      boolean bool = this.mediaVideoImp.mChannelSession.setChannelMetaData(this.appId, this.metaData);
      YLog.info(this, "setChannelMetaData result %b", Boolean.valueOf(bool));
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.setChannelMetaData mChannelSession is null");
  }
}
