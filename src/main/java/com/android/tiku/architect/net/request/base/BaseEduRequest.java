/*
 * A subclass overrides getUrl and getMethod and usually extends getParams, and buildRequest calls
 * all three each time it builds. _t is read from the clock on each call, so two builds in
 * different seconds differ. build, withTag and setEnvironmentTag all do the same as buildRequest.
 */
package com.android.tiku.architect.net.request.base;

import com.android.tiku.architect.net.HttpConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Base of every request class: a subclass names its url, its method and its params (most add
 * theirs to the base params, with the user's passport as zaltenex_token), and this turns them into
 * an OkHttp request carrying the caller's tag, so that HttpUtils.cancelRequests can find it.
 * GET and DELETE send the params in the query, POST and PUT as a form body.
 */
public abstract class BaseEduRequest {

    public abstract String getUrl();

    public abstract String getMethod();

    /**
     * The params every request sends: the platform (1 = Android) and the time in seconds.
     */
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("_os", "1"));
        // Milliseconds divided by 1000 and truncated, so 12345678 ms gives "12345".
        params.add(new BasicNameValuePair("_t", String.valueOf(System.currentTimeMillis() / 1000)));
        return params;
    }

    public Headers getHeaders() {
        // Empty unless newHeadersBuilder adds defaults. A subclass overrides this to add its own
        // headers.
        return HttpConfig.defaultConfig.newHeadersBuilder().build();
    }

    /**
     * The body of a POST or PUT: the params as a url-encoded form.
     */
    protected RequestBody getBody() {
        FormBody.Builder builder = new FormBody.Builder();
        List<BasicNameValuePair> params = getParams();
        if (params != null) {
            for (BasicNameValuePair pair : params) {
                // Pairs with a null value are left out of the form, since FormBody.Builder.add
                // rejects null.
                if (pair.getValue() != null) {
                    builder.add(pair.getName(), pair.getValue());
                }
            }
        }
        return builder.build();
    }

    /**
     * The OkHttp request, tagged with tag and sent to the server the tiku.server setting names
     * when it is set.
     */
    public Request buildRequest(Object tag) {
        // Goes through serverUrl first, so the tiku.server property redirects the requests of
        // every subclass.
        String url = HttpConfig.serverUrl(getUrl());
        Headers headers = getHeaders();
        // The tag lets callers find and cancel this request later.
        Request.Builder builder = new Request.Builder().tag(tag);
        if (headers != null) {
            builder.headers(headers);
        }
        // The method text is upper-cased, so "post" works too, and a null method means GET.
        String method = getMethod() == null ? "GET" : getMethod().toUpperCase();
        // OkHttp requires a body for POST and PUT and forbids one for GET. Every method other than
        // POST and PUT takes its params in the query and has no body.
        if ("POST".equals(method) || "PUT".equals(method)) {
            builder.url(url).method(method, getBody());
        } else {
            builder.url(appendParams(url, getParams())).method(method, null);
        }
        return builder.build();
    }

    public Request build(Object tag) {
        return buildRequest(tag);
    }

    public Request withTag(Object tag) {
        return buildRequest(tag);
    }

    public Request setEnvironmentTag(Object tag) {
        return buildRequest(tag);
    }

    /**
     * An array param as the server reads it, e.g. [1, 2].
     */
    public String formatArray(String... ss) {
        // Arrays.asList(...).toString() puts ", " between items and adds no quotes, so ("1","2")
        // gives "[1, 2]".
        return Arrays.asList(ss).toString();
    }

    private static String appendParams(String url, List<BasicNameValuePair> params) {
        // With no params the url is used as is, without a trailing "?".
        if (params == null || params.isEmpty()) {
            return url;
        }
        String query = URLEncodedUtils.format(params, "UTF-8");
        return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
    }
}
