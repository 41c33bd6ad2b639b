/*
 * Runnable that asks the channel session to switch to the camera given by the captured cameraId.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$29
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final int cameraId;

  MediaVideoImp$29(MediaVideoImp mediaVideoImp, int cameraId)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.cameraId = cameraId;
  }

  public void run()
  {
    if (this.mediaVideoImp.mChannelSession != null)
    {
      // The outcome is not logged; a null session only produces an info line.
      this.mediaVideoImp.mChannelSession.switchCamera(this.cameraId);
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.switchCamera mChannelSession is null");
  }
}
