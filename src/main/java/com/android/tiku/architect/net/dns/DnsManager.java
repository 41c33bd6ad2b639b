/*
 * Process-wide singleton that caches candidate IPs per host. addIp appends to a host's list,
 * pollIp hands out and removes the first IP, and peekIp returns the first IP without removing it.
 * When a host has no cached IPs and init has supplied a context, the lookup starts DnsService with
 * a check-host action for that host and returns null. Cache access is synchronized on the
 * instance. The DnsCache is only created and exposed here.
 */
package com.android.tiku.architect.net.dns;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能DNS管理器
 */
public class DnsManager {

	private Context context;
	/**
	 * Lists keep insertion order, so duplicates added through addIp stay and are handed out again.
	 */
	private Map<String, List<String>> ipCache = new HashMap<String, List<String>>(0);
	private DnsCache dnsCache = new DnsCache();

	private static DnsManager instance = new DnsManager();

	public static DnsManager getInstance() {
		return instance;
	}

	private DnsManager() {
	}

	public void init(Context context) {
		// Until this is called, lookups on uncached hosts return null without starting any check.
		this.context = context;
	}

	public synchronized void addIp(String host, String ip) {
		if (ipCache.containsKey(host)) {
			ipCache.get(host).add(ip);
		} else {
			List<String> list = new ArrayList<String>(1);
			list.add(ip);
			ipCache.put(host, list);
		}
	}

	public synchronized String pollIp(String host) {
		String ip = null;
		if (ipCache.containsKey(host)) {
			List<String> list = ipCache.get(host);
			if(list == null || list.isEmpty()) {//可以启动检测了
				if (context != null) {
					startDnsCheck(host);
				}
			}else{
				// Each polled IP is consumed, so repeated polls drain the list and, once it is
				// empty, trigger a new check.
				ip = ipCache.get(host).remove(0);
			}
		} else {
			//可以启动检测了
			if (context != null) {
				startDnsCheck(host);
			}
		}
		return ip;
	}

	public synchronized String peekIp(String host) {
		String ip = null;
		if (ipCache.containsKey(host)) {
			List<String> list = ipCache.get(host);
			if(list == null || list.isEmpty()) {//可以启动检测了
				if (context != null) {
					startDnsCheck(host);
				}
			}else{
				ip = ipCache.get(host).get(0);
			}
		} else {
			//可以启动检测了
			if (context != null) {
				startDnsCheck(host);
			}
		}
		return ip;
	}

	/**
	 * Delegates to peekIp, so this lookup never consumes the cached IP.
	 */
	public String getIpByHost(String host) {
		return peekIp(host);
	}

	private void startDnsCheck(String host){
		Intent intent = new Intent(context, DnsService.class);
		intent.setAction("com.zaltenex.android.ACTION_CHECK_HOST");
		intent.putExtra("extra_host", host);
		context.startService(intent);
	}

	public DnsCache getDnsCache() {
		return dnsCache;
	}
}
