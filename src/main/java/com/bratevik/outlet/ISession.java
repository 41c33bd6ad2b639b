/*
 * join takes the top and sub channel ids plus property bytes and context bytes; requests and
 * watchers work as in the other modules, through ISessWatcher.
 */
package com.bratevik.outlet;

import android.util.SparseArray;

import com.bratevik.base.ISessWatcher;
import com.bratevik.base.ProtoReq;

/**
 * The channel session of the signalling SDK: joining and leaving a channel and its requests.
 */
public interface ISession {
    void join(int topSid, int subSid, SparseArray<byte[]> props, byte[] context);

    void leave();

    int sendRequest(ProtoReq req);

    void watch(ISessWatcher watcher);

    void revoke(ISessWatcher watcher);
}
