/*
 * Runnable that starts a server-side video recording by passing the captured appId, recordName,
 * recordType and uid set to the channel session's startVideoServerRecord.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

import java.util.Set;

class MediaVideoImp$22
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final int appId;
  final String recordName;
  final int recordType;
  final Set uids;

  MediaVideoImp$22(MediaVideoImp mediaVideoImp, int appId, String recordName, int recordType, Set uids)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.appId = appId;
    this.recordName = recordName;
    this.recordType = recordType;
    this.uids = uids;
  }

  public void run()
  {
    // The result is neither checked nor logged; when the session is null at run time, only an info
    // line is written and no recording starts.
    if (this.mediaVideoImp.mChannelSession != null)
    {
      this.mediaVideoImp.mChannelSession.startVideoServerRecord(this.appId, this.recordName, this.recordType, this.uids);
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.startVideoServerRecord mChannelSession is null");
  }
}
