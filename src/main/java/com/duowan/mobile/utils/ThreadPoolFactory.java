/*
 * Every call creates a new cached pool, and shutting it down is up to the caller.
 */
package com.duowan.mobile.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolFactory {

    public static ExecutorService getCachedThreadPool() {
        return Executors.newCachedThreadPool();
    }
}
