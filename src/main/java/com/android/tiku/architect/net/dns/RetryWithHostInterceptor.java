/*
 * Wraps a synchronous OkHttp request in an Rx Observable and retries it against alternative IPs
 * for the host. Before the first attempt, an IP from DnsManager's cache replaces the URL host, and
 * the name moves into the Host header. There are at most four attempts. A response below 500 is
 * emitted as a ResponseWrapper; a 5xx code or an I/O error other than an interrupt cancels the
 * call and retries against the next IP from DnsManager.pollIp while the network is connected.
 * Successful responses to IP-addressed requests store the host and IP in the cache. Failures reach
 * the subscriber as a NetException that holds the call and the underlying IOException.
 */
package com.android.tiku.architect.net.dns;

import android.text.TextUtils;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.connetion.NetUtils;
import com.android.tiku.architect.utils.local_log.LocalLog;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;

/**
 * 通过自定义的IP列表重新发起请求
 */

public class RetryWithHostInterceptor {
    /**
     * Carries the executed Call next to its Response for the subscriber.
     */
    public static class ResponseWrapper {
        public Call call;
        public Response response;

        public ResponseWrapper() {
        }
    }

    /**
     * Error emitted to the subscriber, holding the last Call and the IOException that ended the
     * attempts.
     */
    public static class NetException extends IOException {
        public Call call;
        public IOException cause;

        public NetException() {
        }
    }

    private static class RequestOnSubscribe implements Observable.OnSubscribe<ResponseWrapper> {
        private OkHttpClient client;
        private Request request;

        private RequestOnSubscribe(OkHttpClient client, Request request) {
            this.request = request;
            this.client = client;
        }

        @Override
        public void call(Subscriber<? super ResponseWrapper> subscriber) {
            LocalLog.logInfo(this, "-- 拦截到请求 \nurl is " + request.url());
            //先查看是否有可用ip
            request = applyCachedIp(request);
            Call call = null;
            // i runs from 0 to 3, so four attempts at most; retries require i < 3, so the last
            // attempt never swaps IPs.
            for (int i = 0; i <= 3; i++) {
                int retryTimes = i;
                try {
                    call = client.newCall(request);
                    Response response = call.execute();
                    // Any 2xx response is cached here before the code is checked.
                    if (response.isSuccessful()) {
                        LocalLog.logInfo(this, "-- 请求成功，重试次数：" + retryTimes + "\nurl is " + request.url());
                        cacheHostIp(response);
                    }
                    int code = response.code();
                    LocalLog.logInfo(this, "-- 状态码：" + code + "\n url is " + request.url());
                    // Only 5xx codes trigger a retry; 4xx and other codes are delivered as normal
                    // responses.
                    if (code >= 500) {
                        call.cancel();
                        //尝试用dns请求
                        if (i < 3 && retryRequest()) {
                            LocalLog.logInfo(this, "-- 重试 \nurl is " + request.url());
                            continue;
                        } else {
                            //啥都没有，只好失败
                            NetException error = new NetException();
                            error.call = call;
                            error.cause = new IOException("error code is " + code);
                            subscriber.onError(error);
                        }
                    } else {
                        ResponseWrapper wrapper = new ResponseWrapper();
                        wrapper.call = call;
                        wrapper.response = response;
                        subscriber.onNext(wrapper);
                        return;
                    }
                } catch (Exception ex) {
                    LocalLog.logException(this, "-- " + ex.getClass().getSimpleName() + " \nurl is " + request.url() + "\n重试次数：" + retryTimes, ex);
                    // UnknownHostException is itself an IOException; InterruptedIOException, which
                    // includes SocketTimeoutException, goes straight to the error path.
                    if (ex instanceof UnknownHostException || ex instanceof IOException) {
                        if (!(ex instanceof InterruptedIOException)) {
                            call.cancel();
                            if (i < 3 && retryRequest()) {
                                continue;
                            }
                        }
                    }
                    NetException error = new NetException();
                    error.call = call;
                    // Non-I/O exceptions are wrapped, so the cause is always an IOException.
                    error.cause = ex instanceof IOException ? (IOException) ex : new IOException(ex);
                    subscriber.onError(error);
                }
                // Every path that did not continue ends the loop here after signalling the
                // subscriber once.
                return;
            }
        }

        /**
         * Replaces the request field so the next loop iteration uses the rebuilt request; returns
         * false when offline or when no IP is left.
         */
        private boolean retryRequest() {
            if (isNetworkAvailable()) {
                Request dnsRequest = retryWithDnsIp(request);
                if (dnsRequest != null) {
                    request = dnsRequest;
                    return true;
                }
            }
            return false;
        }
    }

    public static Observable<ResponseWrapper> create(OkHttpClient client, Request request) {
        return Observable.create(new RequestOnSubscribe(client, request));
    }

    /**
     * 保存host和ip到dns缓存表中
     */
    private static void cacheHostIp(Response response) {
        if (null != response) {
            if (response.isSuccessful()) {
                //请求地址为ip且请求成功，那么保存host和ip
                String ip = response.request().url().host();
                if (StringUtils.isIpAddress(ip)) {
                    String host = response.request().header("Host");
                    DnsManager.getInstance().getDnsCache().putIp(host, ip);
                }
            }
        }
    }

    private static String lookupCachedIp(Request request) {
        String host = request.url().host();
        //判断是否为ip，如果是那么再拿host
        if (StringUtils.isIpAddress(host)) {
            host = request.header("Host");
        }
        if (StringUtils.isNullOrEmpty(host)) {
            return null;
        }
        return DnsManager.getInstance().getDnsCache().getIp(host);
    }

    private static Request retryWithDnsIp(Request request) {
        String url = request.url().host();
        String requestHost;
        //判断是否为ip，如果是那么再拿host
        if (StringUtils.isIpAddress(url)) {
            requestHost = request.header("Host");
        } else {
            requestHost = url;
        }
        // An empty result makes the caller stop retrying.
        String ip = DnsManager.getInstance().pollIp(requestHost);
        if (!TextUtils.isEmpty(ip)) {
            return rebuildRequest(ip, url, requestHost, request);
        }
        return null;
    }

    private static Request rebuildRequest(String ip, String url, String host, Request request) {
        //重置请求地址
        String resetUrl = request.url().toString().replace(url, ip);
        Request.Builder newBuilder = new Request.Builder();
        newBuilder
                .url(resetUrl)
                .method(request.method(), request.body())
                .headers(request.headers())
                .tag(request.tag())
                .removeHeader("Host")
                .header("Host", host);
        return newBuilder.build();
    }

    private static Request applyCachedIp(Request request) {
        String ip = lookupCachedIp(request);
        if (!StringUtils.isNullOrEmpty(ip)) {
            LocalLog.logInfo("RetryWithHostInterceptor", "-- get ip from dns cache ，url is " + request.url() + " . ip is " + ip);
            String url = request.url().host();
            // The URL host becomes the Host header of the rebuilt request.
            return rebuildRequest(ip, url, url, request);
        }
        return request;
    }

    private static boolean isNetworkAvailable() {
        // Retries against other IPs are pointless without a connection, so retryRequest gives up
        // here.
        if (!NetUtils.isConnected(BaseApplication.getInstance())) {
            LogUtils.log("RetryWithHostInterceptor", "网络未连接");
            return false;
        }
        return true;
    }
}
