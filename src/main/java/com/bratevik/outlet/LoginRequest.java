/*
 * Builds the outgoing request messages of the login module. Every nested request class extends
 * LoginBaseReq, reports module code 0 through modType and its own request code through reqType,
 * and turns its fields into bytes in marshall. Each marshall pushes its own fields through the
 * push methods inherited from ProtoReq in a fixed order, then calls super.marshall. LoginBaseReq
 * then appends the context string last and hands over to ProtoReq for the result. Fields and props
 * must be set before marshall is called. The push order in each class is the layout the receiver
 * reads, so reordering or retyping a push changes the message.
 */
package com.bratevik.outlet;

import android.util.SparseArray;

import com.bratevik.base.ProtoReq;

import java.util.ArrayList;
import java.util.List;

public class LoginRequest {
	
    /**
     * Module code returned by LoginBaseReq.modType for every request declared here.
     */
    static final public int mtype = 0;
    /**
     * Request codes returned by reqType. No two constants share a value. Only the numbers matter,
     * not the order they are listed in: 100 to 104 appear out of sequence.
     */
    public static class reqType {
        final static int LOGIN_REQ_LOGIN = 1;
        final static int LOGIN_REQ_LOGOUT = 2;
        final static int NETWORK_STATUS_REQ = 3;
        final static int LOGIN_REQ_SERVICEDATA = 4;
        final static int LOGIN_REQ_APP_SUBSCRIBE = 5;
        final static int NETWORK_TRAFFIC_STATISTIC_REQ = 6;
        final static int SYSTEMINFO_SET_REQ = 7;
        final static int HB_REQ = 8;
        final static int LOGIN_REQ_APP_STATUS = 9;
        final static int LOGIN_REQ_GET_UINFO_LOGO = 10;
        final static int LOGIN_REQ_PIC_VERIFY = 11;
        final static int LOGIN_REQ_IM_UINFO = 12;
        final static int LOGIN_REQ_SYNC_MYLIST = 13;
        final static int LOGIN_REQ_MOD_UINFO = 14;
        final static int LOGIN_REQ_MOD_SLIST = 15;
        final static int LOGIN_REQ_LINK_RECON = 16;
        final static int LOGIN_REQ_REFRESH_VERIFY_CODE = 17;
        final static int LOGIN_REQ_DYNAMIC_TOKEN_VERIFY = 18;
        final static int LOGIN_REQ_SMSCODE = 19;
        final static int LOGIN_REQ_CHARGE_FREE_AUTH = 20;
        final static int LOGIN_REQ_ANONYM_CHECK = 21;
        final static int LOGIN_REQ_MULTI_CHANNEL_INFO = 22;
        final static int LOGIN_REQ_GET_GUILD = 23;
        final static int LOGIN_REQ_LEAVE_GUILD = 24;
        final static int LOGIN_REQ_GET_MY_CHANLIST = 25;
        final static int CONFIG_DEBUG_AP_REQ = 102;
        final static int LOGIN_REQ_TRANSMIT_PUSH_TOKEN = 100;
        final static int LOGIN_REQ_GET_AP_RTT = 104;
        final static int LOGIN_PING_SDK = 103;
        final static int LOGIN_REQ_TRANSMIT_VIA_SIGNAL = 101;
        final static int LOGIN_REQ_AUTHV2_LOGIN_PASSWD = 1001;
        final static int LOGIN_REQ_AUTHV2_LOGIN_CREDIT = 1002;
        final static int LOGIN_REQ_AUTHV2_LOGIN_TICKET = 1003;
        final static int LOGIN_REQ_AUTHV2_LOGIN_ACCTINFO = 1004;
        final static int LOGIN_REQ_AUTHV2_LOGIN_MOBILE_SMS = 1005;
        final static int LOGIN_REQ_AUTHV2_REFRESH_PICCODE = 1006;
        final static int LOGIN_REQ_REG_CHECK_USER_EXIST = 1007;
        final static int LOGIN_REQ_REG_REQUEST_SMS = 1008;
        final static int LOGIN_REQ_REG_VERIFY_SMS = 1009;
        final static int LOGIN_REQ_REG_REGISTEROR_LOGIN = 1010;
        final static int LOGIN_REQ_AUTHV2_GET_SMS = 1000;
    }
	
	/**
	 * Account login request. Body layout: passport, password, login type, third-party token, then
	 * a props count followed by (key, value) pairs.
	 */
	public static class LoginReqLogin extends LoginBaseReq{

		private String 		mPassport = "";	
		private String		mPassword = "";	
		/**
		 * Starts as a zero-length array, and set3rdPartyToken ignores null, so marshall never
		 * hands a null token to pushBytes.
		 */
		private byte[]		m3rdPartyToken = new byte[0];		// 第三方帐号的token
		/**
		 * One of the LOGIN_TYPE_* values below; setLoginType stores whatever it is given without
		 * checking it.
		 */
		private int       mLoginType = 0;
		public static final int rtype = reqType.LOGIN_REQ_LOGIN;
		
