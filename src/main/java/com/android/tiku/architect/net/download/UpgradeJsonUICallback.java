/*
 * Parses an upgrade-check response body and hands the parsed object to the UI through
 * postDataToUI, or reports a failure code. A wrapped response must pass a status-code check and
 * have a non-empty data field before its data part is parsed. An unwrapped response is parsed
 * whole. Every exception ends as failure code 100001.
 */
package com.android.tiku.architect.net.download;

import android.content.Context;
import android.util.Log;

import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.HttpConfig;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeJsonUICallback extends BaseJsonUICallback {
    public UpgradeJsonUICallback(Context context, IBaseLoadHandler callback) {
        super(context, callback);
    }


    @Override
    public void onResponseSuccessful(Response response) {
        try {
            Type dataType = getDataType();/*用什么解析*/
            // The body can be read only once, so the string is kept for both the JSON checks and
            // the parsing.
            String strResult = response.body().string();/*结果*/

            Log.d("result", "result-------------->>" + strResult);
            if (isWrapped()) {
                JSONObject resultJson = new JSONObject(HttpUtils.preprocessResult(strResult));
                JSONObject codeJson = resultJson.optJSONObject(getStatusKey());

                handleStatus(codeJson);
                // Without a code key the response counts as successful; with one, that value must
                // equal getSuccessCode().
                int state = getSuccessCode();
                if (hasCodeKey()) {
                    state = (int) codeJson.get(getCodeKey());
                }
                if (state != getSuccessCode()) {/*服务端返回码不成功*/
                    onResponseFailure(response, state);
                    return;
                }

                Object dataJson = resultJson.opt(getDataKey());
                // A missing data key gives null here, which throws and ends in the 100001 failure.
                if (isEmptyData(dataJson.toString())) {
                    onResponseFailure(response, HttpConfig.ERROR_CODES[0]);
                    return;
                }


                // When postDataAndCheck returns true, the result counts as handled and nothing is
                // posted.
                if (!postDataAndCheck(resultJson)) {
                    postDataToUI(mGson.fromJson(dataJson.toString(), dataType));
                }
            } else {
                if (!postDataAndCheck(new JSONObject(HttpUtils.preprocessResult(strResult)))) {
                    postDataToUI(mGson.fromJson(strResult, dataType));
                }
            }

        } catch (Exception e) {
            // Only the log message differs by exception type; the failure code is the same.
            if (e instanceof JSONException) {
                Log.e(getClass().getSimpleName(), "Response may not be 'stats-data' formation",
                        e);
            } else if (e instanceof NullPointerException) {
                Log.e(getClass().getSimpleName(), "Npe occurs at onResponseSuccessful method", e);
            } else {
                e.printStackTrace();
            }
            onResponseFailure(response, 100001);
        }
    }

    @Override
    protected Type getDataType() {
        return null;
    }
}
