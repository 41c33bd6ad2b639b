/*
 * Static HTTP settings that the request and callback classes read. serverUrl lets the tiku.server
 * system property send every request built by BaseEduRequest to another host. HeaderBuilder and
 * BaseEduRequest.getHeaders both start from defaultConfig.newHeadersBuilder(), which here returns
 * an empty builder, so a change there changes every request's headers.
 */
package com.android.tiku.architect.net;

import java.io.File;

import okhttp3.Headers;
import okhttp3.HttpUrl;

/**
 * Settings shared by the HTTP layer: the response cache folder, the status codes the callbacks
 * treat as "no data", the default headers and the one server setting.
 */
public class HttpConfig {

    /**
     * The system property naming the server, a base URL such as http://127.0.0.1:18080. When set,
     * every request goes to its scheme, host and port, keeping its own path and query.
     */
    public static final String SERVER_PROPERTY = "tiku.server";

    /** Folder of the 10 MB OkHttp response cache; HttpUtils.init puts it under the app's cache dir. */
    public static File cacheDir = new File(System.getProperty("java.io.tmpdir"), "http_cache");

    /** status.code values that mean the request worked but there is nothing to show. */
    public static final Integer[] EMPTY_DATA_CODES = {30001};

    /** [0]: the reply's data is empty; [1]: the reply could not be parsed. */
    public static final int[] ERROR_CODES = {30001, 100001};

    /**
     * Shared instance whose newHeadersBuilder seeds both HeaderBuilder and
     * BaseEduRequest.getHeaders.
     */
    public static final HttpConfig defaultConfig = new HttpConfig();

    public Headers.Builder newHeadersBuilder() {
        return new Headers.Builder();
    }

    /**
     * The url moved to the server that {@link #SERVER_PROPERTY} names, or the url itself when the
     * property is unset.
     */
    public static String serverUrl(String url) {
        // Read on every call, so setting or clearing the property takes effect on the next request
        // built.
        String server = System.getProperty(SERVER_PROPERTY);
        // An unset or empty property, or a null url, leaves the url as it is.
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        HttpUrl base = HttpUrl.parse(server);
        HttpUrl target = HttpUrl.parse(url);
        // HttpUrl.parse returns null for text that is not an http or https url, and the url is
        // then left as it was.
        if (base == null || target == null) {
            return url;
        }
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port())
                     .build().toString();
    }

    /**
     * Builds request headers one pair at a time, starting from the default ones.
     */
    public static class HeaderBuilder {
        /**
         * Taken from defaultConfig when the builder is made, so each HeaderBuilder has a builder
         * of its own.
         */
        private final Headers.Builder builder = defaultConfig.newHeadersBuilder();

        public static HeaderBuilder newBuilder() {
            return new HeaderBuilder();
        }

        public HeaderBuilder add(String name, String value) {
            // Headers.Builder.add keeps earlier values of the same name, so a name added twice is
            // sent twice.
            builder.add(name, value);
            return this;
        }

        public Headers build() {
            return builder.build();
        }
    }
}
