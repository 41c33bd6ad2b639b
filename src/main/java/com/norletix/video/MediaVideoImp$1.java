/*
 * Runnable that, once run, calls setTerminateFlag(true) on the MediaVideoImp it was built with and
 * does nothing else.
 */
package com.norletix.video;

class MediaVideoImp$1
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;

  MediaVideoImp$1(MediaVideoImp mediaVideoImp)
  {
    this.mediaVideoImp = mediaVideoImp;
  }

  public void run()
  {
    this.mediaVideoImp.setTerminateFlag(true);
  }
}
