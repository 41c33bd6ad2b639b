/*
 * Base OkHttp Callback. OkHttp calls onResponse or onFailure, and onResponse sends 2xx replies to
 * the abstract onResponseSuccessful and every other reply to onResponseFailure with its HTTP code.
 * The default failure handlers only log, so subclasses override them to report errors. mayRetry
 * exposes the retry switch to the sending code.
 */
package com.android.tiku.architect.net.callback;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp callback that splits a reply into a successful one (HTTP 2xx) and a failed one (any other
 * HTTP code).
 */
public abstract class BaseCallback implements Callback {

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // isSuccessful is true for codes 200 to 299, so a 304 or 404 goes to onResponseFailure.
        if (response.isSuccessful()) {
            onResponseSuccessful(response);
        } else {
            onResponseFailure(response, response.code());
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Transport failures such as no connection, a timeout or a cancel end here, and they are
        // only logged unless a subclass overrides this.
        Log.w(getClass().getSimpleName(), "request failed: " + call.request().url(), e);
    }

    public abstract void onResponseSuccessful(Response response);

    /**
     * Subclasses call this with their own codes as well. BaseJsonCallback, for example, passes a
     * status code or a HttpConfig.ERROR_CODES value here instead of an HTTP code.
     */
    public void onResponseFailure(Response response, int code) {
        Log.w(getClass().getSimpleName(), "response failed, code=" + code);
    }

    /**
     * Whether HttpUtils may send the request again through another address of its host when it
     * fails; a login or a payment says no.
     */
    protected boolean isRetryable() {
        return true;
    }

    /**
     * Final, so a subclass can change the decision only by overriding isRetryable.
     */
    public final boolean mayRetry() {
        return isRetryable();
    }
}
