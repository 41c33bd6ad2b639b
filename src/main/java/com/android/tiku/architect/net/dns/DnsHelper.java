/*
 * Provides Rx Observables for probing server IPs and for asking a rotating set of DNS servers for
 * host data. It also holds the OkHttpClient the subscribe classes use and an MD5 hex helper for
 * request signing. nextServerIp is the shared state: each HostIpSubscribe subscription advances
 * it, so retries move to another server.
 */
package com.android.tiku.architect.net.dns;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import okhttp3.OkHttpClient;

import rx.Observable;

public class DnsHelper {

	OkHttpClient httpClient;

	public DnsHelper(OkHttpClient httpClient) {
		this.httpClient = httpClient;
		// The rotation starts at a random offset from 0 to 99; nextServerIp reduces it modulo the
		// array length before first use.
		ipIndex = new Random().nextInt(100);
	}

	/**
	 * 检查域名对应的IP是否正常提供服务
	 * 
	 * @param hostHeader
	 *            HTTP请求Header的Host
	 * @param ip
	 *            服务器Ip地址
	 * @param urlTemplate
	 *            请求的URL模板 IP会替换我格式字符串中的 @IP@ 字符串
	 * @param pattern
	 *            返回的字符串校验 正则表达式
	 * @return Observable<String>
	 */
	public Observable<String> check(String hostHeader, String ip,
			String urlTemplate, String pattern) {
		return Observable.create(new CheckHostSubscribe(this, urlTemplate, ip,
				hostHeader, pattern));
	}

	private static final String[] serverIps = { "203.0.113.10",
			"203.0.113.11", "203.0.113.12", "203.0.113.13" };
	private int ipIndex = 0;

	String nextServerIp() {
		// The index is incremented and then wrapped; for example, 41 becomes 42 % 4 = 2, giving
		// the third address. Results then cycle through indices 0 to 3, and the method is not
		// synchronized.
		ipIndex = ++ipIndex % serverIps.length;
		return serverIps[ipIndex];
	}

	public Observable<HostIp> resolveHostIp(String host, String appId,
			String... ips) {
		// retry(3) allows up to four attempts in total, and each resubscription calls nextServerIp
		// again, so each attempt goes to the next server in rotation.
		return Observable.create(
				new HostIpSubscribe(this, ips, host, appId)).retry(
				serverIps.length - 1);
	}


	/**
	 * Returns null if MD5 is unavailable; getBytes() uses the platform default charset.
	 */
	public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes());
		} catch (NoSuchAlgorithmException e) {
			return null;
		}

		return toHexString(hash);
	}

	private static String toHexString(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (byte b : bytes) {
			int i = b & 0xFF;
			// Pads values below 16 so that every byte gives exactly two hex digits; for example,
			// 0x0A becomes "0a" and not "a".
			if (i < 0x10) sb.append('0');
			sb.append(Integer.toHexString(i));
		}
		return sb.toString();
	}
}
