/*
 * Builds a paged GET request for a paper list from a caller-filled map; the map is kept by
 * reference and not read until getParams runs, so later changes to it show up in the request.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class GetPaperListRequest extends BaseEduRequest {

    private Map<String, String> request;

    public GetPaperListRequest(Map<String, String> request) {
        this.request = request;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getPaperListUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        // The map key "token" and "boxId" differ from the wire names "zaltenex_token" and "box_id".
        params.add(new BasicNameValuePair("zaltenex_token", request.get("token")));
        params.add(new BasicNameValuePair("box_id", request.get("boxId")));
        params.add(new BasicNameValuePair("paper_type", request.get("paper_type")));
        // from and rows are sent as the map's strings unchanged; a key missing from the map yields
        // a null value rather than an error at this point.
        params.add(new BasicNameValuePair("from", request.get("from")));
        params.add(new BasicNameValuePair("rows", request.get("rows")));
        return params;
    }
}
