/*
 * Runnable that closes the microphone through the channel session, marks the mic as closed on the
 * owner and sends a MicStateInfo with message 203.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$15
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;

  MediaVideoImp$15(MediaVideoImp mediaVideoImp)
  {
    this.mediaVideoImp = mediaVideoImp;
  }

  public void run()
  {
    if (this.mediaVideoImp.mChannelSession != null)
    {
      boolean bool = this.mediaVideoImp.mChannelSession.closeMicphone();
      // mIsMicOpened is cleared whatever closeMicphone returns.
      this.mediaVideoImp.mIsMicOpened = false;
      YLog.debug(this, "closeMicphone result %b", Boolean.valueOf(bool));
      // This mapping is the reverse of the open task: success gives 2 and failure gives 1, so a
      // failed close still sends the open value.
      int micState = bool ? 2 : 1;
      this.mediaVideoImp.sendMessage(203, new MediaVideoMsg.MicStateInfo(micState));
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.closeMic mChannelSession is null");
  }
}
