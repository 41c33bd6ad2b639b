/*
 * Carries a failed response and its code to BaseJsonUICallback.deliverFailure when the Handler
 * runs it.
 */
package com.android.tiku.architect.net.callback;

import okhttp3.Response;

class DeliverFailureRunnable implements Runnable {
    final Response response;
    final int code;
    final BaseJsonUICallback callback;

    DeliverFailureRunnable(BaseJsonUICallback callback, Response response, int code) {
        this.callback = callback;
        this.response = response;
        this.code = code;
    }

    @Override
    public void run() {
        callback.deliverFailure(response, code);
    }
}
