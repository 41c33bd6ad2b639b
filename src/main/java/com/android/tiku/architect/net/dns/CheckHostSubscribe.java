/*
 * Observable source that probes one server IP. It puts the IP into a URL template, sends a GET
 * with an explicit Host header through the DnsHelper's OkHttpClient, and tests the body against a
 * regex. A match emits the IP and a miss emits an empty string, each followed by onCompleted. A
 * non-2xx response or any exception becomes onError without completion. The request runs
 * synchronously on the subscribing thread.
 */
package com.android.tiku.architect.net.dns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.android.tiku.architect.net.HttpConfig;

import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;

class CheckHostSubscribe implements Observable.OnSubscribe {

    final DnsHelper helper;
    final String urlTemplate;
    final String ip;
    final String hostHeader;
    final String pattern;

    CheckHostSubscribe(DnsHelper helper, String urlTemplate, String ip, String hostHeader,
                       String pattern) {
        this.helper = helper;
        this.urlTemplate = urlTemplate;
        this.ip = ip;
        this.hostHeader = hostHeader;
        this.pattern = pattern;
    }

    @Override public void call(Object o) {
        checkHost((Subscriber<? super String>) o);
    }

    public void checkHost(Subscriber<? super String> subscriber) {
        try {
            String url = urlTemplate.replace("@IP@", ip);
            Request request = new Request.Builder().header("Host", hostHeader).url(HttpConfig.serverUrl(url)).get().build();
            Response response = helper.httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                String bodyString = response.body().string();
                Pattern p = Pattern.compile(pattern);
                Matcher matcher = p.matcher(bodyString);
                // find() succeeds if the pattern occurs anywhere in the body, not only if it
                // matches the whole body.
                if (matcher.find()) {
                    subscriber.onNext(ip);
                } else {
                    subscriber.onNext("");
                }
                subscriber.onCompleted();
            } else {
                subscriber.onError(new NetworkException(response.code(), response.message()));
            }
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
