/*
 * Maps each host name to the address that last answered for it. ConcurrentHashMap lets different
 * threads read and write it without a lock.
 */
package com.android.tiku.architect.net.dns;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * The address that last answered for each host: requests to that host start with it.
 */
public class DnsCache {
    private final Map<String, String> hostIps = new ConcurrentHashMap<>();

    public String getIp(String host) {
        // A null host returns null without reaching the map, which rejects null keys.
        return host == null ? null : hostIps.get(host);
    }

    public void putIp(String host, String ip) {
        // ConcurrentHashMap rejects null keys and values, so a pair with a null is dropped without
        // notice. A second put for the same host replaces the earlier address.
        if (host != null && ip != null) {
            hostIps.put(host, ip);
        }
    }

    /**
     * Same as getIp, and put below is the same as putIp.
     */
    public String get(String host) {
        return getIp(host);
    }

    public void put(String host, String ip) {
        putIp(host, ip);
    }
}
