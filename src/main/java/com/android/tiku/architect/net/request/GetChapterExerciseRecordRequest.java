/*
 * Asks a literal homework-record address for a window of the user's records in one box. It sends
 * the token, box id, from and rows as strings.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetChapterExerciseRecordRequest extends BaseEduRequest {
    private String token;
    private String boxId;
    private String from;
    private String rows;

    public GetChapterExerciseRecordRequest(String token, String boxId, String from, String rows) {
        this.token = token;
        this.boxId = boxId;
        this.from = from;
        this.rows = rows;
    }

    @Override
    public String getUrl() {
        // This is a literal address rather than a WebUrl getter.
        return "https://api.example/qbox_api/v1/record/get_user_homework_record";
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("box_id", boxId));
        // from and rows are passed through as strings, so the caller does any paging arithmetic
        // and formatting before building the request.
        params.add(new BasicNameValuePair("from", from));
        params.add(new BasicNameValuePair("rows", rows));
        return params;
    }
}
