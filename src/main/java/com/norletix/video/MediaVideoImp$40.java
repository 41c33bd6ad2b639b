/*
 * Runnable that polls Wi-Fi signal strength: it reads the RSSI from the owner's getWifiInfo, sends
 * it to the channel session only when it differs from the last value sent, then resubmits itself
 * after taskDelay.
 */
package com.norletix.video;

import android.net.wifi.WifiInfo;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$40
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;

  MediaVideoImp$40(MediaVideoImp mediaVideoImp)
  {
    this.mediaVideoImp = mediaVideoImp;
  }

  public void run()
  {
    WifiInfo localWifiInfo = this.mediaVideoImp.getWifiInfo();
    // With no WifiInfo the task is not resubmitted, so polling stops until something queues it
    // again.
    if (localWifiInfo != null)
    {
      int i = localWifiInfo.getRssi();
      // For example, reading -60 twice in a row sends -60 only once; the second run just logs.
      if ((this.mediaVideoImp.unusedCounter != i) && (this.mediaVideoImp.mChannelSession != null))
      {
        this.mediaVideoImp.mChannelSession.updateWifiInfo(i);
        // unusedCounter holds the last RSSI sent and changes only when a session is present.
        this.mediaVideoImp.unusedCounter = i;
      }
      else
      {
        YLog.info(this, "[call] mUpdateWifiInfoTask mChannelSession is null or lastrssi = rssi(%d)", Integer.valueOf(i));
      }
      // Schedule this task again to keep polling the Wi-Fi signal strength.
      this.mediaVideoImp.submitDelayTask(this, this.mediaVideoImp.taskDelay);
    }
  }
}
