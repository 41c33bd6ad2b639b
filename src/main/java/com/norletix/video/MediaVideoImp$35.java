/*
 * Runnable that hands a configuration map for the captured appId to the channel session's
 * setConfigs.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

import java.util.Map;

class MediaVideoImp$35
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final int appId;
  final Map configs;

  MediaVideoImp$35(MediaVideoImp mediaVideoImp, int appId, Map configs)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.appId = appId;
    this.configs = configs;
  }

  public void run()
  {
    if (this.mediaVideoImp.mChannelSession != null)
    {
      // Nothing is logged on success; a null session at run time drops the configs and logs an
      // info line.
      this.mediaVideoImp.mChannelSession.setConfigs(this.appId, this.configs);
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.setConfigs mChannelSession is null");
  }
}
