/*
 * Defines the typed messages the session module delivers. Each is a SessBaseEvent that pins the
 * module to 1 and returns its own TYPE from eventType, so a receiver can pick the class by the
 * module and type pair. Classes that override unmarshall call super.unmarshall first and then pop
 * their fields one by one. The others add no fields of their own. Channel settings lists are
 * parsed by the shared popChInfos helper, which both the channel and the sub-channel info events
 * use.
 */
package com.bratevik.outlet;

import android.util.SparseArray;

import com.bratevik.base.ProtoEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Events of the session module (module 1): joining a channel, its text chat, members and settings.
 * Each event reads its fields from its marshalled body in declaration order.
 */
public class SessEvent {

    /**
     * Result of joining a channel: a success flag, an error id, then mRootSid and mAsid. Until
     * unmarshall runs, all four fields keep the Java defaults false and 0.
     */
    public static class ETSessJoinRes extends SessBaseEvent {
        public static final int TYPE = 10001;

        public boolean mSuccess;
        public int mErrId;
        public int mRootSid;
        public int mAsid;

        @Override
        public int eventType() {
            return TYPE;
        }

        @Override
        public void unmarshall(byte[] data) {
            // Every parsing event calls super.unmarshall before its first pop. The pops then
            // consume the body strictly in the order written, so swapping two of them shifts every
            // field read after them.
            super.unmarshall(data);
            mSuccess = popBool();
            mErrId = popInt();
            mRootSid = popInt();
            mAsid = popInt();
        }
    }