		public static final int LOGIN_TYPE_PASSPORT = 0;
	    public static final int LOGIN_TYPE_3RD = 0xFF;
	    public static final int LOGIN_TYPE_EMAIL = 1;
	    public static final int LOGIN_TYPE_YYID = 2;
		/**
		 * SparseArray keeps its keys sorted, so props are marshalled in ascending key order
		 * whatever order they were set in.
		 */
		private SparseArray<byte[]>	mProps = new SparseArray<byte[]>(); // (id, value)
		public LoginReqLogin(String passport, String password) {
			mPassport = passport;
			mPassword = password;
		}

		@Override
		public int reqType() {
			return rtype;
		}
		
		public byte[] get3rdPartyToken(){
			return m3rdPartyToken;
		}
		
		public void set3rdPartyToken(byte[] token){
			if(token != null){
				m3rdPartyToken = token;
			}
		}
		
		public void setLoginType(int type){
			mLoginType = type;
		}

		/**
		 * 免费流量属性用常量LOGIN_PROP_FREE_CHARGE作为key设置。
		 */
		public static final int LOGIN_PROP_FREE_CHARGE = 0;
		/**
		 * Null values are dropped. Putting an existing key again replaces its value, so each key
		 * is written at most once.
		 */
		public void setProps(int key, byte[] value){
			if(null != value){
				mProps.put(key, value);
			}
		}
		
		@Override
		public byte[] marshall() {
			pushString16(mPassport);
			pushString16(mPassword);
			pushInt(mLoginType);
			pushBytes(m3rdPartyToken);
			// The count comes first so the receiver knows how many pairs follow, and with no props
			// only a 0 is written. Example: props {0: v} pushes 1, then 0, then v.
			int nCount = mProps.size();
			pushInt(nCount);
			for (int i = 0; i < nCount; i++) {
				int key = mProps.keyAt(i);
				byte[] value = mProps.get(key);
				pushInt(key);
				pushBytes(value);
			}
			// LoginBaseReq appends the context string after the fields pushed above.
			return super.marshall();
		}
	}

	/**
	 * Carries no fields of its own; its body is only the context string added by LoginBaseReq.
	 */
	public static class LoginReqLogout extends LoginBaseReq{

