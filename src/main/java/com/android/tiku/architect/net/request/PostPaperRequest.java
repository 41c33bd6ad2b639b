/*
 * Builds a POST that submits answers for a paper. The constructor stores the ids, paper type,
 * times and JSON answer text; getParams turns them into text and adds the current passport, with
 * is_submit always 1.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;
import com.android.tiku.architect.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PostPaperRequest extends BaseEduRequest {

    private long boxId;
    private long techId;
    private long paperId;
    private int paperType;
    private long startTime;
    private long endTime;
    /**
     * Set to 1 by the only constructor and never changed, so every request of this type goes out
     * with is_submit "1".
     */
    private int isSubmit;
    private String jsonAnswerList;

    public PostPaperRequest(long boxId, long techId, long paperId, int paperType, long startTime,
                            long endTime, String jsonAnswerList) {
        this.boxId = boxId;
        this.techId = techId;
        this.paperId = paperId;
        this.paperType = paperType;
        this.startTime = startTime;
        this.endTime = endTime;
        isSubmit = 1;
        this.jsonAnswerList = jsonAnswerList;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getPostPaperUrl();
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        // Starts empty instead of from super.getParams(), so only the nine pairs added below are
        // posted.
        List<BasicNameValuePair> postParams = new ArrayList<>();

        postParams.add(new BasicNameValuePair("zaltenex_token",
                UserHelper.getPassport(BaseApplication.getInstance())));
        postParams.add(new BasicNameValuePair("box_id", String.valueOf(boxId)));
        postParams.add(new BasicNameValuePair("tech_id", String.valueOf(techId)));
        postParams.add(new BasicNameValuePair("paper_id", String.valueOf(paperId)));
        // paperType is an int, e.g. 2 becomes "2"; the long ids and times are converted to decimal
        // text the same way.
        postParams.add(new BasicNameValuePair("paper_type", String.valueOf(paperType)));
        postParams.add(new BasicNameValuePair("start_time", String.valueOf(startTime)));
        postParams.add(new BasicNameValuePair("end_time", String.valueOf(endTime)));
        postParams.add(new BasicNameValuePair("is_submit", String.valueOf(isSubmit)));
        // A null jsonAnswerList becomes the text "null" through String.valueOf.
        postParams.add(
                new BasicNameValuePair("json_answer_list", String.valueOf(jsonAnswerList)));

        return postParams;
    }
}
