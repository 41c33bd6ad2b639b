/*
 * Asks the WebUrl error-question URL for a number of missed questions in one box and tech id, with
 * an optional question-type filter. Numeric fields are held as long or int and converted to text
 * only in getParams. The token is read from UserHelper at that point rather than passed in.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;
import com.android.tiku.architect.utils.UserHelper;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetErrorQuestionRequest extends BaseEduRequest {
    private long boxId;
    private long techId;
    private int num;
    private int questionTypes;

    public GetErrorQuestionRequest(long boxId, long techId, int num, int questionTypes) {
        this.boxId = boxId;
        this.techId = techId;
        this.num = num;
        this.questionTypes = questionTypes;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getErrorQuestionUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        // The token comes from the application context at build time, so callers never supply it.
        // It reflects the stored token when getParams runs.
        params.add(new BasicNameValuePair("zaltenex_token",
                UserHelper.getToken(BaseApplication.getInstance().getApplicationContext())));
        params.add(new BasicNameValuePair("box_id", String.valueOf(boxId)));
        params.add(new BasicNameValuePair("tech_id", String.valueOf(techId)));
        // String.valueOf gives plain decimal text: boxId 12L becomes "12" and num 20 becomes "20".
        params.add(new BasicNameValuePair("num", String.valueOf(num)));
        // -1 means no question type filter
        if (questionTypes != -1) {
            // For example, questionTypes 3 sends question_types=3 as the last pair. Any value
            // other than -1, including 0, is sent.
            params.add(new BasicNameValuePair("question_types", String.valueOf(questionTypes)));
        }
        return params;
    }
}
