/*
 * Callback for the events of a joined channel session, registered through ISession.watch.
 */
package com.bratevik.base;

/**
 * Receives the events of a joined session.
 */
public interface ISessWatcher {
    void onEvent(ProtoEvent evt);
}
