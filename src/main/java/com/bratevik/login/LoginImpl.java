/*
 * Implements the login module. Requests go out through the shared ProtoMgrImpl, and incoming
 * payloads with cid 0 go to a LoginEventHandler that was built with this object. Decoded events
 * are passed to the registered watchers while this object's lock is held. systemInit collects
 * device, network, locale and app settings into one SystemInfoSetReq and sends it. Token and
 * server-time calls go straight to UAuth, and getPasswdSha1 turns a password into a 40-byte
 * lowercase hex SHA-1 digest.
 */
package com.bratevik.login;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.duowan.mobile.uauth.UAuth;
import com.duowan.mobile.utils.LogToES;
import com.duowan.mobile.utils.YLog;
import com.bratevik.base.IWatcher;
import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoReq;
import com.bratevik.base.YYSdkService;
import com.bratevik.outlet.ILogin;
import com.bratevik.outlet.LoginRequest;
import com.bratevik.protomgr.ProtoMgrImpl;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

public class LoginImpl implements ILogin {
    /**
     * Every read and write of this list happens while holding this object's monitor, so
     * registering, revoking and dispatching never overlap.
     */
    ArrayList<IWatcher>	mWatchers = new ArrayList<IWatcher>();
    /**
     * Receives the raw login payloads from onEvent and keeps a reference back to this object.
     */
    LoginEventHandler    mEvtHandler = new LoginEventHandler(this);
    ProtoMgrImpl mProtoMgr = null;
    public LoginImpl(ProtoMgrImpl protoMgr){
        mProtoMgr = protoMgr;
    }

    public int sendRequest(ProtoReq req) {
        // Returns -1 without sending when the request is null or no manager was given; otherwise
        // returns the manager's result.
        return req != null && mProtoMgr != null ? mProtoMgr.sendRequest(req) : -1;
    }

    public void onEvent(int cid, int mcid, byte[] bytes) {
        // Only cid 0 reaches the login handler; payloads with any other cid are dropped here.
        if (cid == 0)
            mEvtHandler.onEvent(cid, mcid, bytes);
    }

    public void watch(IWatcher watcher) {
        if (watcher != null) {
            synchronized (this) {
                // The contains check ignores duplicate registrations, so each watcher receives
                // each event once.
                if (watcher != null && !mWatchers.contains(watcher)) {
                    YLog.info("LoginImp", "watch");
                    mWatchers.add(watcher);
                }
            }
        }
    }

    public void revoke(IWatcher watcher) {
        synchronized (this) {
            if (watcher != null && mWatchers.contains(watcher)) {
                mWatchers.remove(watcher);
            }
        }
    }

    public void sendEvent(ProtoEvent evt) {
        if (evt != null) {
            synchronized (this) {
                // Watchers are called while the lock is held and the list is being iterated, so a
                // watcher must not call watch or revoke from inside its onEvent.
                for (IWatcher w : mWatchers)
                    w.onEvent(evt);
            }
        }
    }

    public void systemInit() {
        // mProtoMgr and its Context are used without a null check, so this must run only after the
        // manager is set up.
        TelephonyManager tm = (TelephonyManager) mProtoMgr.getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        int mcc = mProtoMgr.getAppContext().getResources()
                .getConfiguration().mcc;
        int mnc = mProtoMgr.getAppContext().getResources()
                .getConfiguration().mnc;
        // The request starts with byte 0 and the current network type; the fields below are filled
        // in before sending.
        LoginRequest.SystemInfoSetReq req = new LoginRequest.SystemInfoSetReq((byte) 0, YYSdkService.getNetType(mProtoMgr.getAppContext()));
        req.mTelNetType = YYSdkService.getTelephoneNetType(mProtoMgr.getAppContext());
        req.mnc = mnc;
        req.mcc = mcc;
        req.terminalType = mProtoMgr.getTerminalType();
        req.appname = mProtoMgr.getAppName();
        req.appVer = mProtoMgr.getAppVer();
        req.logFilePath = mProtoMgr.getLogFilePath();
        req.mAppKey = mProtoMgr.getAppKey();
        req.lcid = Locale.getDefault().getISO3Language();

        // The device id is copied only when the telephony service returns one; otherwise req.imei
        // keeps its default.
        String deviceid = tm.getDeviceId();
        if (deviceid != null) {
            req.imei = deviceid;
        }

        String macaddr = null;
        // If no Wi-Fi service or connection info is available, macaddr stays null and the request
        // keeps its default. If any exception is thrown, macaddr becomes an empty string, and that
        // empty string is still copied into the request.
        try {
            WifiManager wm = (WifiManager) mProtoMgr.getAppContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null && wm.getConnectionInfo() != null) {
                macaddr = wm.getConnectionInfo().getMacAddress();
                req.mWiFiSSid = wm.getConnectionInfo().getSSID().getBytes();
            }
        } catch (Exception ex) {
            macaddr = "";
        }

