/*
 * Builds a POST that submits homework answers. The constructor fixes the box, tech and homework
 * ids, the start and end times and the answers as a JSON string; getParams adds the current
 * passport and turns every value into text.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;
import com.android.tiku.architect.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PostHomeworkRequest extends BaseEduRequest {

    private long boxId;
    private long techId;
    private long startTime;
    private long endTime;
    private long homeworkId;
    /**
     * Held as ready-made JSON text; nothing here parses or checks it.
     */
    private String jsonAnswerList;

    public PostHomeworkRequest(long boxId, long techId, long startTime, long endTime,
                               long homeworkId,
                               String jsonAnswerList) {
        this.boxId = boxId;
        this.techId = techId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.homeworkId = homeworkId;
        this.jsonAnswerList = jsonAnswerList;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getPostHomeworkUrl();
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        // Starts from a fresh list, so none of the base class's parameters are in this post,
        // unlike the requests that start from super.getParams().
        List<BasicNameValuePair> postParams = new ArrayList<>();

        // The token is the passport stored at the time getParams runs, not a value passed to the
        // constructor.
        postParams.add(new BasicNameValuePair("zaltenex_token",
                UserHelper.getPassport(BaseApplication.getInstance().getApplicationContext())));
        postParams.add(new BasicNameValuePair("box_id", String.valueOf(boxId)));
        postParams.add(new BasicNameValuePair("tech_id", String.valueOf(techId)));
        postParams.add(new BasicNameValuePair("start_time", String.valueOf(startTime)));
        postParams.add(new BasicNameValuePair("end_time", String.valueOf(endTime)));
        postParams.add(new BasicNameValuePair("homework_id", String.valueOf(homeworkId)));
        // String.valueOf turns a null answer list into the text "null" instead of leaving the
        // value null.
        postParams.add(
                new BasicNameValuePair("json_answer_list", String.valueOf(jsonAnswerList)));

        return postParams;
    }
}
