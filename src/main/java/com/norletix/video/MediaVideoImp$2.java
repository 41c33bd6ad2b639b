/*
 * Runnable that tears down the media layer: it uninitializes the owner's media interface, then
 * clears the owner's references to both the channel session and the media interface.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$2
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;

  MediaVideoImp$2(MediaVideoImp mediaVideoImp)
  {
    this.mediaVideoImp = mediaVideoImp;
  }

  public void run()
  {
    synchronized (this)
    {
      YLog.info(this, "[call] MediaInterface to uninitialize");
      // mMediaInterface is used without a null check, so it must still be set when this runs; the
      // references are cleared only after uninitialize returns.
      this.mediaVideoImp.mMediaInterface.uninitialize();
      this.mediaVideoImp.mChannelSession = null;
      this.mediaVideoImp.mMediaInterface = null;
      return;
    }
  }
}
