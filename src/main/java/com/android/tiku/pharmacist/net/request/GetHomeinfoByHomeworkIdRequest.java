/*
 * Fetches a generated paper's details by homework id with a GET to a WebUrl address, adding the
 * token, homework_id and box_id to the base parameters.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 根据作业id获取随机试卷详情
 */
public class GetHomeinfoByHomeworkIdRequest extends BaseEduRequest {
    private String token;
    private String homeworkId;//作业ID
    private String boxId;

    /**
     * The argument order token, homework id, box id matches the order in which the pairs are later
     * added. All three are kept as strings and sent unchanged.
     */
    public GetHomeinfoByHomeworkIdRequest(String token, String homeworkId, String boxId) {
        this.token = token;
        this.homeworkId = homeworkId;
        this.boxId = boxId;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getHomeinfoByHomeworkId();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> ret = super.getParams();
        ret.add(new BasicNameValuePair("zaltenex_token", token));
        ret.add(new BasicNameValuePair("homework_id", homeworkId));
        ret.add(new BasicNameValuePair("box_id", boxId));
        return ret;
    }
}
