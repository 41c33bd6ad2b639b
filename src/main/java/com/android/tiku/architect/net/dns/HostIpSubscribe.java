/*
 * Observable source that fetches host-to-IP data from one of DnsHelper's servers. It builds a
 * signed host2allip request to port 8080 on the next rotated server and executes it synchronously.
 * A successful body is saved to DnsStorage; on a non-success response, the last saved JSON is
 * loaded instead. Non-empty JSON is parsed with Gson into HostIp and emitted, and thrown
 * exceptions become onError.
 */
package com.android.tiku.architect.net.dns;

import android.text.TextUtils;

import com.android.tiku.architect.net.HttpConfig;
import com.android.tiku.architect.storage.DnsStorage;
import com.android.tiku.architect.utils.StringUtils;
import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;

class HostIpSubscribe implements Observable.OnSubscribe {

    final DnsHelper helper;
    final String[] ips;
    final String host;
    final String appId;

    HostIpSubscribe(DnsHelper helper, String[] ips, String host, String appId) {
        this.helper = helper;
        this.ips = ips;
        this.host = host;
        this.appId = appId;
    }

    @Override public void call(Object o) {
        subscribeHostIp((Subscriber) o);
    }

    public void subscribeHostIp(Subscriber<? super HostIp> subscriber) {
        try {
            // Called once per subscription, so each retry from resolveHostIp targets a different
            // server.
            String serverIp = helper.nextServerIp();
            String p = TextUtils.join(",", ips);
            String t = String.valueOf(System.currentTimeMillis() / 1000);
            // The signature is the MD5 of the joined IPs, a '|', and Unix seconds; for example,
            // ips {"a","b"} at t "1000" give md5("a,b|1000"). The same t is sent as _t.
            String auth = DnsHelper.md5(p + "|" + t);

            HttpUrl httpUrl = new HttpUrl.Builder().scheme("http").host(serverIp).port(8080).addPathSegment("host2allip").addQueryParameter("_v", host).addQueryParameter("_t",
                    t).addQueryParameter("_appid", appId).addQueryParameter("_p", p).addQueryParameter("_auth", auth).build();

            Request request = new Request.Builder().url(HttpConfig.serverUrl(httpUrl.toString())).get().build();
            Response response = helper.httpClient.newCall(request).execute();
            String json;
            if (response.isSuccessful()) {
                json = response.body().string();
                // The body is stored before parsing, so later failed requests can fall back to it.
                DnsStorage.getInstance().saveJson(json);
            } else {
                // 请求失败时读取上次保存的结果
                json = DnsStorage.getInstance().getLatestJson();
                subscriber.onError(new NetworkException(response.code(), response.message()));
            }

            // A null or empty JSON string, whether from the network or from storage, ends in a
            // NetworkException that carries this response's code and message.
            if (StringUtils.isNullOrEmpty(json)) {
                subscriber.onError(new NetworkException(response.code(), response.message()));
            } else {
                HostIp hostIp = new Gson().fromJson(json, HostIp.class);
                subscriber.onNext(hostIp);
                subscriber.onCompleted();
            }
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
