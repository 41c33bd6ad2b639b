/*
 * Builds a GET for several questions of one box at once. getParams adds, after the base
 * parameters, the current user's passport, the box id and the question ids joined by
 * ExerciseDataConverter.joinIds.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.dataconverter.ExerciseDataConverter;
import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;
import com.android.tiku.architect.utils.UserHelper;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetQuestionByIdsRequest extends BaseEduRequest {

    private long boxId;
    /**
     * Holds the varargs array as passed, so if the caller hands in an existing array and changes
     * it later, the changed ids are what get sent.
     */
    private long[] questionIds;

    public GetQuestionByIdsRequest(long boxId, long... questionIds) {
        this.boxId = boxId;
        this.questionIds = questionIds;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getQuestionByIdsUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    /**
     * The passport is read from UserHelper each time getParams is called, not when the request is
     * built, so it reflects the user stored at that moment.
     */
    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(
                new BasicNameValuePair("zaltenex_token", UserHelper.getPassport(
                        BaseApplication.getInstance().getApplicationContext())));
        params.add(
                new BasicNameValuePair("boxId", String.valueOf(boxId)));
        params.add(
                new BasicNameValuePair("question_ids",
                        ExerciseDataConverter.joinIds(questionIds)));

        return params;
    }
}
