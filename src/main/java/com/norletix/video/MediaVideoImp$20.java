package com.norletix.video;

import com.duowan.mobile.utils.YLog;

import java.util.Map;

/**
 * Passes appId, enable and params to notifyRtmpStream. The map is stored by reference, not copied,
 * so changes made to it before run are seen.
 */
class MediaVideoImp$20
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final int appId;
  final boolean enable;
  final Map params;

  MediaVideoImp$20(MediaVideoImp mediaVideoImp, int appId, boolean enable, Map params)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.appId = appId;
    this.enable = enable;
    this.params = params;
  }

  public void run()
  {
    if (this.mediaVideoImp.mChannelSession != null)
    {
      this.mediaVideoImp.mChannelSession.notifyRtmpStream(this.appId, this.enable, this.params);
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.notifyRtmpStream mChannelSession is null");
  }
}