		public static final int rtype = reqType.LOGIN_REQ_LOGOUT;
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			return super.marshall();
		}
	}

	public static class NetworkStatusReq extends LoginBaseReq{
		/**
		 * Values for mStatus.
		 */
		public static final int STATUS_WIFI = 0;
		public static final int STATUS_MOBILE = 1;
		public static final int STATUS_DISCONNECT = 2;
		public static final int STATUS_UNKNOWN = 3;
		public static final int rtype = reqType.NETWORK_STATUS_REQ;

		private int mStatus = STATUS_WIFI;
		private int mStatusExt = 0;
		public int mTelNetType = 0;
		public byte[] mWiFiSsid = null;

		/**
		 * Only the status comes from the caller. The extension, telephony network type and SSID
		 * are reset and can be filled in through the public fields before marshall.
		 */
		public NetworkStatusReq(int status) {		
			mStatus = status;
			mStatusExt = 0;
			mTelNetType = 0;
			mWiFiSsid = null;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}

		/**
		 * Layout: status, extension, telephony network type, then the SSID bytes.
		 */
		@Override
		public byte[] marshall() {
			pushInt(mStatus);
			pushInt(mStatusExt);
			pushInt(mTelNetType);
			pushBytes(mWiFiSsid);
			return super.marshall();
		}
	}

	/**
	 * Device and app description. Most fields are public and stay at their defaults unless the
	 * caller assigns them before marshall.
	 */
	public static class SystemInfoSetReq extends LoginBaseReq{

		public static final int rtype = reqType.SYSTEMINFO_SET_REQ;

		public byte mplatform;
		public byte mnetType;
		public String imei = "";
		public String mphoneModel = "";
		public String mSystemVer = "";
		public String macaddr = "";
		public int mnc;
		public int mcc;
		public int mTelNetType = 0;
		public byte[] appname = null;
		public byte[] appVer = null;
		public int mVerInt = 0;
		public byte[] logFilePath = null;
		public long terminalType;
		public String lcid = "";

		public byte[] mWiFiSSid = null;

		public byte[] mAppKey;

		/**
		 * Icons keyed by type id. Each id is written as a 16-bit short, so ids must fit that
		 * range: 70000 would go out as 4464 (70000 minus 65536).
		 */
		public SparseArray<byte[]>	mType2Icon = new SparseArray<byte[]>();
		
		/**
		 * Only platform and network type are constructor arguments; the app key and SSID start as
		 * null.
		 */
		public SystemInfoSetReq(byte platform, byte netType)
		{
			mplatform = platform;
			mnetType = netType;
			mAppKey = null;
			mWiFiSSid = null;
		}
				
		@Override
		public int reqType() {
			return rtype;
		}

		/**
		 * Order: platform and network type as single bytes, mnc before mcc, then four strings. App
		 * name, app version, version number and log path follow, then the terminal type as 64
		 * bits. The icon table, lcid, telephony network type, app key and SSID come last.
		 */
		@Override
		public byte[] marshall() {
			pushByte(mplatform);
			pushByte(mnetType);
			pushInt(mnc);
			pushInt(mcc);
			pushString16(imei);
			pushString16(mphoneModel);
			pushString16(mSystemVer);
			pushString16(macaddr);
			pushBytes(appname);
			pushBytes(appVer);
			pushInt(mVerInt);
			pushBytes(logFilePath);
			pushInt64(terminalType);
			// Icon table: a 32-bit count, then for each entry in ascending id order a short id and
			// its bytes.
			int cnt = mType2Icon.size();
			pushInt(cnt);
			for (int i = 0; i < cnt; ++i)
			{
				int id = mType2Icon.keyAt(i);
				pushShort((short) id);
				pushBytes(mType2Icon.get(id));
			}
			pushString16(lcid);
			pushInt(mTelNetType);
			pushBytes(mAppKey);
			pushBytes(mWiFiSSid);
			return super.marshall();
		}
	}

	/**
	 * Carries the poll period as a single byte and the rx and tx counters as ints, in that order.
	 */
	public static class TrafficStatisticReq extends LoginBaseReq{


		public static final int rtype = reqType.NETWORK_TRAFFIC_STATISTIC_REQ;
		
		public byte poll_peroid;
		public int mRx;
		public int mTx;
		
		public TrafficStatisticReq(byte period, int rx, int tx)
		{
			poll_peroid = period;
			mRx = rx;
			mTx = tx;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			pushByte(poll_peroid);
			pushInt(mRx);
			pushInt(mTx);
			return super.marshall();
		}
	}

	public static class AppSubcribeReq extends LoginBaseReq{

		public static final int rtype = reqType.LOGIN_REQ_APP_SUBSCRIBE;
		public static final int CMD_APPSUB_BYAPPID = 1;
		public static final int CMD_APPCANCL_BYAPPID = 3;
		public static final int CMD_APPCANCL_ALL = 4;
		/**
		 * mCmd holds one of the CMD_* values. mAppIds is stored by reference and written as an int
		 * array after the command.
		 */
		public int 	mCmd;
		public int[] mAppIds;
		public AppSubcribeReq(int cmd, int[] appids){
			mCmd = cmd;
			mAppIds = appids;			
		}
		@Override
		public int reqType() {			
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mCmd);
			pushIntArray(mAppIds);
			return super.marshall();
		}
	}

	/**
	 * Wraps a payload tagged with its service type.
	 */
	public static class SvcDataReq extends LoginBaseReq{

		public static final int rtype = reqType.LOGIN_REQ_SERVICEDATA;

		public int mSvcType;
		public byte[] mData;
		public SvcDataReq(int svctype, byte[] data)
		{
			mSvcType = svctype;
			mData = data;			
		}
	
		@Override
		public int reqType() {			
			return rtype;
		}
	
		@Override
		public byte[] marshall() {
			pushInt(mSvcType);
			// The payload goes through pushBytes32 rather than pushBytes, as the credit and
			// strategy token do in LoginAuthV2Credit.
			pushBytes32(mData);
			return super.marshall();
		}
	}

	public static class AppStatusReq extends LoginBaseReq{

		public static final int rtype = reqType.LOGIN_REQ_APP_STATUS;

		public Boolean isForeGround;
		public long mTimestamp;
		
		/**
		 * The timestamp is taken when the object is built, not when marshall runs, so a request
		 * marshalled later still reports its construction time.
		 */
		public AppStatusReq(Boolean isFg) {
			isForeGround = isFg;
			mTimestamp = System.currentTimeMillis();
		}
		
		@Override
		public int reqType() {
			return rtype;
		}
		
		@Override
		public byte[] marshall() {
			// The foreground flag comes first, then the 64-bit millisecond timestamp.
			pushBool(isForeGround);
			pushInt64(mTimestamp);
			return super.marshall();
		}
	}

	/**
	 * No fields of its own; only the context string is sent.
	 */
	public static class HBReq extends LoginBaseReq{

		public static final int rtype = reqType.HB_REQ;

		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			return super.marshall();
		}
	}

	public static class GetUInfoLogoReq extends LoginBaseReq{

		public static final int rtype = reqType.LOGIN_REQ_GET_UINFO_LOGO;

		int muid;
		int mlogoType;
		public GetUInfoLogoReq(int uid, int logoType) {
			muid = uid;
			mlogoType = logoType;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}
		/**
		 * Logo type goes first and uid second, the reverse of the constructor's argument order.
		 */
		@Override
		public byte[] marshall() {
			pushInt(mlogoType);
			pushInt(muid);
			return super.marshall();
		}
	}

	public static class PicCodeVerifyReq extends LoginBaseReq{

		public static final int rtype = reqType.LOGIN_REQ_PIC_VERIFY;

		public byte[] picId;
		public byte[] valiCode;
		
		/**
		 * Written after picId and valiCode as a count followed by each entry's bytes; an empty
		 * list writes only a 0.
		 */
		public List<byte[]> wrapContext = new ArrayList<byte[]>();
		
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushBytes(picId);
			pushBytes(valiCode);
			
			int nLen = wrapContext.size();
			pushInt(nLen);
			
			for(int i=0; i<nLen; i++){
				pushBytes(wrapContext.get(i));
			}
			
			return super.marshall();
		}
	}

	public static class GetIMUInfoReq extends LoginBaseReq{

		public static final int rtype = reqType.LOGIN_REQ_IM_UINFO;

		public boolean mGetall;
		public int[] mUids;
		public List<byte[]> mProps = new ArrayList<byte[]>();
		@Override
		public int reqType() {
			return rtype;
		}
		/**
		 * Layout: the get-all flag, the uid array, then a count of props followed by each prop's
		 * bytes.
		 */
		@Override
		public byte[] marshall() {
			pushBool(mGetall);
			pushIntArray(mUids);
			pushInt(mProps.size());
			for (int i = 0; i < mProps.size(); i++) {
				pushBytes(mProps.get(i));
			}
			return super.marshall();
		}
	}

	public static class SyncMyListReq extends LoginBaseReq{


		public static final int rtype = reqType.LOGIN_REQ_SYNC_MYLIST;

		/**
		 * The flag values occupy separate bits (1, 2 and 4) of the single cmd byte.
		 */
		public static final byte CMD_SYNC_SLIT_FLAG = 1;
		public static final byte CMD_SYNC_QLIST_FLAG = 2;
		public static final byte CMD_YSNC_GUILD_FLAG = 4;
		public byte cmd;

		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushByte(cmd);
			return super.marshall();
		}
	}
	
	public static class TransmitPushToken extends LoginBaseReq{
		public static final int rtype = reqType.LOGIN_REQ_TRANSMIT_PUSH_TOKEN;
		
		/**
		 * Values for cmd.
		 */
		public final static byte CMD_REGISTER = 0;
		public final static byte CMD_UNREGISTER = 1;
		
		public byte[] btDeviceId;
		public byte[] btTokenId;
		public byte cmd;
		/**
		 * Stays 0 unless assigned.
		 */
		public byte platform = 0;
		
		@Override
		public int reqType() {
			return rtype;
		}
		
		/**
		 * Device id, token, command byte, then platform byte.
		 */
		@Override
		public byte[] marshall() {
			pushBytes(btDeviceId);
			pushBytes(btTokenId);
			pushByte(cmd);
			pushByte(platform);
			return super.marshall();
		}
	}

	static public class ModIMUInfoReq extends LoginBaseReq {
		public static final int rtype = reqType.LOGIN_REQ_MOD_UINFO;

		@Override
		public int reqType() {
			return rtype;
		}
		
		/**
		 * Unlike LoginReqLogin.setProps, this setProps stores null values too.
		 */
		SparseArray<byte[]>	mProps = new SparseArray<byte[]>();
		public void setProps(int id, byte[] value) {
			mProps.put(id, value);
		}
	
		@Override
		public byte[] marshall() {
			// A 32-bit count, then for each prop in ascending id order the id as a 16-bit short
			// and its bytes. The cast truncates ids outside the short range.
			int cnt = mProps.size();
			pushInt(cnt);
		
			for (int i = 0; i < cnt; ++i)
			{
				int id = mProps.keyAt(i);
				pushShort((short) id);
				pushBytes(mProps.get((short) id));
			}
			return super.marshall();
		}
	}
	
	static public class ModSListReq extends LoginBaseReq {
		public static final int rtype = reqType.LOGIN_REQ_MOD_SLIST;
		
		public int sid;
		public int pid;
		public boolean	bAdd;
		
		/**
		 * pid is not a constructor argument: it starts at 0 and keeps that value unless the public
		 * field is assigned.
		 */
		public ModSListReq(int asid, boolean abAdd) {
			sid = asid;
			bAdd = abAdd;
			pid = 0;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		/**
		 * sid, pid, then the add flag.
		 */
		@Override
		public byte[] marshall() {
			pushInt(sid);
			pushInt(pid);
			pushBool(bAdd);
			return super.marshall();
		}
	}
	
	static public class LoginLinkRecon extends LoginBaseReq {
		public static final int rtype = reqType.LOGIN_REQ_LINK_RECON;
		public final static int REQUESTER_APP = 0;
		/**
		 * Defaults to REQUESTER_APP.
		 */
		public int requester = 0;
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(requester);
			return super.marshall();
		}
	}

	static public class RefreshPicCodeReq extends LoginBaseReq {
		public static final int rtype = reqType.LOGIN_REQ_REFRESH_VERIFY_CODE;
		public final static int ENGLISH_PIC_CODE = 1;
		public final static int CHINESE_PIC_CODE = 2;
		
		/**
		 * One of ENGLISH_PIC_CODE or CHINESE_PIC_CODE, written before strSeq.
		 */
		public int picCodeType;
		public byte[] strSeq;
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(picCodeType);
			pushBytes(strSeq);
			return super.marshall();
		}
	}

	static public class DynamicTokenVerifyReq extends LoginBaseReq {
		public static final int rtype = reqType.LOGIN_REQ_DYNAMIC_TOKEN_VERIFY;
		/**
		 * Values for tokenType; each nonzero one is a separate bit.
		 */
		public static final int VFY_NONE         = 0;
		public static final int VFY_MOBTOKEN     = 0x02;
		public static final int VFY_HWTOKEN      = 0x04;
		public static final int VFY_SMSCODE      = 0x08;
		public static final int VFY_SEC_QESTION  = 0x10;
		
		public int tokenType;
		public byte[] question;
		public byte[] answer;
		public byte[] callBackData;
	
		@Override
		public int reqType() {
			return rtype;
		}
		/**
		 * Token type, question, answer, then callback data.
		 */
		@Override
		public byte[] marshall() {
			pushInt(tokenType);
			pushBytes(question);
			pushBytes(answer);
			pushBytes(callBackData);
			return super.marshall();
		}		
	}
	
	static public class SMSCodeReq extends LoginBaseReq {
		public static final int rtype = reqType.LOGIN_REQ_SMSCODE;
		public byte[] callBackData;
		public byte[] extension;
	
		@Override
		public int reqType() {
			return rtype;
		}
		/**
		 * Callback data goes before the extension.
		 */
		@Override
		public byte[] marshall() {
			pushBytes(callBackData);
			pushBytes(extension);
			return super.marshall();
		}		
	}

	/**
	 * Same layout as LoginLinkRecon, a single requester int defaulting to REQUESTER_APP, but sent
	 * with a different request code.
	 */
	static public class LoginCheckLoginStopped extends LoginBaseReq {
		public static final int rtype = reqType.LOGIN_REQ_ANONYM_CHECK;
		public final static int REQUESTER_APP = 0;
		public int requester = 0;
		
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(requester);
			return super.marshall();
		}		
	}

	static public class LoginChargeFreeAuthorized extends LoginBaseReq {
		public static final int rtype = reqType.LOGIN_REQ_CHARGE_FREE_AUTH;
		/**
		 * A single int, 0 unless assigned.
		 */
		public int type = 0;
		
		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			pushInt(type);
			return super.marshall();
		}		
	}	

	/**
	 * Holds an array of sub-channel ids; it is the value type of MultiChannelInfoReq's map.
	 */
	static public class  ChannSubIdSet {
		/**
		 * Stores the given array itself, not a copy, so later changes by the caller show up here;
		 * setSubSids does the same.
		 */
		public ChannSubIdSet(int[] asubSids) {
			mSubSids = asubSids;
		}
		public int[] mSubSids = null;
		public void setSubSids(int[] asubSids) {
			mSubSids = asubSids;
		}
		/**
		 * Allocates an array of old plus new length and copies the current ids, then the new ones.
		 * A null argument changes nothing, and a null current array counts as empty. Example: [1,
		 * 2] plus [3] gives [1, 2, 3]. Duplicates are kept.
		 */
		public void addSubSids(int[] asubSids) {
			if (asubSids == null) {
				return;
			}
			
			int aoldlen = mSubSids != null ? mSubSids.length : 0;
			int alen = aoldlen + asubSids.length;
			int[] asub = new int[alen];

			int i = 0;
			for (; i < aoldlen; ++i) {
				asub[i] = mSubSids[i];
			}

			for (i = 0; i < asubSids.length; ++i) {
				asub[aoldlen + i] = asubSids[i];
			}
			
			mSubSids = asub;
		}
	}
	
	static public class MultiChannelInfoReq extends LoginBaseReq {
		public static final int rtype = reqType.LOGIN_REQ_MULTI_CHANNEL_INFO;

		public boolean mNeedAllProp;

		// 需要获取属性的channel信息：父频道id -> 子频道id集合。
		public SparseArray<ChannSubIdSet> mTopId2SubSids = new SparseArray<ChannSubIdSet>();

		// 需要获取的属性key。
		public short[] mPropKeySet = null;
		
		/**
		 * Leaves the map empty and mPropKeySet null.
		 */
		public MultiChannelInfoReq() {
			mNeedAllProp = false;
		}
		
		/**
		 * Replaces the default map with the one passed in. If that is null, marshall writes a
		 * count of 0.
		 */
		public MultiChannelInfoReq(boolean aneedAllProp, short[] aids, SparseArray<ChannSubIdSet> ahstTopId2SubSids) {
			mNeedAllProp = aneedAllProp;
			mTopId2SubSids = ahstTopId2SubSids;
			mPropKeySet = aids;
		}

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			pushBool(mNeedAllProp);
			// Layout: the flag, the number of top-level ids, then for each top id in ascending
			// order the id and its sub-id array, and finally the property key array. Example: {10:
			// [11, 12]} pushes 1, 10, then [11, 12].
			int hshlen = mTopId2SubSids != null ? mTopId2SubSids.size() : 0;
			pushInt(hshlen);
			for (int i = 0; i < hshlen; ++i) {
				int key = mTopId2SubSids.keyAt(i);
				ChannSubIdSet s = mTopId2SubSids.valueAt(i);
				pushInt(key);
				pushIntArray(s.mSubSids);
			}
			pushShortArray(mPropKeySet);
			return super.marshall();
		}
	}	

	/**
	 * Sends a single sid int.
	 */
	static public class LeaveGuildReq extends LoginBaseReq {
		public static final int rtype = reqType.LOGIN_REQ_LEAVE_GUILD;

		private int mSid;
		
		@Override
		public int reqType() {
			return rtype;
		}

		public LeaveGuildReq(int aSid) {
			mSid = aSid;
		}
		@Override
		public byte[] marshall() {
			pushInt(mSid);
			return super.marshall();
		}
	}
	
	/**
	 * Sends a single uid int.
	 */
	static public class GetGuildInfoReq extends LoginBaseReq {
		public static final int rtype = reqType.LOGIN_REQ_GET_GUILD;
		private int mUid;
		@Override
		public int reqType() {
			return rtype;
		}

		public GetGuildInfoReq(int aUid) {
			mUid = aUid;
		}
		@Override
		public byte[] marshall() {
			pushInt(mUid);
			return super.marshall();
		}		
	}	
	
	/**
	 * No fields of its own; only the context string is sent.
	 */
	static public class GetMyChanListReq extends LoginBaseReq {
		public static final int rtype = reqType.LOGIN_REQ_GET_MY_CHANLIST;
		
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			return super.marshall();
		}		
	}		
		
	public static class ConfigDbgAPReq extends LoginBaseReq {
		public static final int rtype = reqType.CONFIG_DEBUG_AP_REQ;

		/**
		 * Bit values for mDbgMode.
		 */
		public static final byte DBG_DISABLE = 0x00;
		public static final byte DBG_SIGNAL  = 0x01;
		public static final byte DBG_SVC     = 0x02;
		
		public byte mDbgMode;
		/**
		 * Zero-length arrays, so an address that was never configured is still pushed as an empty
		 * block rather than null.
		 */
		public byte[] mSignalApIp = "".getBytes();
		public byte[] mSignalApPort = "".getBytes();
		public byte[] mSvcApIp = "".getBytes();
		public byte[] mSvcApPort = "".getBytes();

		@Override
		public int reqType() {
			return rtype;
		}

		/**
		 * Sets the mode bit and stores the address for either the signal side or the service side.
		 * Any other mode, including DBG_DISABLE or both bits at once, is ignored. Bits are only
		 * added, never cleared: configuring both sides leaves mDbgMode at 0x03.
		 */
		public void configSignalAp(byte mode, byte[] apIp, byte[] apPort) {
			if (mode == DBG_SIGNAL) {
				mDbgMode |= mode;
				mSignalApIp = apIp;
				mSignalApPort = apPort;
			} else if (mode == DBG_SVC) {
				mDbgMode |= mode;
				mSvcApIp = apIp;
				mSvcApPort = apPort;
			}
		}
		
		/**
		 * The mode byte, then the signal address and port, then the service address and port.
		 */
		@Override
		public byte[] marshall() {
			pushByte(mDbgMode);
			pushBytes(mSignalApIp);
			pushBytes(mSignalApPort);
			pushBytes(mSvcApIp);
			pushBytes(mSvcApPort);
			return super.marshall();
		}				
	}	
	
	/**
	 * Sends a payload to a named destination service.
	 */
	public static class TransmitDataViaSignalTunel extends LoginBaseReq {
		public static final int rtype = reqType.LOGIN_REQ_TRANSMIT_VIA_SIGNAL;
		
	    public String mdstSrvName = null;
	    public boolean mbWrapperRouter = true;
	    public int minnerUri = 0;
	    public byte[] mpayload = null;
	    
	    public TransmitDataViaSignalTunel (String dstSrvName, boolean bWrapperRouter, int innerUri,byte[] payload) {
	    	mdstSrvName = dstSrvName;
	    	mbWrapperRouter = bWrapperRouter;
	    	minnerUri = innerUri;
	    	mpayload = payload;
	    }
	    
	    @Override
	    public int reqType() {
	    	return rtype;
	    }
	    
	    /**
	     * Destination name as a string, router flag, inner uri, then the payload bytes.
	     */
	    @Override
	    public byte[] marshall() {
	    	pushString16(mdstSrvName);
	    	pushBool(mbWrapperRouter);
	    	pushInt(minnerUri);
	    	pushBytes(mpayload);
	    	return super.marshall();
	    }
	}
	
	public static class PingSdkWithDataBin extends LoginBaseReq {
		public static final int rtype = reqType.LOGIN_PING_SDK;
		
		public long reqTime;
		public byte[] binData = null;
		public PingSdkWithDataBin(long time, byte[] data)
		{
			reqTime = time;
			binData = data;
		}
		@Override
		public int reqType() {
			return rtype;
		}
	
		/**
		 * The request time goes out as a 64-bit value ahead of the data block.
		 */
		@Override
		public byte[] marshall()
		{			
			pushInt64(reqTime);
			pushBytes(binData);
			return super.marshall();
		}
	}	
	
	/**
	 * No fields of its own; only the context string is sent.
	 */
	public static class GetApRtt extends LoginBaseReq {
		public static final int rtype = reqType.LOGIN_REQ_GET_AP_RTT;

		@Override
		public int reqType() {
			return rtype;
		}
	
		@Override
		public byte[] marshall()
		{			
			return super.marshall();
		}
	}	
	
	/*********************************LoginAuthV2*****************************************/
	public static class LoginAuthV2GetSMSReq extends LoginBaseReq {
		public static final int rtype = reqType.LOGIN_REQ_AUTHV2_GET_SMS;
		public static final int SMSTYPE_REGISTER_OR_LOGIN	= 1;
		public static final int SMSTYPE_LOGIN_OR_MODIFY_PASSWD = 2;
		
		public byte _mobile[] = null;
		/**
		 * One of the SMSTYPE_* values.
		 */
		public int _type = SMSTYPE_REGISTER_OR_LOGIN;
		public SDKParam.UDBSessionData _session_data = null;
		private SparseArray<byte[]>	mProps = new SparseArray<byte[]>();

		public LoginAuthV2GetSMSReq(byte[] mobile, int type, SDKParam.UDBSessionData sessionData) {
			_mobile = mobile;
			_type = type;
			_session_data = sessionData;
			// A null session is replaced with a default one, so marshall can serialize it without
			// a check.
			if(_session_data == null) {
				_session_data = new SDKParam.UDBSessionData();
			}
		}
		
		@Override
		public int reqType() {
			return rtype;
		}		
		
		@Override
		public byte[] marshall() {
			pushBytes(_mobile);
			pushInt(_type);
			// The session object writes itself straight into the shared buffer. Its place in the
			// layout, between the type and the props, depends on this call order.
			_session_data.pushMarshallable(getMshBuffer());
			// Props: a count, then key and value for each in ascending key order.
			int nCount = mProps.size();
			pushInt(nCount);
			for (int i = 0; i < nCount; i++) {
				int key = mProps.keyAt(i);
				byte[] value = mProps.get(key);
				pushInt(key);
				pushBytes(value);
			}
			return super.marshall();
		}			
	}
	
	public static class LoginAuthV2MobileSMSReq extends LoginBaseReq {
		public static final int rtype = reqType.LOGIN_REQ_AUTHV2_LOGIN_MOBILE_SMS;
		
		public byte _mobile[] = null;
		public byte _smscode[] = null;
		private SparseArray<byte[]> mProps = new SparseArray<byte[]>();
		/**
		 * Created up front. marshall still recreates a default session if the public field has
		 * been set to null.
		 */
		public SDKParam.UDBSessionData _session_data = new SDKParam.UDBSessionData();

		@Override
		public int reqType() {
			return rtype;
		}

		/**
		 * Mobile, SMS code, session data, then props.
		 */
		@Override
		public byte[] marshall() {
			pushBytes(_mobile);
			pushBytes(_smscode);
			if (_session_data == null) {
				_session_data = new SDKParam.UDBSessionData();
			}
			_session_data.pushMarshallable(getMshBuffer());
			int nCount = mProps.size();
			pushInt(nCount);
			for (int i = 0; i < nCount; i++) {
				int key = mProps.keyAt(i);
				byte[] value = mProps.get(key);
				pushInt(key);
				pushBytes(value);
			}
			return super.marshall();
		}	
	}

	public static class LoginAuth2RefreshPicCode extends LoginBaseReq {
		public static final int rtype = reqType.LOGIN_REQ_AUTHV2_REFRESH_PICCODE;
		
		/**
		 * Null until assigned; marshall substitutes a default session if it is still null.
		 */
		public SDKParam.UDBSessionData _session_data = null;

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			if (_session_data == null) {
				_session_data = new SDKParam.UDBSessionData();
			}
			_session_data.pushMarshallable(getMshBuffer());
			return super.marshall();
		}	
	}	
	
	public static class LoginAuthV2Credit extends LoginBaseReq {
		public static final int rtype = reqType.LOGIN_REQ_AUTHV2_LOGIN_CREDIT;
		public SDKParam.UDBSessionData _session_data = null;
		public int _strategy = 0;
		public byte[] _stra_token = null;
		public long _intenalUid = 0;
		public byte[] _credit = null;
		private SparseArray<byte[]> mProps = new SparseArray<byte[]>();

		@Override
		public int reqType() {
			return rtype;
		}

		/**
		 * Layout: session data, strategy token, strategy, the 64-bit internal uid, credit, then
		 * props. The token is written before the strategy even though the fields are declared the
		 * other way round. Token and credit use pushBytes32.
		 */
		@Override
		public byte[] marshall() {
			if (_session_data == null) {
				_session_data = new SDKParam.UDBSessionData();
			}
			_session_data.pushMarshallable(getMshBuffer());
			pushBytes32(_stra_token);
			pushInt(_strategy);
			pushInt64(_intenalUid);
			pushBytes32(_credit);
			int nCount = mProps.size();
			pushInt(nCount);
			for (int i = 0; i < nCount; i++) {
				int key = mProps.keyAt(i);
				byte[] value = mProps.get(key);
				pushInt(key);
				pushBytes(value);
			}
			return super.marshall();
		}	
	}
			
	/**
	 * Common base: supplies the module code and appends the context string after each subclass's
	 * fields.
	 */
	static public class LoginBaseReq extends ProtoReq {
		
		
		public LoginBaseReq()
		{
			mContext = "";
		}
		
		/**
		 * Empty unless setCtx is called. Each marshall writes it once, as the last field before
		 * ProtoReq's own handling.
		 */
		protected String mContext = "";
		public void setCtx(String ctx)
		{
			mContext = ctx;
		}
		
		@Override
		public int modType() {
			return mtype;
		}
	
		
		/**
		 * Subclasses push their fields before calling this, so mContext always comes after them.
		 */
		@Override
		public byte[] marshall()
		{
			pushString16(mContext);			
			return super.marshall();
		}
		
	}

	/******************************register***********************************/
	public static class RegSendSmsReq extends LoginBaseReq {
		/**
		 * Here rtype is private, unlike the public codes of the earlier classes.
		 */
		private static final int rtype = reqType.LOGIN_REQ_REG_REQUEST_SMS;
		public static final int REQ_SMS_REG = 1;
		public static final int REQ_SMS_LOGIN = 2;
		
		public String user = null;
		public byte[] sessData = null;
		/**
		 * REQ_SMS_REG or REQ_SMS_LOGIN.
		 */
		public int type;
		/**
		 * This ctx is written inside the body. LoginBaseReq's mContext, set through setCtx, still
		 * follows it as a separate string.
		 */
		public String ctx = null;
		@Override
		public int reqType() {
			return rtype;
		}

		/**
		 * Type first, then user, session bytes and ctx.
		 */
		@Override
		public byte[] marshall() {
			pushInt(type);
			pushString16(user);
			pushBytes(sessData);
			pushString16(ctx);
			return super.marshall();
		}		
	}
	
	public static class RegVerifySms extends LoginBaseReq {
		private static final int rtype = reqType.LOGIN_REQ_REG_VERIFY_SMS;
		public String user = null;
		public String smsCode = null;
		public byte[] sessData = null;
		public String ctx = null;

		@Override
		public int reqType() {
			return rtype;
		}		
		
		/**
		 * User, SMS code, session bytes, then its own ctx, before the base context string.
		 */
		@Override
		public byte[] marshall() {
			pushString16(user);
			pushString16(smsCode);
			pushBytes(sessData);
			pushString16(ctx);
			return super.marshall();
		}		
	}
	
	public static class RegCheckUserExist extends LoginBaseReq {
		private static final int rtype = reqType.LOGIN_REQ_REG_CHECK_USER_EXIST;
		public String user = null;

		public String ctx = null;
		@Override
		public int reqType() {
			return rtype;
		}

		/**
		 * User, then this class's ctx, then the base context string.
		 */
		@Override
		public byte[] marshall() {
			pushString16(user);
			pushString16(ctx);
			return super.marshall();
		}
	}
	
	public static class RegRegistorUser extends LoginBaseReq {
		private static final int rtype = reqType.LOGIN_REQ_REG_REGISTEROR_LOGIN;
		public String mobile = null;
		public byte[] sessData = null;
		public String sha1Passwd = null;

		public String ctx = null;		
		@Override
		public int reqType() {
			return rtype;
		}

		/**
		 * Mobile, session bytes, the password string, then ctx, before the base context string.
		 */
		@Override
		public byte[] marshall() {
			pushString16(mobile);
			pushBytes(sessData);
			pushString16(sha1Passwd);
			pushString16(ctx);
			return super.marshall();
		}		
	}
}
