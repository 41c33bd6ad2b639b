/*
 * Builds a GET request for one paper within a box, appending the token, box id and paper id to the
 * base parameters in that order.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetPapersRequest extends BaseEduRequest {
    private final String mBoxId;

    private final String mPaperId;

    private String mToken;

    /**
     * Constructor order is token, box id, paper id; all three are plain Strings, so the compiler
     * does not catch a swapped call.
     */
    public GetPapersRequest(String token, String boxId, String paperId) {
        super();
        this.mToken = token;
        this.mBoxId = boxId;
        this.mPaperId = paperId;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getPaperUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", mToken));
        params.add(new BasicNameValuePair("box_id", mBoxId));
        params.add(new BasicNameValuePair("paper_id", mPaperId));
        return params;
    }
}
