/*
 * Runs BaseStringCallback.onStr with the already-read body text on the Handler's thread.
 */
package com.android.tiku.architect.net.callback;

class DeliverStringRunnable implements Runnable {
    final String text;
    final BaseStringCallback callback;

    DeliverStringRunnable(BaseStringCallback callback, String text) {
        this.callback = callback;
        this.text = text;
    }

    @Override
    public void run() {
        callback.onStr(text);
    }
}
