/*
 * Builds a GET for statistics on a set of questions, sending the current passport and the ids as
 * one comma-separated string.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;
import com.android.tiku.architect.utils.UserHelper;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetStatisticByQIdsRequest extends BaseEduRequest {

    private long[] questionIds;

    public GetStatisticByQIdsRequest(long[] questionIds) {
        this.questionIds = questionIds;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getStatisticByQIdsUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();

        // The passport is looked up on every getParams call, using the application instance as the
        // context.
        params.add(new BasicNameValuePair("zaltenex_token", UserHelper.getPassport(
                BaseApplication.getInstance())));
        params.add(new BasicNameValuePair("question_ids", joinQuestionIds()));

        return params;
    }

    /**
     * Joins with no trailing comma: {5, 7, 9} gives "5,7,9", a single id gives just that id, an
     * empty array gives "", and a null array throws NullPointerException.
     */
    private String joinQuestionIds() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < questionIds.length; i++) {
            builder.append(String.valueOf(questionIds[i]));
            if (i < questionIds.length - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }
}
