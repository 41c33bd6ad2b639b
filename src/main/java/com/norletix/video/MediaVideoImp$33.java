/*
 * Runnable that moves video broadcasting to another group, passing the captured groupType and
 * groupId to changeVideoBroadCastGroup and logging the boolean result at info level.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$33
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final int groupType;
  final int groupId;

  MediaVideoImp$33(MediaVideoImp mediaVideoImp, int groupType, int groupId)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.groupType = groupType;
    this.groupId = groupId;
  }

  public void run()
  {
    // The group values are fixed at construction; a null session at run time only logs an info
    // line.
    if (this.mediaVideoImp.mChannelSession != null)
    {
      boolean bool = this.mediaVideoImp.mChannelSession.changeVideoBroadCastGroup(this.groupType, this.groupId);
      YLog.info(this, "changeVideoBroadCastGroup result %b", Boolean.valueOf(bool));
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.changeVideoBroadcastGroup mChannelSession is null");
  }
}
