/*
 * Builds a GET to a fixed address that sends a passport and a lesson-ids string, both supplied by
 * the caller rather than read from UserHelper.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetUserIntentionRequest extends BaseEduRequest {

    private final String passport, lessonIds;

    public GetUserIntentionRequest(String passport, String lessonIds) {
        this.passport = passport;
        this.lessonIds = lessonIds;
    }

    @Override
    public String getUrl() {
        return "https://api.learnhub.example/phpapi/userIntention";
    }

    /**
     * Appends to the base list; lessonIds is one preformatted string, so any separator between ids
     * is chosen by the caller.
     */
    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();

        params.add(new BasicNameValuePair("passport", passport));
        params.add(new BasicNameValuePair("lessonIds", lessonIds));

        return params;
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
