/*
 * Builds and holds the app's shared OkHttp clients and routes requests through them. init must run
 * first: it sets the cache directory, applies timeouts, a dispatcher limit and the given
 * interceptors, and builds mainClient. getClient throws before init, and the derived simple and
 * download clients copy mainClient's settings. Synchronous and asynchronous calls mostly go
 * through the observable from RetryWithHostInterceptor.create, which emits a ResponseWrapper or a
 * NetException. Other parts build GET/POST/PUT/DELETE requests carrying a tag, cancel calls by
 * that tag, and run several calls in parallel, merging each JSON reply's data by URL.
 */
package com.android.tiku.architect.net;

import android.content.Context;

import bolts.Continuation;
import bolts.Task;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseCallback;
import com.android.tiku.architect.net.dns.RetryWithHostInterceptor;
import com.android.tiku.architect.net.download.Download;
import com.android.tiku.architect.net.download.DownloadInterceptor;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.connetion.NetUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class HttpUtils {
    /**
     * Kept from init; the clients are built from it or from mainClient.newBuilder(), so they share
     * its dispatcher, cache and connection pool.
     */
    private static OkHttpClient.Builder clientBuilder;
    private static OkHttpClient mainClient;
    private static OkHttpClient plainClient;
    /**
     * Replaced on every createDownloadClient call, so it holds only the most recently built
     * download client.
     */
    private static OkHttpClient downloadClient;
    /**
     * Sixteen threads, the same as the dispatcher's request limit; retrying calls started by
     * enqueue run here.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(16);
    public static int requestCount = 0;

    /**
     * Creates the cache directory if it is missing and returns a 10485760-byte (10 MiB) cache, or
     * null when the directory can't be made or an exception is thrown. It reads
     * HttpConfig.cacheDir, so it must run after init sets that field.
     */
    private static Cache createCache() {
        try {
            if (HttpConfig.cacheDir.exists() || HttpConfig.cacheDir.mkdirs()) {
                return new Cache(HttpConfig.cacheDir, 10485760L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加载配置
     */
    public static void init(Context ctx, Interceptor... interceptors) {
        // Caps the calls in flight across all hosts at 16 for every client that shares this
        // dispatcher.
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(16);

        // A connect timeout of 5 seconds; read and write time out after 10 seconds each.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).dispatcher(
                dispatcher).writeTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS);

        HttpConfig.cacheDir = new File(ctx.getCacheDir(), "http_cache");
        Cache cache = createCache();
        // A null cache means the directory could not be used; the client is then built without a
        // cache instead of failing.
        if (cache != null) {
            builder.cache(cache);
        }

        // These are application interceptors, added in the order given; the simple and download
        // clients remove them again.
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }

        clientBuilder = builder;
        mainClient = clientBuilder.build();
    }

    /**
     * Throws a RuntimeException until init has built mainClient; getInstance and getHttpClient
     * delegate here.
     */
    public static OkHttpClient getClient() {
        if (mainClient == null) {
            throw new RuntimeException("OkClient null!");
        }

        return mainClient;
    }

    public static OkHttpClient getInstance() {
        return getClient();
    }

    public static OkHttpClient getHttpClient() {
        return getClient();
    }

    /**
     * 不带拦截器的客户端
     */
    public static OkHttpClient getSimpleClient() {
        // Built lazily once and then reused. Clearing builder.interceptors() removes only
        // application interceptors; network interceptors, the dispatcher and the cache stay shared
        // with mainClient. mainClient must already exist, or newBuilder fails.
        if (plainClient == null) {
            OkHttpClient.Builder builder = mainClient.newBuilder();
            builder.interceptors().clear();
            plainClient = builder.build();
        }

        return plainClient;
    }

    public static OkHttpClient createDownloadClient(Download download) {
        // Built for each call, so every download gets an interceptor made for its own Download.
        OkHttpClient.Builder builder = mainClient.newBuilder();
        // Clearing first leaves the DownloadInterceptor as the only application interceptor on
        // this client.
        builder.interceptors().clear();
        builder.addInterceptor(new DownloadInterceptor(download));
        downloadClient = builder.build();

        return downloadClient;
    }

    /**
     * Execute sync request
     */
    public static Response execute(Request request) throws IOException {
        // One-element holders, because the anonymous Subscriber can only capture final locals and
        // needs somewhere to store its result or error.
        final RetryWithHostInterceptor.ResponseWrapper wrapper = new RetryWithHostInterceptor.ResponseWrapper();
        final IOException[] failure = new IOException[1];
        // Runs on the calling thread; if the retry chain ends in onError, the error is thrown as an
        // IOException.
        RetryWithHostInterceptor.create(HttpUtils.getClient(), request).subscribeOn(
                Schedulers.immediate()).observeOn(Schedulers.immediate()).subscribe(
                new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A NetException carrying an IOException is unwrapped so callers see the
                        // original IOException; any other error is wrapped in a new IOException.
                        if (e instanceof RetryWithHostInterceptor.NetException
                                && ((RetryWithHostInterceptor.NetException) e).cause != null) {
                            failure[0] = ((RetryWithHostInterceptor.NetException) e).cause;
                        } else {
                            failure[0] = new IOException(e);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        copyResponse((RetryWithHostInterceptor.ResponseWrapper) o);
                    }

                    public void copyResponse(RetryWithHostInterceptor.ResponseWrapper origin) {
                        wrapper.response = origin.response;
                    }
                });
        // With the immediate schedulers the subscription has already ended here, so an error
        // recorded by onError is known before returning.
        if (failure[0] != null) {
            throw failure[0];
        }
        // Holds the last response passed to onNext; it stays null if the observable completes
        // without emitting and without an error.
        return wrapper.response;
    }

    /**
     * Execute async request
     */
    public static void enqueue(Request request, final Callback callback) {
        // A callback that may not be retried (a login, a payment) gets a single plain call.
        if (callback instanceof BaseCallback && !((BaseCallback) callback).mayRetry()) {
            // This bypasses RetryWithHostInterceptor, so OkHttp's dispatcher threads invoke the
            // callback directly.
            getClient().newCall(request).enqueue(callback);
            return;
        }
        // Retry-capable calls run on the 16-thread executor instead of blocking the caller.
        call(request, callback, Schedulers.from(executor));
    }

    /**
     * Execute sync request, the callback hearing of it on the calling thread
     */
    public static void execute(Request request, Callback callback) {
        call(request, callback, Schedulers.immediate());
    }

    private static void call(Request request, final Callback callback, Scheduler scheduler) {
        // Work runs on the given scheduler; only NetException errors reach the callback, any
        // other error type is dropped without a callback.
        RetryWithHostInterceptor.create(HttpUtils.getClient(), request).subscribeOn(
                scheduler).observeOn(Schedulers.trampoline()).subscribe(
                new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof RetryWithHostInterceptor.NetException) {
                            RetryWithHostInterceptor.NetException ne = (RetryWithHostInterceptor.NetException) e;
                            callback.onFailure(ne.call, ne.cause);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((RetryWithHostInterceptor.ResponseWrapper) o);
                    }

                    public void handleResponse(RetryWithHostInterceptor.ResponseWrapper origin) {
                        try {
                            // An IOException thrown by onResponse is turned into a NetException
                            // for the same call and passed to onError, so that callback also
                            // receives onFailure for a call whose response it was already given.
                            callback.onResponse(origin.call, origin.response);
                        } catch (IOException e) {
                            RetryWithHostInterceptor.NetException ne = new RetryWithHostInterceptor.NetException();
                            ne.cause = e;
                            ne.call = origin.call;
                            onError(ne);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 编码get请求的参数
     */
    public static String encodeParams(List<BasicNameValuePair> params) {
        // Form-encodes the pairs in UTF-8 and joins them with '&'; for example ("q","a b") and
        // ("n","1") become "q=a+b&n=1".
        return URLEncodedUtils.format(params, "UTF-8");
    }

    /**
     * 组装get请求的链接
     */
    public static String buildUrl(String url, List<BasicNameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(url).append("?");
        sb.append(HttpUtils.encodeParams(params));
        return sb.toString();
    }

    /**
     * 生成get请求
     */
    public static Request buildGetRequest(String url, Headers headers, Object tag) {
        // The tag set here is what cancelRequests matches against; headers replaces all headers on
        // the builder.
        return new Request.Builder().get()
                                    .headers(headers)
                                    .url(url)
                                    .tag(tag)
                                    .build();
    }

    /**
     * 生成post请求
     */
    public static Request buildPostRequest(String url, Headers headers, RequestBody body,
                                           Object tag) {
        return new Request.Builder().post(body)
                                    .headers(headers)
                                    .url(url)
                                    .tag(tag)
                                    .build();
    }

    /**
     * 生成put请求
     */
    public static Request buildPutRequest(String url, Headers headers, RequestBody body,
                                          Object tag) {
        return new Request.Builder().put(body)
                                    .headers(headers)
                                    .url(url)
                                    .tag(tag)
                                    .build();
    }

    /**
     * 生成delete请求
     */
    public static Request buildDeleteRequest(String url, Headers headers, Object tag) {
        return new Request.Builder().delete()
                                    .headers(headers)
                                    .url(url)
                                    .tag(tag)
                                    .build();
    }

    /**
     * 并发请求
     */
    public static void enqueuePair(final Context context, final IEnvironment env,
                                    final IBaseLoadHandler handler,
                                    final Callable<ParallerModel>... callables) {

        // Returns without calling anything when any argument is null, so the handler hears nothing
        // in that case.
        if (handler == null || env == null || context == null) return;

        // With no network, the handler gets DATA_NO_NET at once on the calling thread, and no
        // callable runs.
        if (!NetUtils.isNetConnected(context)) {
            handler.onDataFail(DataFailType.DATA_NO_NET);
            return;
        }

        // Moves the setup off the caller's thread; each callable is then started in parallel on
        // the bolts background executor.
        Task.BACKGROUND_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<Task<ParallerModel>> tasks = new ArrayList<>();

                for (Callable<ParallerModel> callable : callables) {
                    tasks.add(Task.callInBackground(callable));
                }

                // Waits for every task, then handles the merged list on the UI thread, so the
                // handler callbacks always reach it there. Any exception in that block, including
                // JSON parsing, ends in DATA_FAIL.
                Task.whenAllResult(tasks)
                    .continueWithTask(new Continuation<List<ParallerModel>, Task<Void>>() {
                        @Override
                        public Task<Void> then(Task<List<ParallerModel>> task) throws Exception {
                            Map<String, Object> parallerResponseMap = new HashMap<>();
                            try {
                                // Zero means no failure so far. Only a negative value reaches
                                // onDataFail, and that call always reports DATA_FAIL even when the
                                // value came from DATA_EMPTY; whether either code is negative is
                                // set in DataFailType.
                                int failCode = 0;
                                List<ParallerModel> models = task.getResult();
                                for (int i = 0; i < models.size(); i++) {
                                    ParallerModel parallerModel = models.get(i);
                                    // The first reply outside 200–299 stops the loop, so later
                                    // replies are not examined, and data already collected is not
                                    // delivered if failCode is negative.
                                    if (parallerModel.httpCode < 200 || parallerModel.httpCode >= 300) {
                                        failCode = DataFailType.DATA_FAIL.getCode();
                                        LogUtils.warn(this,
                                                      "Response task fail. url=" + parallerModel.url +
                                                              " code=" + parallerModel.httpCode);
                                        break;
                                    } else {
                                        String body = parallerModel.body;
                                        // preprocessResult cuts off anything before the {"status"
                                        // object so that JSONObject can parse the reply.
                                        JSONObject json = new JSONObject(preprocessResult(body));
                                        JSONObject statusJson = json.optJSONObject("status");
                                        // A reply with no status object makes statusJson null, and
                                        // a non-integer code fails the cast; both throw and end in
                                        // DATA_FAIL through the catch.
                                        int code = (Integer) statusJson.get("code");

                                        LogUtils.debug(this, "Response task successful. yyCode=" +
                                                code + ".\nbody=" + body);

                                        // On code 0, the data is stored keyed by the request URL,
                                        // so two callables with the same URL leave only the later
                                        // reply.
                                        if (code == 0) {
                                            Object o = json.opt("data");
                                            if (o instanceof JSONObject) {
                                                JSONObject data = (JSONObject) o;
                                                parallerResponseMap.put(parallerModel.url, data);
                                            } else if (o instanceof JSONArray) {
                                                JSONArray data = (JSONArray) o;
                                                parallerResponseMap.put(parallerModel.url, data);
                                            } else {
                                                // Data that is neither an object nor an array sets
                                                // the failure code but does not break, so later
                                                // replies are still parsed.
                                                failCode = DataFailType.DATA_FAIL.getCode();
                                                LogUtils.warn(this,
                                                              "Response data is string. url=" +
                                                                      parallerModel.url);
                                            }
                                        } else if (code == 30001) {
                                            failCode = DataFailType.DATA_EMPTY.getCode();
                                            LogUtils.warn(this,
                                                          "Response got no data. url=" +
                                                                  parallerModel.url +
                                                                  " yyCode=" + code);
                                            break;
                                        }
                                    }
                                }

                                if (failCode < 0) {
                                    handler.onDataFail(DataFailType.DATA_FAIL);
                                } else {
                                    // The map's values are JSONObject or JSONArray instances keyed
                                    // by URL.
                                    handler.onDataBack(parallerResponseMap);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.onDataFail(DataFailType.DATA_FAIL);
                            }
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
            }
        });
    }

    public static String readBody(String body) {
        return preprocessResult(body);
    }

    /**
     * 提取真正的json头
     */
    public static String preprocessResult(String body) {
        try {
            // The search is case-insensitive. For "xx{\"status\":…}", i is 2 and the first two
            // characters are dropped. When the marker is missing, i is -1, substring throws and
            // the body is returned unchanged; a null body also comes back as null.
            int i = body.toLowerCase().indexOf("{\"status\"");
            if (i != 0) {
                body = body.substring(i, body.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return body;
    }

    /**
     * 终止请求
     */
    public static void cancelRequests(OkHttpClient client, Object tag) {
        // A null tag cancels nothing.
        if (tag == null) return;
        // The lock is the Dispatcher class object, so it is shared by every client. Queued calls
        // are cancelled first, then running ones, and tags are compared with equals, so a distinct
        // but equal tag object also matches.
        synchronized (client.dispatcher().getClass()) {
            for (Call call : client.dispatcher().queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }

            for (Call call : client.dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }
}
