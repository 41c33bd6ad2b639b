/*
 * Asks the WebUrl generator-homework URL for a set of questions in a box and tech id, described by
 * an object id and type, a mode and a count. The two constructors differ only in whether
 * questionTypes is given. getParams turns every number into text, reads the token from UserHelper,
 * and adds question_types unless it equals -1.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;
import com.android.tiku.architect.utils.UserHelper;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetGeneratorHomeWorkRequest extends BaseEduRequest {
    private long boxId;
    private long techId;
    private int objId;
    private int objType;
    private int mode;
    private int num;
    private int questionTypes;

    /**
     * This constructor leaves questionTypes at its default 0, so getParams still sends
     * question_types=0. Only an explicit -1 through the other constructor omits that key.
     */
    public GetGeneratorHomeWorkRequest(long boxId, long techId, int objId, int objType, int mode,
            int num) {
        this.boxId = boxId;
        this.techId = techId;
        this.objId = objId;
        this.objType = objType;
        this.mode = mode;
        this.num = num;
    }

    public GetGeneratorHomeWorkRequest(long boxId, long techId, int objId, int objType, int mode,
            int num, int questionTypes) {
        this.boxId = boxId;
        this.techId = techId;
        this.objId = objId;
        this.objType = objType;
        this.mode = mode;
        this.num = num;
        this.questionTypes = questionTypes;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getGeneratorHomeWorkUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        // The token is read when parameters are built, not stored, so it is UserHelper's value at
        // that moment.
        params.add(new BasicNameValuePair("zaltenex_token",
                UserHelper.getToken(BaseApplication.getInstance().getApplicationContext())));
        params.add(new BasicNameValuePair("box_id", String.valueOf(boxId)));
        params.add(new BasicNameValuePair("tech_id", String.valueOf(techId)));
        params.add(new BasicNameValuePair("obj_id", String.valueOf(objId)));
        params.add(new BasicNameValuePair("obj_type", String.valueOf(objType)));
        params.add(new BasicNameValuePair("mode", String.valueOf(mode)));
        params.add(new BasicNameValuePair("num", String.valueOf(num)));
        // For example, questionTypes 2 adds question_types=2 after num, while -1 ends the list at
        // num.
        if (questionTypes != -1) {
            params.add(new BasicNameValuePair("question_types", String.valueOf(questionTypes)));
        }
        return params;
    }
}
