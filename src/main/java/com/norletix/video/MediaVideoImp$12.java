/*
 * Runnable that applies a per-user voice state: when run it forwards the captured uid and
 * voiceState to the channel session's switchVoiceByUid and logs the result.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$12
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final int uid;
  final int voiceState;

  MediaVideoImp$12(MediaVideoImp mediaVideoImp, int uid, int voiceState)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.uid = uid;
    this.voiceState = voiceState;
  }

  public void run()
  {
    // Both values are fixed at construction; the session is looked up only when the task runs, and
    // a null session just logs an info line.
    if (this.mediaVideoImp.mChannelSession != null)
    {
      boolean bool = this.mediaVideoImp.mChannelSession.switchVoiceByUid(this.uid, this.voiceState);
      YLog.debug(this, "switch channel voice result %b", Boolean.valueOf(bool));
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.switchVoice mChannelSession is null");
  }
}
