/*
 * Kept at runtime and allowed only on methods, so the message number each listener method is
 * annotated with can be read by reflection.
 */
package com.duowan.mobile.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the listener methods that handle a numbered message (CallbackWrapper).
 */
public class EventNotifyCenter {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        int message();
    }
}
