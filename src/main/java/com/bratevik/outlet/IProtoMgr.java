/*
 * Public entry point to the protocol SDK: a lazily created singleton that owns one ProtoMgrImpl
 * and forwards every call to it. All the byte-array init overloads end in the same seven-argument
 * impl init and fill any missing token, scheme or login info with null, 0 or null. The AppInfo
 * overload uses a separate impl init instead. The module getters return whatever the impl
 * currently holds.
 */
package com.bratevik.outlet;

import android.content.Context;

import com.bratevik.protomgr.ProtoMgrImpl;
import com.bratevik.report.IReport;

public class IProtoMgr {

    /**
     * Created on the first instance() call. After release, the next call builds a new object with
     * a new ProtoMgrImpl.
     */
    private static IProtoMgr mInstance = null;
    private ProtoMgrImpl mProtoMgrImpl = null;

    public static IProtoMgr instance() {
        if (mInstance == null)
            mInstance = new IProtoMgr();
        return mInstance;
    }

    public static void release() {
        // This only drops the reference and does not call deInit, so call deInit first if the impl
        // must be shut down.
        mInstance = null;
    }


    private IProtoMgr() {
        // Each IProtoMgr owns exactly one ProtoMgrImpl, created here.
        mProtoMgrImpl = new ProtoMgrImpl();
    }

    /**
     * load module
     *
     * @param modId module id
     */
    public Boolean loadMod(int modId) {
        // Returns the impl's loadMod result for modId unchanged.
        return mProtoMgrImpl.loadMod(modId);
    }

    /**
     * @return ILogin
     * @see ILogin
     */
    public ILogin getLogin() {
        return mProtoMgrImpl.getLogin();
    }

    /**
     * @return ISession
     * @see ISession
     */
    public ISession getSess() {
        return mProtoMgrImpl.getSess();
    }

    /**
     * @return IReport
     * @see IReport
     */
    public IReport getReport() {
        return mProtoMgrImpl.getReport();
    }

    public IMediaVideo getMedia() {
        return mProtoMgrImpl.getMedia();
    }

    /**
     * @return ISvc
     * @see ISvc
     */
    public ISvc getSvc() {
        return mProtoMgrImpl.getSvc();
    }

    /**
     * init without cliAppToken, linkdUriScheme and login info
     *
     * @param context     not null
     * @param appId
     * @param servDomain  server domain
     * @param servPort    server port
     */
    public void init(Context context, byte[] appId, byte[] servDomain, int servPort) {
        // Same as the seven-argument init with cliAppToken null, linkdUriScheme 0 and loginfo
        // null.
        mProtoMgrImpl.init(context, appId, servDomain, servPort, null, 0, null);
    }

    /**
     * init without linkdUriScheme and login info
     *
     * @param context     not null
     * @param appId
     * @param servDomain  server domain
     * @param servPort    server port
     * @param cliAppToken
     */
    public void init(Context context, byte[] appId, byte[] servDomain, int servPort, byte[] cliAppToken) {
        // Same as the seven-argument init with linkdUriScheme 0 and loginfo null.
        mProtoMgrImpl.init(context, appId, servDomain, servPort, cliAppToken, 0, null);
    }

    /**
     * init without login info
     *
     * @param context        not null
     * @param appId
     * @param servDomain
     * @param servPort
     * @param cliAppToken
     * @param linkdUriScheme
     */
    public void init(Context context, byte[] appId, byte[] servDomain, int servPort, byte[] cliAppToken, long linkdUriScheme) {
        // Same as the seven-argument init with loginfo null.
        mProtoMgrImpl.init(context, appId, servDomain, servPort, cliAppToken, linkdUriScheme, null);
    }

    /**
     * init with login info
     *
     * @param context        not null
     * @param appId
     * @param servDomain
     * @param servPort
     * @param cliAppToken
     * @param linkdUriScheme
     * @param loginfo
     */
    public void init(Context context, byte[] appId, byte[] servDomain, int servPort, byte[] cliAppToken, long linkdUriScheme, SDKParam.LoginInfo loginfo) {
        // Every byte-array overload ends in this impl call.
        mProtoMgrImpl.init(context, appId, servDomain, servPort, cliAppToken, linkdUriScheme, loginfo);
    }

    /**
     * init with app info and login info
     *
     * @param context not null
     * @param appinfo
     * @param loginfo
     */
    public void init(Context context, SDKParam.AppInfo appinfo, SDKParam.LoginInfo loginfo) {
        // Uses the impl's AppInfo-based init rather than the byte-array one.
        mProtoMgrImpl.init(context, appinfo, loginfo);
    }


    /**
     * uninit
     */
    public void deInit() {
        // Shuts down through the impl, but the singleton stays referenced until release is called.
        mProtoMgrImpl.deInit();
    }
}
