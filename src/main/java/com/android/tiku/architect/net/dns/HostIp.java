/*
 * Gson model of the HTTP-DNS reply. Each host lists its candidate addresses and a check that
 * proves an address answers.
 */
package com.android.tiku.architect.net.dns;

import java.util.List;

/**
 * The HTTP-DNS answer, parsed with Gson: for each host its addresses and how to check one,
 * e.g. {"mHosts":[{"host":"a.example","iplist":["1.2.3.4"],
 * "mCheckOpt":{"checkUrl":"http://@IP@/ping","checkVal":"ok"}}]}.
 */
public class HostIp {
    /**
     * Null when the reply has no mHosts key.
     */
    public List<HostEntity> mHosts;

    /**
     * checkedCount is transient, so Gson neither reads nor writes it, and it starts at 0 after
     * parsing.
     */
    public static class HostEntity {
        public String host;
        public List<String> iplist;
        public CheckOpt mCheckOpt;
        /** How many of iplist DnsService has checked so far; never in the JSON. */
        public transient int checkedCount;
    }

    public static class CheckOpt {
        /** The url to fetch from an address, @IP@ standing for the address. */
        public String checkUrl;
        /** A regular expression the fetched body must match. */
        public String checkVal;
    }
}
