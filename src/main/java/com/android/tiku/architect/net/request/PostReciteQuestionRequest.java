/*
 * Builds a GET query for recite questions. The constructor turns the category ids and the id list
 * into bracketed strings once. getParams then appends these, the object id and type, and the
 * current passport to the base parameters. The passport is read each time getParams runs, not at
 * construction.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;
import com.android.tiku.architect.utils.UserHelper;

import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PostReciteQuestionRequest extends BaseEduRequest {
    private String teachInfo;
    private int objId;
    private int objType;
    private String questionList;

    /**
     * Example: cid 12 and scid 34 give teachInfo "[12, 34]", and koclist [5, 7] gives questionList
     * "[5, 7]".
     */
    public PostReciteQuestionRequest(long cid, long scid, int objId, int objType, List<Long> koclist) {
        this.teachInfo = formatArray(String.valueOf(cid), String.valueOf(scid));
        this.objId = objId;
        this.objType = objType;
        this.questionList = formatIdList(koclist);
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getReciteQuestionUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        // Extends the base list so its default parameters are kept; adding to it requires the
        // returned list to accept additions.
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", UserHelper.getPassport(BaseApplication.getInstance())));
        params.add(new BasicNameValuePair("teach_info", teachInfo));
        params.add(new BasicNameValuePair("obj_id", String.valueOf(objId)));
        params.add(new BasicNameValuePair("obj_type", String.valueOf(objType)));
        params.add(new BasicNameValuePair("question_list", String.valueOf(questionList)));

        return params;
    }

    /**
     * List.toString yields elements separated by comma and space inside brackets. An empty list
     * and null both produce "[]", so the server cannot tell them apart.
     */
    public String formatIdList(List<Long> ids) {
        if (ids == null) {
            return "[]";
        } else {
            return ids.toString();
        }
    }

    /**
     * Wrapping the varargs with Arrays.asList gives the same bracket format as formatIdList.
     */
    public String formatArray(String... ss) {
        return Arrays.asList(ss).toString();
    }
}
