/*
 * Sends a caller-built okhttp RequestBody unchanged as a POST to the crash feedback endpoint,
 * overriding getBody so the content comes from the caller rather than a parameter list.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.request.base.BaseEduRequest;

import okhttp3.RequestBody;

public class PostUploadCrashRequest extends BaseEduRequest {
    private final RequestBody body;

    public PostUploadCrashRequest(RequestBody body) {
        this.body = body;
    }

    @Override
    public String getUrl() {
        return "http://fb.crash-feedback.example/feedback.php";
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    protected RequestBody getBody() {
        return body;
    }
}
