/*
 * Sends service requests and delivers the module's events to watchers added with watch and removed
 * with revoke.
 */
package com.bratevik.outlet;

import com.bratevik.base.IWatcher;
import com.bratevik.base.ProtoReq;

/**
 * The service module of the signalling SDK: subscribed service types and their data.
 */
public interface ISvc {
    int sendRequest(ProtoReq req);

    void watch(IWatcher watcher);

    void revoke(IWatcher watcher);
}
