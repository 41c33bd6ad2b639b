/*
 * Defines the report module's event types and the classes that decode them. Each subclass sets its
 * event type in its constructor, and ReportBaseEvent reports module type 3 together with that
 * type. Each unmarshall first lets ProtoEvent parse the common part, then pops the subclass fields
 * in a fixed order.
 */
package com.bratevik.outlet;

import com.bratevik.base.ProtoEvent;

public class ReportEvent {

  /**
   * evtType
   */
  public static class evtType {
    public final static int ETREPORT_CRASH_SIG = 1;
    public final static int ETREPORT_WRITE_LOG = 2;
    public final static int ETREPORT_STATUS = 3;
    public final static int ETREPORT_PROTO_TO = 4;
    public final static int ETREPORT_SENDHTTP_DATA = 5;
    public final static int ETREPORT_LINK_NOT_READY = 6;
    public final static int ETREPORT_USER_ACTIVE_STATS = 7;
  }

  /**
   * crash signal
   */
  public static class ETCrashSig extends ReportBaseEvent {

    public ETCrashSig() {
      mEvtType = evtType.ETREPORT_CRASH_SIG;
    }

    public int signal;

    public void unmarshall(byte[] data) {
      super.unmarshall(data);
      // Field order must match the sender: the base fields first, then one int.
      signal = popInt();
    }
  }

  /**
   * write log message
   */
  public static class ETWriteLog extends ReportBaseEvent {
    public ETWriteLog() {
      mEvtType = evtType.ETREPORT_WRITE_LOG;
    }

    public String msg;

    public void unmarshall(byte[] data) {
      super.unmarshall(data);
      // Read with popString16, while ETReportTimeout reads its text with popString16UTF8.
      msg = popString16();
    }
  }

  /**
   * status
   */
  public static class ETStatus extends ReportBaseEvent {

    /**
     * The possible values of status.
     */
    public final static int STATUS_LINK_DISCONNECTED = 0;
    public final static int STATUS_LINK_CONNECTING = 1;
    public final static int STATUS_LINK_CONNECTED = 2;
    public final static int STATUS_LINK_LOGIND = 3;
    public final static int STATUS_LINK_RECONNECTING = 4;
    public final static int STATUS_LINK_RELOGIND = 5;
    public final static int STATUS_LINK_ERR = 6;

    public ETStatus() {
      mEvtType = evtType.ETREPORT_STATUS;
    }

    public int status;

    public void unmarshall(byte[] data) {
      super.unmarshall(data);
      status = popInt();
    }
  }

  /**
   * proto timeout
   */
  public static class ETReportTimeout extends ReportBaseEvent {
    public ETReportTimeout() {
      mEvtType = evtType.ETREPORT_PROTO_TO;
    }

    public String context;

    public void unmarshall(byte[] data) {
      super.unmarshall(data);
      context = popString16UTF8();
    }
  }

  /**
   * http url and data to send
   */
  public static class ETReportHttpData extends ReportBaseEvent {
    public ETReportHttpData() {
      mEvtType = evtType.ETREPORT_SENDHTTP_DATA;
    }

    public byte[] url;
    public byte[] data;

    public void unmarshall(byte[] data) {
      super.unmarshall(data);
      url = popBytes();
      // Reads url, then data, each as a byte array; this.data is needed because the parameter
      // named data hides the field.
      this.data = popBytes();
    }
  }

  /**
   * link not ready
   */
  public static class ETReportLinkNotReady extends ReportBaseEvent {
    public ETReportLinkNotReady() {
      mEvtType = evtType.ETREPORT_LINK_NOT_READY;
    }

    public void unmarshall(byte[] data) {
      // Reads nothing beyond the base fields.
      super.unmarshall(data);
    }
  }

  /**
   * user active stats
   */
  public static class ETReportUserActiveStats extends ReportBaseEvent {
    public ETReportUserActiveStats(boolean isAnonymousLogin) {
      mEvtType = evtType.ETREPORT_USER_ACTIVE_STATS;
      // mAnonymous is set only by this constructor; unmarshall never reads a value into it.
      mAnonymous = isAnonymousLogin;
    }

    public boolean mAnonymous;

    public void unmarshall(byte[] data) {
      super.unmarshall(data);
    }
  }

  public static class ReportBaseEvent extends ProtoEvent {
    /**
     * Zero until a subclass constructor sets it; it has package access so the subclasses in this
     * file can assign it.
     */
    int mEvtType = 0;

    public int modType() {
      // Every event in this file returns 3 as its module type.
      return 3;
    }

    public int eventType() {
      return mEvtType;
    }

    public void unmarshall(byte[] data) {
      super.unmarshall(data);
    }
  }
}
