/*
 * Runnable that hands a ping response back to the channel session: the captured int stamp and four
 * long timestamps go to onMedia2SignalPingRes in constructor order, and then all five values are
 * logged.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$3
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final int stamp;
  /**
   * The four long fields are forwarded and logged unchanged; no arithmetic is done on them here.
   */
  final long signalJavaRecvReqStamp;
  final long signalCppRecvReqStamp;
  final long signalJavaRecvRspStamp;
  final long mediaJavaRecvRspStamp;

  MediaVideoImp$3(MediaVideoImp mediaVideoImp, int stamp, long signalJavaRecvReqStamp, long signalCppRecvReqStamp, long signalJavaRecvRspStamp, long mediaJavaRecvRspStamp)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.stamp = stamp;
    this.signalJavaRecvReqStamp = signalJavaRecvReqStamp;
    this.signalCppRecvReqStamp = signalCppRecvReqStamp;
    this.signalJavaRecvRspStamp = signalJavaRecvRspStamp;
    this.mediaJavaRecvRspStamp = mediaJavaRecvRspStamp;
  }

  public void run()
  {
    if (this.mediaVideoImp.mChannelSession != null)
    {
      // Forwarding comes before logging, so the log line records values the session has already
      // received; a null session logs only an info line tagged [sigMod].
      this.mediaVideoImp.mChannelSession.onMedia2SignalPingRes(this.stamp, this.signalJavaRecvReqStamp, this.signalCppRecvReqStamp, this.signalJavaRecvRspStamp, this.mediaJavaRecvRspStamp);
      YLog.info(this, "[sigMod] onPingSdkRes stamp %d signalJavaRecvReqStamp %d signalCppRecvSReqtamp %d signalJavaRecvRspStamp %d mediaJavaRecvRspStamp %d", Integer.valueOf(this.stamp), Long.valueOf(this.signalJavaRecvReqStamp), Long.valueOf(this.signalCppRecvReqStamp), Long.valueOf(this.signalJavaRecvRspStamp), Long.valueOf(this.mediaJavaRecvRspStamp));
      return;
    }
    YLog.info(this, "[sigMod] MediaVideoImp.onPingSdkRes mChannelSession is null");
  }
}
