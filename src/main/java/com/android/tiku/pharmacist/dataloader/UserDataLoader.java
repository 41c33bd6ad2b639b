/*
 * Handles account requests against the server: login, registration, verification, mobile-number
 * lookup and a payment URL. Each method pairs a BaseJsonUICallback subclass with a request and
 * sends it through HttpUtils.asyncCall. Most replies here carry a top-level "Status" field, where
 * 1 means success and the "Data" array decodes to List<User>. login and register show a toast from
 * the LoginErrorState table on failure, verify and mobile hand the raw status to the caller, and
 * getPayData returns a URL string. registerUseConnection instead runs a blocking PUT in a
 * background Bolts task and handles the reply on the UI thread.
 */
package com.android.tiku.pharmacist.dataloader;

import android.content.Context;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.dataloader.base.BaseDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.model.User;
import com.android.tiku.pharmacist.net.HttpUtils;
import com.android.tiku.pharmacist.net.callback.BaseJsonUICallback;
import com.android.tiku.pharmacist.net.request.GetMobileNumRequest;
import com.android.tiku.pharmacist.net.request.GetPayRequest;
import com.android.tiku.pharmacist.net.request.GetVerifyRequest;
import com.android.tiku.pharmacist.net.request.PostLoginRequest;
import com.android.tiku.pharmacist.net.request.PutRegisterRequest;
import com.android.tiku.pharmacist.net.request.base.IEnvironment;
import com.android.tiku.pharmacist.utils.LogUtils;
import com.android.tiku.pharmacist.utils.LoginErrorState;
import com.android.tiku.pharmacist.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDataLoader extends BaseDataLoader {
    private static UserDataLoader sInstance;

    private UserDataLoader() {
    }

    /**
     * Lazily creates the one shared loader; every later call returns that same instance.
     */
    public static UserDataLoader getInstance() {
        if (sInstance == null) {
            sInstance = new UserDataLoader();
        }
        return sInstance;
    }

    /**
     * Logs in with the given form parameters. Success delivers a List<User>; failure shows a toast
     * and delivers DATA_UNKNOWN.
     */
    public void login(final Context context, IEnvironment environment, final IBaseLoadHandler handler, Map<String, String> param) {
        BaseJsonUICallback qbUICallback = new BaseJsonUICallback(context, handler) {
            @Override
            protected Type getJsonType() {
                return new TypeToken<List<User>>() {
                }.getType();
            }

            @Override
            protected boolean isStatusDataFormat() {
                return false;
            }

            protected boolean isOriginalJson() {
                return true;
            }

            @Override
            protected void onOriginalJsonUI(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                int status = jsonObject.optInt("Status");
                // Built for each response, this table maps each LoginErrorState index to its name
                // so the status code can pick the toast text. A status with no entry gives null
                // from get.
                Map<Integer, String> errorCode = new HashMap<Integer, String>();
                for (LoginErrorState e : LoginErrorState.values()) {
                    errorCode.put(e.getIndex(), e.getName());
                }

                if (status == 1) {
                    JSONArray array = jsonObject.optJSONArray("Data");
                    handler.onDataBack(mGson.fromJson(array.toString(), getJsonType()));
                } else {
                    ToastUtils.showShort(context, errorCode.get(status));
                    handler.onDataFail(DataFailType.DATA_UNKNOWN);
                }
            }
        };

        // 环境为null时使用应用默认的环境tag
        String tag;
        if (environment == null) {
            tag = BaseApplication.getEnvironmentTag();
        } else {
            tag = environment.getEnvironmentTag();
        }
        HttpUtils.asyncCall(new PostLoginRequest(param).buildRequest(tag), qbUICallback);

    }

    /**
     * Same flow as login but with a PUT register request, and failures report DATA_FAIL instead of
     * DATA_UNKNOWN. environment must be non-null here, since there is no fallback tag.
     */
    public void register(final Context context, IEnvironment environment, final IBaseLoadHandler handler, Map<String, String> param) {
        BaseJsonUICallback qbUICallback = new BaseJsonUICallback(context, handler) {
            @Override
            protected Type getJsonType() {
                return new TypeToken<List<User>>() {
                }.getType();
            }

            @Override
            protected boolean isStatusDataFormat() {
                return false;
            }

            protected boolean isOriginalJson() {
                return true;
            }

            @Override
            protected void onOriginalJsonUI(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                int status = jsonObject.optInt("Status");
                Map<Integer, String> errorCode = new HashMap<Integer, String>();
                for (LoginErrorState e : LoginErrorState.values()) {
                    errorCode.put(e.getIndex(), e.getName());
                }

                if (status == 1) {
                    JSONArray array = jsonObject.optJSONArray("Data");
                    handler.onDataBack(mGson.fromJson(array.toString(), getJsonType()));
                } else {
                    ToastUtils.showShort(context, errorCode.get(status));
                    handler.onDataFail(DataFailType.DATA_FAIL);
                }
            }
        };
        HttpUtils.asyncCall(new PutRegisterRequest(param).buildRequest(environment.getEnvironmentTag()), qbUICallback);
    }


    /**
     * Registers over a direct connection. Task.call runs the PUT synchronously on the background
     * executor, and continueWith moves the reply onto the UI thread, so the toast and the handler
     * calls happen there.
     */
    @Deprecated
    public void registerUseConnection(final Context context, IEnvironment environment, final IBaseLoadHandler handler, final Map<String, String> param) {
        try {
            Task.call(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    PutRegisterRequest registerRequest = new PutRegisterRequest(param);
                    // The request's parameter map is formatted by HttpUtils and sent as the PUT
                    // body, and the server's raw reply text becomes the task result.
                    return HttpUtils.doPut(registerRequest.getUrl(), HttpUtils.formatParams(registerRequest.getParams()));
                }
            }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<String, Void>() {
                @Override
                public Void then(Task<String> task) throws Exception {
                    if (task != null) {
                        LogUtils.d("then task result: " + task.getResult());
                        // A failed background task gives a null or errored result, which is
                        // reported to the handler as a failure.
                        if (task.isFaulted() || task.getResult() == null) {
                            handler.onDataFail(DataFailType.DATA_FAIL);
                            return null;
                        }
                        JSONObject jsonObject;
                        try {
                            // A reply that isn't valid JSON is reported as a failure instead of
                            // throwing out of the continuation.
                            jsonObject = new JSONObject(task.getResult());
                        } catch (JSONException e) {
                            handler.onDataFail(DataFailType.DATA_FAIL);
                            return null;
                        }
                        int status = jsonObject.optInt("Status");

                        if (status == 1) {
                            JSONArray array = jsonObject.optJSONArray("Data");
                            handler.onDataBack(new Gson().fromJson(array.toString(), new TypeToken<List<User>>() {
                            }.getType()));
                        } else if (230 == status) {
                            ToastUtils.showShort(context, "短信验证码不正确");
                            handler.onDataFail(DataFailType.DATA_FAIL);
                        } else {
                            LogUtils.w(this, jsonObject.toString());
                            handler.onDataFail(DataFailType.DATA_FAIL);
                        }
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the verify request built from param. The handler receives the raw Status integer and
     * must interpret it itself, because there is no success check here.
     */
    public void verify(Context context, IEnvironment environment, final IBaseLoadHandler handler, Map<String, String> param) {
        BaseJsonUICallback qbUICallback = new BaseJsonUICallback(context, handler) {
            @Override
            protected Type getJsonType() {
                return new TypeToken<List<User>>() {
                }.getType();
            }

            @Override
            protected boolean isStatusDataFormat() {
                return false;
            }

            protected boolean isOriginalJson() {
                return true;
            }

            @Override
            protected void onOriginalJsonUI(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                int status = jsonObject.optInt("Status");
                handler.onDataBack(status);
            }
        };
        HttpUtils.asyncCall(new GetVerifyRequest(param).buildRequest(environment.getEnvironmentTag()), qbUICallback);
    }

    /**
     * Sends only the mobilePhone value taken from param. As in verify, the handler receives the
     * raw Status integer whatever its value.
     */
    public void mobile(final Context context, IEnvironment environment, final IBaseLoadHandler handler, final Map<String, String> param) {
        BaseJsonUICallback qbUICallback = new BaseJsonUICallback(context, handler) {
            @Override
            protected Type getJsonType() {
                return null;
            }

            @Override
            protected boolean isStatusDataFormat() {
                return false;
            }

            protected boolean isOriginalJson() {
                return true;
            }

            @Override
            protected void onOriginalJsonUI(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                int status = jsonObject.optInt("Status");
                handler.onDataBack(status);
            }
        };
        HttpUtils.asyncCall(new GetMobileNumRequest(param.get("mobilePhone")).buildRequest(environment.getEnvironmentTag()), qbUICallback);
    }

    /**
     * Requests payment data and passes on only the payUrl string from the reply.
     */
    public void getPayData(Context context, IEnvironment environment, final IBaseLoadHandler handler, Map<String, String> param) {
        BaseJsonUICallback qbUICallback = new BaseJsonUICallback(context, handler) {
            @Override
            protected Type getJsonType() {
                return null;
            }

            protected boolean isOriginalJson() {
                return true;
            }

            @Override
            protected void onOriginalJsonUI(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                String url = jsonObject.optString("payUrl");
                // A missing payUrl becomes an empty string through optString, so both a missing
                // and an empty URL end in DATA_FAIL.
                if (TextUtils.isEmpty(url)) {
                    handler.onDataFail(DataFailType.DATA_FAIL);
                } else {
                    handler.onDataBack(url);
                }
            }
        };
        HttpUtils.asyncCall(new GetPayRequest(param).buildRequest(environment.getEnvironmentTag()), qbUICallback);
    }

}
