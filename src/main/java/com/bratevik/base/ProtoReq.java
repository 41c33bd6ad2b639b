/*
 * Each request names its module with modType and, if it needs to, its type with reqType, which
 * defaults to 0.
 */
package com.bratevik.base;

/**
 * A request sent to the signalling SDK: the module (login 0, session 1, service 4) and the request type
 * tell the receiver how to read the marshalled body.
 */
public abstract class ProtoReq extends ProtoPacket {

    public abstract int modType();

    /** 0 for a request type that names no body of its own. */
    public int reqType() {
        return 0;
    }
}
