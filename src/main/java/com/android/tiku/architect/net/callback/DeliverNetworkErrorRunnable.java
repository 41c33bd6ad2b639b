/*
 * Carries a network error to BaseJsonUICallback.deliverNetworkError on the Handler's thread;
 * call.request() is read only when the Runnable runs.
 */
package com.android.tiku.architect.net.callback;

import java.io.IOException;

import okhttp3.Call;

class DeliverNetworkErrorRunnable implements Runnable {
    final Call call;
    final IOException error;
    final BaseJsonUICallback callback;

    DeliverNetworkErrorRunnable(BaseJsonUICallback callback, Call call, IOException error) {
        this.callback = callback;
        this.call = call;
        this.error = error;
    }

    @Override
    public void run() {
        callback.deliverNetworkError(call.request(), error);
    }
}
