/*
 * Reads a response body as a string on the thread that delivers the response, then hands it to
 * onStr on the handler's thread. A null response, an empty body or a read error goes to
 * onResponseFailure with code 0. Subclasses implement onStr and may override beforePostToUIThread.
 */
package com.android.tiku.pharmacist.net.callback;

import android.os.Handler;

import com.android.tiku.pharmacist.utils.StringUtils;
import com.squareup.okhttp.Response;

import java.io.IOException;

public abstract class BaseStringCallback extends BaseCallback{
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this callback, so
     * onStr runs on that thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onResponseFailure(Response response, int yyCode) {
        super.onResponseFailure(response, yyCode);
    }

    @Override
    public void onResponseSuccessful(Response response) {
        if (response == null) {
            onResponseFailure(response, 0);
        } else {
            try {
                String responseBody;
                // Reads the whole body into memory; an IOException here goes to the catch block
                // below.
                responseBody = response.body().string();
                if (StringUtils.isEmpty(responseBody)) {
                    onResponseFailure(response, 0);
                } else {
                    // before post
                    final String finalStr = responseBody;
                    // Runs synchronously on the delivering thread before onStr is queued.
                    beforePostToUIThread(finalStr);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onStr(finalStr);
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
                onResponseFailure(response, 0);
            }
        }
    }

    /**
     * Receives only a non-empty body.
     */
    public abstract void onStr(String str);

    public void beforePostToUIThread(String str){

    }
}
