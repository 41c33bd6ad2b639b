/*
 * Builds a GET request fetching papers by a single string of ids under "paper_ids", with no token
 * added, on top of the base class's parameters.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetPapersByPaperIdsRequest extends BaseEduRequest {

    private String mPaperIds;

    public GetPapersByPaperIdsRequest(String mPaperIds) {
        super();
        this.mPaperIds = mPaperIds;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getPapersByPaperIds();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        // A null mPaperIds still adds the pair, with a null value.
        params.add(new BasicNameValuePair("paper_ids", mPaperIds));
        return params;
    }
}
