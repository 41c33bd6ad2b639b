/*
 * Each request keeps its constructor arguments, names its operation through reqType, and pushes
 * its fields in marshall before calling SvcBaseReq.marshall. That method adds the context and
 * hands over to ProtoReq, and all three requests report module 4. SvcTextChatReq also carries an
 * optional key-to-bytes map, filled through setExtInfo before marshall.
 */
package com.bratevik.outlet;

import android.util.SparseArray;

import com.bratevik.base.ProtoReq;

/**
 * Requests of the service module (module 4): subscribing service types, sending a service's data and
 * the channel's text chat. Each body ends with its context string.
 */
public class SvcRequest {
    /**
     * Module number every request here returns from modType, matching SvcEvent's module 4.
     */
    static final int mtype = 4;

    public static class reqType {
        public static final int SVC_SUBSCRIBE = 1;
        public static final int SVC_DATA = 2;
        public static final int SVC_TEXT_CHAT = 3;
    }

    public static class SvcSubscribeReq extends SvcBaseReq {
        public int[] svcTypes;

        public SvcSubscribeReq(int[] svcTypes) {
            this.svcTypes = svcTypes;
        }

        @Override
        public int reqType() {
            return reqType.SVC_SUBSCRIBE;
        }

        @Override
        public byte[] marshall() {
            // The whole list of service types is written by one pushIntArray call.
            pushIntArray(svcTypes);
            return super.marshall();
        }
    }

    public static class SvcDataReq extends SvcBaseReq {
        public int svcType;
        public int topSid;
        public int subSid;
        public byte[] data;

        public SvcDataReq(int svcType, int topSid, int subSid, byte[] data) {
            this.svcType = svcType;
            this.topSid = topSid;
            this.subSid = subSid;
            this.data = data;
        }

        @Override
        public int reqType() {
            return reqType.SVC_DATA;
        }

        @Override
        public byte[] marshall() {
            pushInt(svcType);
            pushInt(topSid);
            pushInt(subSid);
            // Data goes out through pushBytes32, the same form ETSvcData reads back with
            // popBytes32.
            pushBytes32(data);
            return super.marshall();
        }
    }

    public static class SvcTextChatReq extends SvcBaseReq {
        public int appValue;
        public int topSid;
        public int subSid;
        public int flags;
        public String text;
        public SparseArray<byte[]> extInfo = new SparseArray<>();

        public SvcTextChatReq(int appValue, int topSid, int subSid, int flags, String text) {
            this.appValue = appValue;
            this.topSid = topSid;
            this.subSid = subSid;
            this.flags = flags;
            this.text = text;
        }

        public void setExtInfo(int key, byte[] value) {
            // Null values are dropped, so the map only gains non-null arrays. Calling again with a
            // key already present replaces its value.
            if (value != null) {
                extInfo.put(key, value);
            }
        }

        @Override
        public int reqType() {
            return reqType.SVC_TEXT_CHAT;
        }

        @Override
        public byte[] marshall() {
            pushInt(appValue);
            pushInt(topSid);
            pushInt(subSid);
            pushInt(flags);
            // The text goes out as its UTF-8 bytes, and null text as an empty array. For example,
            // "hé" becomes three bytes.
            pushBytes(text == null ? new byte[0] : text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // Count first, then key and value pairs. SparseArray keeps its keys sorted, so
            // setExtInfo(5, a) followed by setExtInfo(2, b) is written as 2, then key 2 with b,
            // then key 5 with a.
            pushInt(extInfo.size());
            for (int i = 0; i < extInfo.size(); i++) {
                pushInt(extInfo.keyAt(i));
                pushBytes(extInfo.valueAt(i));
            }
            return super.marshall();
        }
    }

    public abstract static class SvcBaseReq extends ProtoReq {
        protected String mContext = "";

        public void setCtx(String ctx) {
            mContext = ctx == null ? "" : ctx;
        }

        @Override
        public int modType() {
            return mtype;
        }

        @Override
        public byte[] marshall() {
            // Reached last because each subclass pushes its own fields before calling super, so
            // the context follows them.
            pushString16(mContext);
            return super.marshall();
        }
    }
}
