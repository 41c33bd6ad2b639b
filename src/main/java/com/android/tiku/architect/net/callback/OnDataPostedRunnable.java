/*
 * Runs BaseJsonUICallback.onDataPosted with the data posted through postDataAndCheck.
 */
package com.android.tiku.architect.net.callback;

class OnDataPostedRunnable implements Runnable {
    final Object data;
    final BaseJsonUICallback callback;

    OnDataPostedRunnable(BaseJsonUICallback callback, Object data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        callback.onDataPosted(data);
    }
}
