/*
 * Adds the module and event type that identify an incoming packet; subclasses read their own
 * fields in unmarshall.
 */
package com.bratevik.base;

/**
 * An event from the signalling SDK, read from its marshalled body; the module and event type pick the
 * class (YYHandlerMgr.onEvent).
 */
public abstract class ProtoEvent extends ProtoPacket {

    public abstract int modType();

    public abstract int eventType();
}