    /**
     * Carries no fields and doesn't override unmarshall, so only its module and type numbers reach
     * a listener.
     */
    public static class ETSessMediaProxyInfo extends SessBaseEvent {
        public static final int TYPE = 10003;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETSessVideoProxyInfo extends SessBaseEvent {
        public static final int TYPE = 10004;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    /**
     * A chat line in a channel. Its type number is 3, outside the 10001 to 10061 run that most
     * session events use; ETChangeFolderRes at 39 is the other exception.
     */
    public static class ETSessOnText extends SessBaseEvent {
        public static final int TYPE = 3;

        public int topSid;
        public int sid;
        public int uid;
        public String nickname;
        public String text;
        /**
         * Starts empty, so reading it before unmarshall gives no entries. A key that appears twice
         * in the body keeps the value read last.
         */
        public SparseArray<byte[]> extInfo = new SparseArray<>();

        @Override
        public int eventType() {
            return TYPE;
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            topSid = popInt();
            sid = popInt();
            uid = popInt();
            // Nickname and text are decoded with popString16UTF8, while the extension values
            // further on stay raw bytes.
            nickname = popString16UTF8();
            text = popString16UTF8();
            // A count of extension entries follows. With count 2 the loop reads key, bytes, key,
            // bytes. A count of 0 or below reads nothing more.
            int count = popInt();
            for (int i = 0; i < count; i++) {
                int key = popInt();
                extInfo.put(key, popBytes());
            }
        }
    }

    /**
     * Online member count of a top channel, read as topSid then count.
     */
    public static class ETSessOnlineCount extends SessBaseEvent {
        public static final int TYPE = 10006;

        public int topSid;
        public int count;

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            topSid = popInt();
            count = popInt();
        }

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETGetChInfoKeyVal extends SessBaseEvent {
        public static final int TYPE = 10011;

        /**
         * Starts as an empty array rather than null, so a loop over it before unmarshall runs zero
         * times.
         */
        public ChInfoKeyVal[] chInfos = new ChInfoKeyVal[0];

        @Override
        public int eventType() {
            return TYPE;
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            // Replaces the array with one ChInfoKeyVal per channel in the body, in body order.
            chInfos = popChInfos(this);
        }
    }

    public static class ETSessUInfo extends SessBaseEvent {
        public static final int TYPE = 10012;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETSessUInfoPage extends SessBaseEvent {
        public static final int TYPE = 10013;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETSessTuoRen extends SessBaseEvent {
        public static final int TYPE = 10014;

        public int admin;

        public int uid;
        public int pid;

        @Override
        public int eventType() {
            return TYPE;
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            // The body after the base part is read as uid then pid.
            uid = popInt();
            pid = popInt();
        }
    }

    public static class ETGetSubChInfoKeyVal extends SessBaseEvent {
        public static final int TYPE = 10015;

        /**
         * Same layout and helper as ETGetChInfoKeyVal, but reported under its own type number
         * 10015.
         */
        public ChInfoKeyVal[] chInfos = new ChInfoKeyVal[0];

        @Override
        public int eventType() {
            return TYPE;
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            chInfos = popChInfos(this);
        }
    }

    public static class ETSessKickoff extends SessBaseEvent {
        public static final int TYPE = 10016;

        public int sid;
        public int admin;
        public int toCh;

        public int uid;
        public byte[] reason;
        public int secs;

        @Override
        public int eventType() {
            return TYPE;
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            // Reads uid, then the reason as undecoded bytes, then secs, in that order.
            uid = popInt();
            reason = popBytes();
            secs = popInt();
        }
    }

    public static class ETSessMultiKick extends SessBaseEvent {
        public static final int TYPE = 10017;

        public int mSid;

        public byte[] mKickContext;

        @Override
        public int eventType() {
            return TYPE;
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            // The body after the base part is read as one byte array, kept undecoded in
            // mKickContext.
            mKickContext = popBytes();
        }
    }

    public static class ETSessMultiKickNtf extends SessBaseEvent {
        public static final int TYPE = 10018;

        public int mUid;
        public int mSid;
        public int mToCh;
        public byte[] mReason;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETTextChatSvcResultRes extends SessBaseEvent {
        public static final int TYPE = 10030;

        public int topSid;
        public int sid;
        public int reason;

        @Override
        public int eventType() {
            return TYPE;
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            // Three ints in order: topSid, sid, then the reason code.
            topSid = popInt();
            sid = popInt();
            reason = popInt();
        }
    }

    public static class ETSessPInfoChanged extends SessBaseEvent {
        public static final int TYPE = 10032;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    /**
     * Per-user chat restrictions in a channel. Its body starts with topSid, while
     * SessUserChatCtrlReq writes uid first, so the two layouts differ in order.
     */
    public static class ETSessUserChatCtrl extends SessBaseEvent {
        public static final int TYPE = 10040;

        public int mTopSid;
        public int mSubSid;
        public int mUid;
        public boolean mDisableAllText;
        public boolean mDisableText;
        public boolean mDisableVoice;

        @Override
        public int eventType() {
            return TYPE;
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            mTopSid = popInt();
            mSubSid = popInt();
            mUid = popInt();
            // Three flags follow the uid in this order: all text, text, voice.
            mDisableAllText = popBool();
            mDisableText = popBool();
            mDisableVoice = popBool();
        }
    }

    public static class ETSessDisableVoiceText extends SessBaseEvent {
        public static final int TYPE = 10041;

        public int mTopSid;
        public int mSubSid;
        public int mUid;
        public int mType;
        public boolean mDisable;

        @Override
        public int eventType() {
            return TYPE;
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            mTopSid = popInt();
            mSubSid = popInt();
            mUid = popInt();
            // mType is a plain int read just before the flag that says whether that kind is
            // disabled.
            mType = popInt();
            mDisable = popBool();
        }
    }

    public static class ETSessSetChannelText extends SessBaseEvent {
        public static final int TYPE = 10042;

        public int mTopSid;
        public int mSubSid;
        public int mStatus;

        @Override
        public int eventType() {
            return TYPE;
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            mTopSid = popInt();
            mSubSid = popInt();
            // mStatus is kept as the raw int from the body.
            mStatus = popInt();
        }
    }

    public static class ETSessSetUserSpeakable extends SessBaseEvent {
        public static final int TYPE = 10043;

        public int mTopSid;
        public int mSubSid;
        public boolean mSet;
        public int[] mUids = new int[0];

        @Override
        public int eventType() {
            return TYPE;
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            mTopSid = popInt();
            mSubSid = popInt();
            // mSet comes before the uid list, which popIntArray reads in one call. The array
            // starts empty rather than null.
            mSet = popBool();
            mUids = popIntArray();
        }
    }

    public static class ETSessUpdateChanelMember extends SessBaseEvent {
        public static final int TYPE = 10044;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETSessChannelRolers extends SessBaseEvent {
        public static final int TYPE = 10045;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETOneChatText extends SessBaseEvent {
        public static final int TYPE = 10046;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETOneChatAuth extends SessBaseEvent {
        public static final int TYPE = 10047;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETAdminList extends SessBaseEvent {
        public static final int TYPE = 10048;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class EUpdateChInfo extends SessBaseEvent {
        public static final int TYPE = 10049;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class EKickToSubChannel extends SessBaseEvent {
        public static final int TYPE = 10050;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class EKickOffChannel extends SessBaseEvent {
        public static final int TYPE = 10051;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ERequestOperRes extends SessBaseEvent {
        public static final int TYPE = 10052;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ERecvImg extends SessBaseEvent {
        public static final int TYPE = 10053;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETPushOnlineUser extends SessBaseEvent {
        public static final int TYPE = 10054;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETAddSubChannel extends SessBaseEvent {
        public static final int TYPE = 10055;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETRemoveSubChannel extends SessBaseEvent {
        public static final int TYPE = 10056;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETPushChannelAdmin extends SessBaseEvent {
        public static final int TYPE = 10057;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETSubChAdminList extends SessBaseEvent {
        public static final int TYPE = 10058;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETGetSubChannelDisableInfoRes extends SessBaseEvent {
        public static final int TYPE = 10059;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETSessGetUserPermRes extends SessBaseEvent {
        public static final int TYPE = 10060;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETSessUpdateUserPerm extends SessBaseEvent {
        public static final int TYPE = 10061;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETChangeFolderRes extends SessBaseEvent {
        /**
         * Type 39 also lies outside the 100xx numbers, yet it is still a module 1 event through
         * SessBaseEvent.
         */
        public static final int TYPE = 39;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    /**
     * Shared base of all session events. It fixes modType at 1, so a subclass only supplies
     * eventType and, when it has a body, unmarshall.
     */
    public abstract static class SessBaseEvent extends ProtoEvent {
        @Override
        public int modType() {
            return 1;
        }
    }

    /** Settings of one channel: numeric keys to text values (257 the channel id, 275 the speak mode, ...). */
    public static class ChInfoKeyVal {
        /**
         * Keys map to undecoded byte values. A key put twice keeps the last value.
         */
        public Map<Integer, byte[]> strVal = new HashMap<>();

        /** The value under key, empty when unset. */
        public byte[] getStrVal(int key) {
            // A missing key yields a fresh empty array, so callers need no null check. A stored
            // value is returned as the map's own array, so changing it changes the map.
            byte[] value = strVal.get(key);
            return value == null ? new byte[0] : value;
        }
    }

    /**
     * Reads a channel count, then for each channel a pair count followed by that many key and
     * byte-array pairs. Counts 1 and 2, for example, give one ChInfoKeyVal with two entries. A
     * negative channel count makes the array allocation throw NegativeArraySizeException, while a
     * negative pair count just leaves that map empty.
     */
    static ChInfoKeyVal[] popChInfos(ProtoEvent evt) {
        ChInfoKeyVal[] infos = new ChInfoKeyVal[evt.popInt()];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new ChInfoKeyVal();
            int count = evt.popInt();
            for (int j = 0; j < count; j++) {
                int key = evt.popInt();
                infos[i].strVal.put(key, evt.popBytes());
            }
        }
        return infos;
    }
}
