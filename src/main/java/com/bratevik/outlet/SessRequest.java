/*
 * Each request class stores its arguments in the constructor, names its operation through reqType,
 * and writes its body in marshall. A subclass pushes its own fields first and then calls
 * super.marshall. SessBaseReq.marshall then appends the context and passes on to ProtoReq. All
 * four requests report module 1 through SessBaseReq.modType, and setCtx can be called any time
 * before marshall.
 */
package com.bratevik.outlet;

import com.bratevik.base.ProtoReq;

/**
 * Requests of the session module (module 1) about the joined channel. Each body ends with its context
 * string.
 */
public class SessRequest {
    /**
     * Module number returned by every request's modType. The session events in SessEvent report
     * the same 1.
     */
    static final int mtype = 1;

    /**
     * Operation numbers, one per request class, each returned by that class's reqType.
     */
    public static class reqType {
        public static final int SESS_GET_CH_INFO = 11;
        public static final int SESS_GET_SUB_CH_INFO = 15;
        public static final int SESS_ONLINE = 20;
        public static final int SESS_USER_CHAT_CTRL = 40;
    }

    public static class SessGetChInfoReq extends SessBaseReq {
        public int topSid;

        public SessGetChInfoReq(int topSid) {
            this.topSid = topSid;
        }

        @Override
        public int reqType() {
            return reqType.SESS_GET_CH_INFO;
        }

        @Override
        public byte[] marshall() {
            pushInt(topSid);
            return super.marshall();
        }
    }

    public static class SessGetSubChInfoReq extends SessBaseReq {
        public int topSid;
        public int[] subSids;
        public boolean allKeys;

        public SessGetSubChInfoReq(int topSid, int[] subSids, boolean allKeys) {
            this.topSid = topSid;
            this.subSids = subSids;
            this.allKeys = allKeys;
        }

        @Override
        public int reqType() {
            return reqType.SESS_GET_SUB_CH_INFO;
        }

        @Override
        public byte[] marshall() {
            pushInt(topSid);
            // subSids is written whole by pushIntArray, and allKeys follows it as a bool.
            pushIntArray(subSids);
            pushBool(allKeys);
            return super.marshall();
        }
    }

    public static class SessOnlineReq extends SessBaseReq {
        public int topSid;
        public int sid;

        public SessOnlineReq(int topSid, int sid) {
            this.topSid = topSid;
            this.sid = sid;
        }

        @Override
        public int reqType() {
            return reqType.SESS_ONLINE;
        }

        @Override
        public byte[] marshall() {
            pushInt(topSid);
            pushInt(sid);
            return super.marshall();
        }
    }

    public static class SessUserChatCtrlReq extends SessBaseReq {
        public int uid;
        public int topSid;
        public int subSid;

        public SessUserChatCtrlReq(int uid, int topSid, int subSid) {
            this.uid = uid;
            this.topSid = topSid;
            this.subSid = subSid;
        }

        @Override
        public int reqType() {
            return reqType.SESS_USER_CHAT_CTRL;
        }

        @Override
        public byte[] marshall() {
            // The order is uid, topSid, subSid. The reply ETSessUserChatCtrl reads its ids in a
            // different order.
            pushInt(uid);
            pushInt(topSid);
            pushInt(subSid);
            return super.marshall();
        }
    }

    public abstract static class SessBaseReq extends ProtoReq {
        /**
         * Starts empty, so a request sent without setCtx still carries a context string.
         */
        protected String mContext = "";

        public void setCtx(String ctx) {
            // null is turned into the empty string, so pushString16 never gets null from here.
            mContext = ctx == null ? "" : ctx;
        }

        @Override
        public int modType() {
            return mtype;
        }

        @Override
        public byte[] marshall() {
            // Runs after the subclass pushes because every subclass calls super.marshall last.
            // Moving that call earlier would put the context ahead of the fields.
            pushString16(mContext);
            return super.marshall();
        }
    }
}
