package com.zaltenex.edusdk;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Part of the stand-in for the native "edusdk" library: calls a service's private callback methods by
 * name, as the native code does through JNI.
 */
final class NativeCallbacks {

    private NativeCallbacks() {
    }

    static void call(Object owner, String name, Object... args) {
        for (Method method : owner.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                try {
                    method.invoke(owner, args);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
                }
                return;
            }
        }
        throw new IllegalArgumentException("no callback " + name);
    }
}
