/*
 * Routes Android messages to annotated methods by reflection. The constructor scans the runtime
 * class and its superclasses below YYHandler once and records one method per message code.
 * handleMessage then looks up msg.what, spreads an Object[] payload as the call's arguments and
 * invokes the method on the looper's thread. Codes with no registered method fall back to
 * Handler's default handling.
 */
package com.yy.mobile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A Handler whose methods marked @MessageHandler(message = what) receive the messages of that code
 * (YYHandlerMgr.notify2UIThread): the message's object array is passed as the method's arguments.
 */
public class YYHandler extends Handler {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        int message();
    }

    private final Map<Integer, Method> handlers = new HashMap<>();

    public YYHandler(Looper looper) {
        super(looper);
        // Because getClass() is used, an anonymous subclass is scanned too. Subclasses are scanned
        // before superclasses, so for a duplicate code the most derived declaration wins. Methods
        // declared by YYHandler itself or by Handler are never scanned.
        for (Class<?> cls = getClass(); cls != YYHandler.class && cls != null; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                MessageHandler mark = method.getAnnotation(MessageHandler.class);
                if (mark != null && !handlers.containsKey(mark.message())) {
                    // Lets private methods and methods of anonymous classes be invoked without an
                    // access error.
                    method.setAccessible(true);
                    handlers.put(mark.message(), method);
                }
            }
        }
    }

    public boolean canHandleMessage(int what) {
        return handlers.containsKey(what);
    }

    @Override
    public void handleMessage(Message msg) {
        Method method = handlers.get(msg.what);
        if (method == null) {
            super.handleMessage(msg);
            return;
        }
        // Any payload that is not an Object[], including null, becomes an empty argument list,
        // which matches only a no-argument method. For example, a String obj sent to a
        // one-parameter method fails with IllegalArgumentException and is rethrown as
        // IllegalStateException.
        Object[] args = msg.obj instanceof Object[] ? (Object[]) msg.obj : new Object[0];
        try {
            method.invoke(this, args);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new IllegalStateException("cannot deliver message " + msg.what + " to " + method, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // Unchecked failures from the handler method are rethrown as they are, so the looper
            // sees the original exception; checked ones are wrapped in IllegalStateException.
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
