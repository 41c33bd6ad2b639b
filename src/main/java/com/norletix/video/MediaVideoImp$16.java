/*
 * Runnable that asks the channel session whether the microphone is open and sends the answer as a
 * MicStateInfo with message 203, leaving the owner's mIsMicOpened untouched.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$16
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;

  MediaVideoImp$16(MediaVideoImp mediaVideoImp)
  {
    this.mediaVideoImp = mediaVideoImp;
  }

  public void run()
  {
    // When the session is null at run time no message is sent at all; only an info line is logged.
    if (this.mediaVideoImp.mChannelSession != null)
    {
      // Reports the session's current state without changing it: 1 when opened, 2 otherwise,
      // through message 203.
      int micState = this.mediaVideoImp.mChannelSession.isMicphoneOpened() ? 1 : 2;
      this.mediaVideoImp.sendMessage(203, new MediaVideoMsg.MicStateInfo(micState));
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.queryMicState mChannelSession is null");
  }
}
