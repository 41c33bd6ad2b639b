/*
 * Turns raw login-module bytes into typed events for LoginImpl.
 */
package com.bratevik.login;

import com.bratevik.base.ProtoEvent;
import com.bratevik.outlet.LoginEvent;

/**
 * Reads the login module's events from the SDK's bytes: the event type picks the LoginEvent class
 * (by its TYPE), which reads the body; the event then goes to LoginImpl's watchers. Unknown types are
 * dropped.
 */
public class LoginEventHandler {
    private final LoginImpl mLogin;

    public LoginEventHandler(LoginImpl login) {
        mLogin = login;
    }

    public void onEvent(int cid, int mcid, byte[] bytes) {
        // Scans LoginEvent's public nested classes on every call and skips non-events and the
        // abstract base. The first concrete class whose public static TYPE equals mcid is built
        // with its no-argument constructor, filled from the bytes and sent.
        for (Class<?> cls : LoginEvent.class.getClasses()) {
            if (!ProtoEvent.class.isAssignableFrom(cls) || java.lang.reflect.Modifier.isAbstract(cls.getModifiers())) {
                continue;
            }
            try {
                if (cls.getField("TYPE").getInt(null) == mcid) {
                    ProtoEvent evt = (ProtoEvent) cls.getDeclaredConstructor().newInstance();
                    evt.unmarshall(bytes);
                    mLogin.sendEvent(evt);
                    return;
                }
            } catch (ReflectiveOperationException e) {
                // A reflective failure, such as an event class without TYPE or without a
                // no-argument constructor, is rethrown as IllegalStateException naming the class.
                throw new IllegalStateException(cls.getName(), e);
            }
        }
    }
}
