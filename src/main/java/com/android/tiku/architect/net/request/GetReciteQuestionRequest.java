/*
 * Builds a GET for recitation questions. getParams adds the current passport, both teach-info ids
 * as one bracketed list, the object id and type, the count, and optionally a question-type list;
 * formatList produces the bracketed text for both lists.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;
import com.android.tiku.architect.utils.UserHelper;

import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetReciteQuestionRequest extends BaseEduRequest {

    /**
     * The two teach-info values are always sent together as one two-item list, never separately.
     */
    private long teachInfoFirst, teachInfoSecond;
    private int objectId, objectType;
    private int num;
    private int questionType;

    public GetReciteQuestionRequest(long teachInfoFirst, long teachInfoSecond, int objectId,
                                    int objectType, int num, int questionType) {
        this.teachInfoFirst = teachInfoFirst;
        this.teachInfoSecond = teachInfoSecond;
        this.objectId = objectId;
        this.objectType = objectType;
        this.num = num;
        this.questionType = questionType;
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
        List<BasicNameValuePair> params = super.getParams();

        params.add(new BasicNameValuePair("zaltenex_token", UserHelper.getPassport(
                BaseApplication.getInstance().getApplicationContext())));

        // For teachInfoFirst 12 and teachInfoSecond 34 the value becomes "[12, 34]".
        params.add(new BasicNameValuePair("teach_info", formatList(String.valueOf(teachInfoFirst),
                String.valueOf(teachInfoSecond))));

        params.add(new BasicNameValuePair("obj_id", String.valueOf(objectId)));

        params.add(new BasicNameValuePair("obj_type", String.valueOf(objectType)));

        params.add(new BasicNameValuePair("num", String.valueOf(num)));

        // -1 means no question type filter
        if (questionType != -1) {
            // Any other value is sent as a one-item list, e.g. questionType 3 gives "[3]".
            params.add(new BasicNameValuePair("question_types", formatList(String.valueOf(questionType))));
        }

        return params;
    }

    /**
     * Relies on List.toString: items joined by comma and space inside square brackets, so no
     * arguments give "[]" and a null item shows as "null".
     */
    public String formatList(String... args) {
        return Arrays.asList(args).toString();
    }
}