        if (macaddr != null) {
            req.macaddr = macaddr;
        }
        String phoneModel = Build.MODEL;
        if (phoneModel != null) {
            req.mphoneModel = phoneModel;
        }
        String sysVersion = android.os.Build.VERSION.RELEASE;
        if (sysVersion != null) {
            req.mSystemVer = sysVersion;
        }
        // When the manager gives no log path, one is built from the external storage root followed
        // by LogToES's path, stored as bytes.
        if (req.logFilePath == null) {
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String logPath = LogToES.getLogFilePath();
            if (sdcardPath != null && logPath != null)
                req.logFilePath = (sdcardPath + logPath).getBytes();
        }

        SparseArray<String> type2icon = mProtoMgr.getType2Icon();
        // Copies every type-to-icon entry, key by key, into the request's own map.
        for (int idx = 0; idx < type2icon.size(); idx++) {
            int type = type2icon.keyAt(idx);
            ((SparseArray) req.mType2Icon).put(type, type2icon.get(type));
        }

        YLog.info("YYSDK", "systemInit  DeviceId(IMEI)= " + req.imei +
                " IMSI MCC (Mobile Country Code)= " + req.mcc
                + " IMSI MNC (Mobile Network Code)= " + req.mnc +
                " terminalType=" + req.terminalType + " phone model= " + req.mphoneModel
                + " phone system ver=" + req.mSystemVer + " logFilePath=" + req.logFilePath +
                " mWifiSSid=" + (req.mWiFiSSid == null ? "null" : new String(req.mWiFiSSid)));
        // The return value of sendRequest is ignored.
        sendRequest(req);
    }

    @Override
    public byte[] getToken() {
        return UAuth.getTokenB("linkd");
    }

    @Override
    public void synServerTime(int servertime) {
        UAuth.synServerTime(servertime);
    }

    /**
     * Hashes the default-charset bytes of passwd with SHA-1 and returns 40 ASCII hex bytes, two
     * per digest byte, high nibble first. It returns null only when SHA-1 is unavailable, and a
     * null passwd throws.
     */
    public byte[] getPasswdSha1(String passwd) {
        byte[] hash = null;
        try {
            MessageDigest mDigest = null;
            mDigest = MessageDigest.getInstance("sha-1");

            int passwdLen = passwd.getBytes().length;
            byte[] passwdBytes = passwd.getBytes();
            // An empty password skips update, so the result is the SHA-1 of zero bytes.
            if (passwdLen > 0) {
                mDigest.update(passwdBytes, 0, passwdLen);
            }
            byte[] hashTmp = mDigest.digest();
            String res = "0123456789abcdef";
            byte[] buf = new byte[res.length()];
            buf = res.getBytes();
            hash = new byte[40];
            for (int i = 0; i < 20; i++) {
                // Example: a digest byte of 0xA7 gives bt 167. Shifting 167 right by 4 gives 10,
                // which maps to 'a', and 167 & 0xf gives 7, which maps to '7'. These are stored at
                // hash[2i] and hash[2i+1].
                int bt = hashTmp[i] & 0xff;
                byte highDigit = buf[bt >> 4];
                byte lowDigit = buf[bt & 0xf];
                hash[i * 2] = highDigit;
                hash[i * 2 + 1] = lowDigit;
            }
        } catch (NoSuchAlgorithmException ex) {
            YLog.error("YYSDK", "kelvin getPasswdSha1 exception");
            ex.printStackTrace();
            return null;
        }
        return hash;
    }
}
