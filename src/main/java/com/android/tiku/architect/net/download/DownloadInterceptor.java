/*
 * Swaps each response body for a ProgressResponseBody that reports byte counts to the given
 * Download, leaving the request and headers untouched.
 */
package com.android.tiku.architect.net.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 构建一个,使用代理ResponseBody的Response对象
 * 1.获取真sourceResponse
 * 2.用sourceResponse去创建(用到了构建者模式)新的Response(当中包括代理ResponseBody对象)
 * 3.返回新的Response
 */

public class DownloadInterceptor implements Interceptor {
    Download download;

    public DownloadInterceptor(Download download) {
        this.download = download;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        Response newResponse;
        // The real response must come back first; only its body is wrapped, so progress is counted
        // later as the caller reads.
        newResponse = chain.proceed(originRequest);
        newResponse = newResponse.newBuilder().body(new ProgressResponseBody(newResponse.body(), download)).build();/*替换为带进度回调的ResponseBody*/
        return newResponse;
    }
}
