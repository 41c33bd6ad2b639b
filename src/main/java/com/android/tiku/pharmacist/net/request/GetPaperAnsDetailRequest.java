/*
 * Builds a GET request for the detail of one user answer record, limited to the given question
 * ids; the three constructor values are stored and only turned into parameters when getParams
 * appends them to the base list.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetPaperAnsDetailRequest extends BaseEduRequest {
    private final String mUserAnsId;
    private String mToken;
    private final String mQIds;

    /**
     * Argument order is token, answer id, question ids, unlike the field order; all three are
     * Strings, so swapping two of them still compiles.
     */
    public GetPaperAnsDetailRequest(String token, String userAnsId, String qIds) {
        mUserAnsId = userAnsId;
        mQIds = qIds;
        mToken = token;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getPaperAnsDetailUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", mToken));
        params.add(new BasicNameValuePair("user_answer_id", mUserAnsId));
        params.add(new BasicNameValuePair("question_ids", mQIds));
        return params;
    }
}
