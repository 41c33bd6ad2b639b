/*
 * Runnable that tells the media layer the app moved to the background or foreground: it updates
 * the owner through updateByAppGround, then calls the matching media-interface handler.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$21
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final boolean background;

  MediaVideoImp$21(MediaVideoImp mediaVideoImp, boolean background)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.background = background;
  }

  public void run()
  {
    // Both references are required because the session is also used for error reporting; if either
    // is null, only an info line is logged.
    if ((this.mediaVideoImp.mMediaInterface == null) || (this.mediaVideoImp.mChannelSession == null))
    {
      YLog.info(this, "[call] MediaVideoImp.onAppBackground mMediaInterface is null");
      return;
    }
    try
    {
      this.mediaVideoImp.updateByAppGround(this.background);
      if (this.background)
      {
        this.mediaVideoImp.mMediaInterface.handleAppBackgroundEvent();
        return;
      }
      this.mediaVideoImp.mMediaInterface.handleAppForegroundEvent();
      return;
    }
    catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
    {
      // An UnsatisfiedLinkError from either step is passed to onCatchError with this method's
      // label instead of propagating.
      this.mediaVideoImp.mChannelSession.onCatchError("MediaVideoImp.onAppBackground", localUnsatisfiedLinkError);
    }
  }
}
