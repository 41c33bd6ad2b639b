/*
 * A subclass supplies getDataType, postDataToUI and postDataAndCheck. It may also override the key
 * names, the success code and the three wrap switches. Every failed outcome, whether HTTP status,
 * envelope code, empty data or exception, reaches onResponseFailure with a code. The status field
 * carries the status object from handleStatus to hasCodeKey, so handleStatus must run first.
 */
package com.android.tiku.architect.net.callback;

import com.android.tiku.architect.net.HttpConfig;
import com.android.tiku.architect.net.HttpUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Reads a JSON reply. A reply in the "status/data" envelope, {"status":{"code":0,"msg":".."},
 * "data":..}, is checked first: a status code other than {@link #getSuccessCode()} is a failure
 * with that code, an empty data a failure with HttpConfig.ERROR_CODES[0] (a "no data" code), and
 * otherwise the data value goes on. A reply without a status object (the PHP and user-centre
 * APIs), or a callback that turns the check off, hands on the whole reply. What goes on is first
 * offered to {@link #postDataAndCheck}; unless the callback handles it there, it is parsed with
 * Gson into {@link #getDataType()} and posted through {@link #postDataToUI}.
 */
public abstract class BaseJsonCallback extends BaseCallback {

    /**
     * Set while the base constructor runs, before subclass field initializers have run, so an
     * override of provideGson must not read subclass fields.
     */
    protected Gson mGson = provideGson();

    /**
     * The last status object handed to handleStatus, and the one that hasCodeKey inspects.
     */
    private JSONObject status;

    protected abstract Type getDataType();

    protected abstract void postDataToUI(Object data);

    /**
     * Offers the data to the callback; true when the callback handles it itself.
     */
    protected abstract boolean postDataAndCheck(Object data);

    @Override
    public void onResponseSuccessful(Response response) {
        try {
            // A response body can be read only once, and string() reads all of it.
            String body = response.body().string();
            if (shouldSkipParse(body)) {
                // An empty or blank body counts as "no data" rather than as a parse error.
                onResponseFailure(response, HttpConfig.ERROR_CODES[0]);
                return;
            }
            // The body passes through HttpUtils.preprocessResult before parsing. Text that is not
            // a JSON object throws here and ends in the catch below.
            String json = HttpUtils.preprocessResult(body);
            JSONObject result = new JSONObject(json);
            // optJSONObject returns null when the key is missing or is not an object. A top-level
            // "status":1, for example, sends the reply down the unwrapped path.
            JSONObject statusJson = result.optJSONObject(getStatusKey());
            if (!isWrapped() || statusJson == null) {
                // On the unwrapped path the whole JSONObject is offered first and is then parsed
                // from the full json text.
                if (!postDataAndCheck(result)) {
                    postDataToUI(parse(result, json));
                }
                return;
            }

            // Has to run before hasCodeKey, which reads the stored status.
            handleStatus(statusJson);
            // A status object without a code key counts as success.
            int state = hasCodeKey() ? statusJson.getInt(getCodeKey()) : getSuccessCode();
            if (state != getSuccessCode()) {
                // For example, {"status":{"code":5}} reaches onResponseFailure with 5, not with an
                // HTTP code.
                onResponseFailure(response, state);
                return;
            }

            Object data = result.opt(getDataKey());
            // opt returns null for a missing key and JSONObject.NULL for an explicit null, whose
            // text is "null". An empty list or object prints as "[]" or "{}", so each of these
            // ends as a failure with ERROR_CODES[0].
            if (data == null || isEmptyData(data.toString())) {
                onResponseFailure(response, HttpConfig.ERROR_CODES[0]);
                return;
            }
            if (!postDataAndCheck(data)) {
                postDataToUI(parse(data, data.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            onResponseFailure(response, HttpConfig.ERROR_CODES[1]);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        super.onFailure(call, e);
    }

    private Object parse(Object value, String json) {
        Type type = getDataType();
        // With no type the raw org.json value is posted unchanged; otherwise Gson reads the json
        // text into that type.
        return type == null ? value : mGson.fromJson(json, type);
    }

    protected Gson provideGson() {
        return new Gson();
    }

    /**
     * Whether the reply is checked against the status/data envelope; each of the three switches
     * turns the check off.
     */
    protected boolean isWrapped() {
        // All three must return true, so overriding any one of them to false hands on the whole
        // reply.
        return shouldCheckStatus() && isStatusRequired() && checkStatus();
    }

    protected boolean shouldCheckStatus() {
        return true;
    }

    protected boolean isStatusRequired() {
        return true;
    }

    protected boolean checkStatus() {
        return true;
    }

    /**
     * Marks a callback whose result is kept beyond its screen; a switch its subclasses set.
     */
    protected boolean isPersistent() {
        return false;
    }

    /**
     * An empty reply is not parsed; it is a "no data" failure.
     */
    protected boolean shouldSkipParse(String response) {
        // Blank text counts as empty too, for example a body of only spaces and newlines.
        return response == null || response.trim().length() == 0;
    }

    protected void handleStatus(JSONObject status) {
        this.status = status;
    }

    protected boolean hasCodeKey() {
        // False until handleStatus has stored a status object.
        return status != null && status.has(getCodeKey());
    }

    protected String getStatusKey() {
        return "status";
    }

    protected String getCodeKey() {
        return "code";
    }

    protected String getDataKey() {
        return "data";
    }

    protected int getSuccessCode() {
        return 0;
    }

    /**
     * The success value of a top-level integer "status" (the PHP API's envelope), which a callback
     * that reads the whole reply checks itself.
     */
    protected int getSuccessStatus() {
        return 1;
    }

    protected boolean isEmptyData(String data) {
        // Compares the exact text, which matches the way org.json prints empty values: "[]" and
        // "{}" with no spaces.
        return data == null || data.length() == 0 || "null".equals(data) || "[]".equals(data)
                || "{}".equals(data);
    }
}
