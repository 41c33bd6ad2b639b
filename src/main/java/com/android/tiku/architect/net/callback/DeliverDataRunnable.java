/*
 * Posted by BaseJsonUICallback.postDataToUI so that the parsed data reaches deliverData on the
 * Handler's thread.
 */
package com.android.tiku.architect.net.callback;

class DeliverDataRunnable implements Runnable {
    final Object data;
    final BaseJsonUICallback callback;

    DeliverDataRunnable(BaseJsonUICallback callback, Object data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        callback.deliverData(data);
    }
}
