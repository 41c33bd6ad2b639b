/*
 * Runnable that carries an enable flag and, when run, passes it to the channel session's
 * switchChannelVoice, logging the boolean result at debug level.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$11
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final boolean enable;

  MediaVideoImp$11(MediaVideoImp mediaVideoImp, boolean enable)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.enable = enable;
  }

  public void run()
  {
    // With no session at run time the flag is dropped and only an info line is written.
    if (this.mediaVideoImp.mChannelSession != null)
    {
      boolean bool = this.mediaVideoImp.mChannelSession.switchChannelVoice(this.enable);
      YLog.debug(this, "switch channel voice result %b", Boolean.valueOf(bool));
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.switchVoice mChannelSession is null");
  }
}
