/*
 * Runnable that opens the microphone through the channel session, marks the mic as opened on the
 * owner and sends the outcome as a MicStateInfo with message 203.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$14
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;

  MediaVideoImp$14(MediaVideoImp mediaVideoImp)
  {
    this.mediaVideoImp = mediaVideoImp;
  }

  public void run()
  {
    if (this.mediaVideoImp.mChannelSession != null)
    {
      boolean bool = this.mediaVideoImp.mChannelSession.openMicphone();
      // mIsMicOpened becomes true even when openMicphone returns false.
      this.mediaVideoImp.mIsMicOpened = true;
      YLog.debug(this, "openMicphone result %b", Boolean.valueOf(bool));
      // A true result maps to 1 and false to 2, so a failed open sends the same value as a closed
      // mic.
      int micState = bool ? 1 : 2;
      this.mediaVideoImp.sendMessage(203, new MediaVideoMsg.MicStateInfo(micState));
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.openMic mChannelSession is null");
  }
}
