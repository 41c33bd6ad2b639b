/*
 * Every login-module event is a public static nested class, which is how LoginEventHandler finds
 * them by reflection. Each concrete class carries a public static TYPE that both it and the
 * handler match on, and all of them extend LoginBaseEvent, which fixes the module at 0. Classes
 * that override unmarshall first let the base read the bytes, then pop their own fields in written
 * order; the rest read nothing beyond the base. popUInfo decodes the user-info block that ETMyInfo
 * carries.
 */
package com.bratevik.outlet;

import android.util.SparseArray;

import com.bratevik.base.ProtoEvent;

/**
 * Events of the login module (module 0): the login result, the user's own info, kicks and the rest of the account events.
 * Each event reads its fields from its marshalled body in declaration order.
 */
public class LoginEvent {

    /**
     * The result of a login attempt; its two ints follow whatever the base reads.
     */
    public static class LoginResEvent extends LoginBaseEvent {
        /**
         * Each TYPE must be unique among the nested classes, because LoginEventHandler dispatches
         * to the first class whose TYPE matches.
         */
        public static final int TYPE = 1;

        public int rescode;
        public int udbRes;

        /**
         * Returns TYPE, so an instance and its class constant always agree.
         */
        @Override
        public int eventType() {
            return TYPE;
        }

        @Override
        public void unmarshall(byte[] data) {
            // Must come before the pops, which read the fields in the order they were written:
            // rescode, then udbRes.
            super.unmarshall(data);
            rescode = popInt();
            udbRes = popInt();
        }
    }

    public static class LoginDCChanged extends LoginBaseEvent {
        public static final int TYPE = 7;

        public int type;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class LoginSvcData extends LoginBaseEvent {
        public static final int TYPE = 8;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETMyInfo extends LoginBaseEvent {
        public static final int TYPE = 11;

        /**
         * Starts as an empty UInfo, so a reader never sees null before unmarshall runs; unmarshall
         * replaces it with a freshly decoded one.
         */
        public UInfo uinfo = new UInfo();

        @Override
        public int eventType() {
            return TYPE;
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            // popUInfo pops from this same event, continuing from where the base read stopped.
            uinfo = popUInfo(this);
        }
    }

    public static class ETListKeyVal extends LoginBaseEvent {
        public static final int TYPE = 12;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETLoginLinkConnErr extends LoginBaseEvent {
        public static final int TYPE = 20;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETUInfoLogo extends LoginBaseEvent {
        public static final int TYPE = 13;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETPicCode extends LoginBaseEvent {
        public static final int TYPE = 14;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETIMUInfoKeyVal extends LoginBaseEvent {
        public static final int TYPE = 15;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETUInfoModRes extends LoginBaseEvent {
        public static final int TYPE = 16;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETDynamicToken extends LoginBaseEvent {
        public static final int TYPE = 26;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETDynamicTokenErr extends LoginBaseEvent {
        public static final int TYPE = 27;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETSmsCodeRes extends LoginBaseEvent {
        public static final int TYPE = 28;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETAddSListRes extends LoginBaseEvent {
        public static final int TYPE = 17;

        public int sid;
        public String nick;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETRemoveSListRes extends LoginBaseEvent {
        public static final int TYPE = 18;

        public int sid;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETLoginKickoff extends LoginBaseEvent {
        public static final int TYPE = 19;

        public String strReason;
        public int uReason;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETLoginTransmitData extends LoginBaseEvent {
        /**
         * Dispatch compares numbers only, so neither the order of classes in the file nor gaps
         * between ids matter, as long as each id is unique.
         */
        public static final int TYPE = 10002;

        public int uri;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETMultiReqChannelInfoRes extends LoginBaseEvent {
        public static final int TYPE = 22;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETLeaveGuildRes extends LoginBaseEvent {
        public static final int TYPE = 23;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETMyInfoAnonym extends LoginBaseEvent {
        public static final int TYPE = 29;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class AnonymLoginResEvent extends LoginBaseEvent {
        public static final int TYPE = 30;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETRefreshPicCode extends LoginBaseEvent {
        public static final int TYPE = 25;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETMyChanList extends LoginBaseEvent {
        public static final int TYPE = 31;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETDebugStatus extends LoginBaseEvent {
        public static final int TYPE = 1000;

        public int status;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETLoginRegCheckUserExistRes extends LoginBaseEvent {
        public static final int TYPE = 10007;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETLoginRegRequestSmsRes extends LoginBaseEvent {
        public static final int TYPE = 10008;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETLoginRegVerifySmsRes extends LoginBaseEvent {
        public static final int TYPE = 10009;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETLoginRegRegistorRes extends LoginBaseEvent {
        public static final int TYPE = 10010;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETLoginPingSdkWithDataBinRes extends LoginBaseEvent {
        public static final int TYPE = 10005;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETLoginReportApRtt extends LoginBaseEvent {
        public static final int TYPE = 10006;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETLoginAuth2GetSMSRes extends LoginBaseEvent {
        public static final int TYPE = 32;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETLoginAuth2Res extends LoginBaseEvent {
        public static final int TYPE = 33;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    /**
     * Fixes modType at 0, the login module, for every event here; being abstract keeps
     * LoginEventHandler from trying to build it.
     */
    public abstract static class LoginBaseEvent extends ProtoEvent {
        @Override
        public int modType() {
            return 0;
        }
    }

    /** A user's info: numeric keys to int values (1 the uid) and to text values. */
    public static class UInfo {
        public SparseArray<Integer> intVal = new SparseArray<>();
        /**
         * Text values are kept as raw bytes; decoding them is left to the reader.
         */
        public SparseArray<byte[]> strVal = new SparseArray<>();

        public int getIntVal(int key) {
            // A missing key gives 0, so an absent value and a stored 0 look the same.
            return intVal.get(key, 0);
        }

        public byte[] getStrVal(int key) {
            // A missing key gives an empty array, never null; a new empty array is allocated on
            // every call.
            return strVal.get(key, new byte[0]);
        }
    }

    /**
     * Reads two counted lists from the event's body: first a count of (key, int) pairs, then a
     * count of (key, bytes) pairs whose bytes carry a 16-bit length. For example, counts 1 and 0
     * with the pair (1, 42) give intVal {1: 42} and no text values. A repeated key keeps the later
     * value, since SparseArray.put overwrites.
     */
    static UInfo popUInfo(ProtoEvent evt) {
        UInfo info = new UInfo();
        // A count of zero or below skips the loop, leaving that map empty.
        int count = evt.popInt();
        for (int i = 0; i < count; i++) {
            int key = evt.popInt();
            info.intVal.put(key, evt.popInt());
        }
        count = evt.popInt();
        for (int i = 0; i < count; i++) {
            int key = evt.popInt();
            // popBytes is ProtoPacket's 16-bit-length form.
            info.strVal.put(key, evt.popBytes());
        }
        return info;
    }
}
