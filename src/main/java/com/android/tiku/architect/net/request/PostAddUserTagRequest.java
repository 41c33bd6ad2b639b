/*
 * Builds a POST that adds a tag for the user, carrying a caller-supplied token, the tag text and
 * type, and a start and end time.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PostAddUserTagRequest extends BaseEduRequest {

    private final String token, tag, tagType;
    /**
     * Times are longs sent as decimal text; their unit is whatever the caller uses, since nothing
     * here converts them.
     */
    private final long startTime, endTime;

    public PostAddUserTagRequest(String token, String tag, String tagType, long startTime,
                                 long endTime) {
        this.token = token;
        this.tag = tag;
        this.tagType = tagType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getAddUserTagUrl();
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    /**
     * After the base entries the order is token, tag, type, start_time, end_time; tagType goes out
     * under the name type.
     */
    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> postParams = super.getParams();

        postParams.add(new BasicNameValuePair("zaltenex_token", token));
        postParams.add(new BasicNameValuePair("tag", tag));
        postParams.add(new BasicNameValuePair("type", tagType));
        postParams.add(new BasicNameValuePair("start_time", String.valueOf(startTime)));
        postParams.add(new BasicNameValuePair("end_time", String.valueOf(endTime)));

        return postParams;
    }
}
