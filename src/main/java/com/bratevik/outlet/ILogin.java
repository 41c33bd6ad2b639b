/*
 * Requests go out through sendRequest, and results come back as events to the watchers added with
 * watch, until revoke removes them.
 */
package com.bratevik.outlet;

import com.bratevik.base.IWatcher;
import com.bratevik.base.ProtoReq;

/**
 * The login module of the signalling SDK.
 */
public interface ILogin {
    int sendRequest(ProtoReq req);

    void watch(IWatcher watcher);

    void revoke(IWatcher watcher);

    byte[] getPasswdSha1(String passwd);

    byte[] getToken();

    void synServerTime(int servertime);
}
