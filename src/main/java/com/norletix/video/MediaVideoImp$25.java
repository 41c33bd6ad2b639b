/*
 * Runnable that makes the channel session leave, with the uid from LoginData and the channel ids
 * read from the owner's mChannelId and mSubChannelId fields.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;
import com.bratevik.login.LoginData;

class MediaVideoImp$25
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;

  MediaVideoImp$25(MediaVideoImp mediaVideoImp)
  {
    this.mediaVideoImp = mediaVideoImp;
  }

  public void run()
  {
    if (this.mediaVideoImp.mChannelSession != null)
    {
      LoginData localLoginData = LoginData.getInstance();
      // Unlike the join task, the ids are not captured; whatever the owner's fields hold when this
      // runs is used.
      this.mediaVideoImp.mChannelSession.leave(localLoginData.getUid(), this.mediaVideoImp.mChannelId, this.mediaVideoImp.mSubChannelId);
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.leave mChannelSession is null");
  }
}
