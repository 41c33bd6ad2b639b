/*
 * ETSessMic answers as module 1, event 10002, like the session events, but it extends ProtoEvent
 * directly instead of SessBaseEvent. unmarshall reads the mic event kind first, then the top and
 * sub channel ids, then the uid list. micEvtType returns the parsed kind, or 0 before unmarshall
 * has run.
 */
package com.bratevik.outlet;

import com.bratevik.base.ProtoEvent;

/**
 * Mic queue events of the session module: one event type whose body starts with the mic event kind.
 */
public class SessMicEvent {

    public static class ETSessMic extends ProtoEvent {
        public static final int TYPE = 10002;

        public int mMicEvtType;
        public int mTopSid;
        public int mSubSid;
        public int[] mUids = new int[0];

        public int micEvtType() {
            return mMicEvtType;
        }

        @Override
        public int modType() {
            return 1;
        }

        @Override
        public int eventType() {
            return TYPE;
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            mMicEvtType = popInt();
            mTopSid = popInt();
            mSubSid = popInt();
            // mUids starts as an empty array, so it is non-null even before the list is parsed.
            mUids = popIntArray();
        }
    }
}
