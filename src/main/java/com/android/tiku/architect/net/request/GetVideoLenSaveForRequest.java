/*
 * Builds a GET that records a video viewing length for a lesson, sending a caller-supplied token,
 * the lesson id, the length and the video type.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetVideoLenSaveForRequest extends BaseEduRequest {

    private String token;
    private String lessonId;
    private int length;
    private int videoType;

    public GetVideoLenSaveForRequest(String token, String lessonId, int length, int videoType) {
        this.token = token;
        this.lessonId = lessonId;
        this.length = length;
        this.videoType = videoType;
    }

    @Override
    public String getUrl() {
        return "https://kjapi.learnhub.example/mobile/v2/videolog/save";
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    /**
     * The two ints become decimal text, e.g. length 300 and videoType 1 give len "300" and type
     * "1"; the token comes from the caller here, not from UserHelper.
     */
    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();

        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("lid", lessonId));
        params.add(new BasicNameValuePair("len", String.valueOf(length)));
        params.add(new BasicNameValuePair("type", String.valueOf(videoType)));

        return params;
    }
}
