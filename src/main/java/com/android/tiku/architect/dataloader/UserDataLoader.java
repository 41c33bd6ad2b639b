/*
 * Singleton entry point for account, payment, upgrade and tag requests. Each public method builds
 * a request object for the chosen environment, pairs it with a dedicated response callback and
 * passes both to HttpUtils.enqueue; results reach the caller only through the IBaseLoadHandler.
 * When UserHelper.isOldApi() is true, login, register, phone binding and mobile lookup use the
 * older request and its Status/Data keys; otherwise they use the newer one. The instance owns the
 * error-text maps the callbacks read and the pending-login map shared by the newer login callback
 * and the dialog's first button.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.dataloader.base.BaseDataLoader;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.request.GetMobileNumRequest;
import com.android.tiku.architect.net.request.GetPayRequest;
import com.android.tiku.architect.net.request.GetPhpMobileNumRequest;
import com.android.tiku.architect.net.request.GetPhpVerifyRequest;
import com.android.tiku.architect.net.request.GetUsernameAvailableRequest;
import com.android.tiku.architect.net.request.GetVerifyRequest;
import com.android.tiku.architect.net.request.GetWXPayRequest;
import com.android.tiku.architect.net.request.PostAddUserTagRequest;
import com.android.tiku.architect.net.request.PostCheckUpgradeRequest;
import com.android.tiku.architect.net.request.PostLoginRequest;
import com.android.tiku.architect.net.request.PostPhpLoginRequest;
import com.android.tiku.architect.net.request.PostPhpRegisterRequest;
import com.android.tiku.architect.net.request.PutRegisterRequest;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.LoginErrorState;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.PhpLoginErrorState;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.architect.utils.local_log.LocalLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDataLoader extends BaseDataLoader {

	/**
	 * Declared volatile so that the double-checked creation in getInstance publishes a fully built
	 * instance to other threads.
	 */
	private static volatile UserDataLoader instance = null;
	// 错误码对应的提示信息
	Map<Integer, String> phpErrorMessages = new HashMap<>();
	/**
	 * Both maps are filled in the constructor and only read afterwards by the callbacks.
	 * phpErrorMessages serves the newer API and loginErrorMessages the older one.
	 */
	Map<Integer, String> loginErrorMessages = new HashMap<>();
	// 弹出登录提示框时暂存的登录结果，点击第一个按钮后再回调
	Map<IBaseLoadHandler, ArrayList<User>> pendingUsersByHandler = new HashMap<>();

	private UserDataLoader() {
		super();
		// A later enum constant with a duplicate code overwrites the earlier description, because
		// HashMap.put keeps the last value.
		for (PhpLoginErrorState state: PhpLoginErrorState.values()) {
			phpErrorMessages.put(state.getCode(), state.getDescription());
		}
		for (LoginErrorState state: LoginErrorState.values()) {
			loginErrorMessages.put(state.getCode(), state.getDescription());
		}
	}

	public static UserDataLoader getInstance() {
		// The first check skips locking once the instance exists. The second check, inside the
		// lock, stops two threads that both saw null from each building an instance.
		if (instance == null) {
			synchronized (UserDataLoader.class) {
				if (instance == null) {
					instance = new UserDataLoader();
				}
			}
		}
		return instance;
	}

	public void login(final Context context, IEnvironment env, final IBaseLoadHandler handler,
							 Map<String, String> paramsMap) {
		// A null env falls back to the application's default tag. Only login and addUserTag accept
		// a null env; the other methods require one.
		String envTag = env == null ? BaseApplication.getDefaultEnvironmentTag() : env.getEnvironmentTag();
		if(UserHelper.isOldApi()){
			// The same context and handler go to both the base callback and the subclass fields.
			UserDataLoader$1 callback = new UserDataLoader$1(this, context, handler, handler, context);

			HttpUtils.enqueue(new PostLoginRequest(paramsMap).build(envTag), callback);
		}else{
			UserDataLoader$2 callback = new UserDataLoader$2(this, context, handler, context, handler);
			// The newer API uses different key names: the caller's "password" is sent as "pwd".
			// Only name and password are forwarded, and any other entries in paramsMap are
			// dropped.
			Map<String, String> paramMap = new HashMap<>();
			paramMap.put("name", paramsMap.get("name"));
			paramMap.put("pwd",paramsMap.get("password"));
			// The newer login also sends the device id, the device info JSON and the channel alias
			// obtained from Manifest.
			HttpUtils.enqueue(new PostPhpLoginRequest(paramMap, Manifest.getDeviceId2(context),
					Manifest.getDeviceInfoJson(context), Manifest.getChannelAlias(context)).build(envTag), callback);
		}

	}

	/**
	 * Called by the newer login callback with the full response. It shows an alert only when
	 * data.msgInfo exists and the context is a ContextThemeWrapper (an Activity qualifies). It
	 * returns true only if the message contained the MAXDEV placeholder, which tells the caller to
	 * hold the login result until the first button is clicked. getJSONObject can throw
	 * JSONException.
	 */
	final boolean handleLoginMsgInfo(JSONObject jo, Context context) throws JSONException {
		JSONObject dataObj = jo.optJSONObject("data");
		JSONObject msgObj = (dataObj == null ? null : dataObj.optJSONObject("msgInfo"));
		boolean isContainMsgInfo = false;
		if(msgObj!=null && context instanceof ContextThemeWrapper){
			LogUtils.debug(this, "handleLoginMsgInfo msgInfo=" + msgObj.toString());
			String msg = msgObj.optString("msg");
			JSONArray msgOptArray = msgObj.optJSONArray("msgopt");
			// The loop writes index i directly, so msgopt must hold at most three items. With two
			// items, opts[2] and urls[2] stay null.
			String[] opts = new String[3];
			String[] urls = new String[3];
			for (int i = 0; i < msgOptArray.length(); i++) {
				JSONObject itemObj = msgOptArray.getJSONObject(i);
				opts[i] = itemObj.optString("opt");
				urls[i] = itemObj.optString("url");
			}
			// Only a message containing MAXDEV is treated as the device-limit case. Its ALLDEV,
			// LASTDEV and MAXDEV placeholders are replaced with the same-named msgparam strings,
			// and the login result is held back.
			if (msg.contains("MAXDEV")) {
				JSONObject msgParamObj = msgObj.optJSONObject("msgparam");
				msg = msg.replace("ALLDEV", msgParamObj.optString("ALLDEV")).
						replace("LASTDEV", msgParamObj.optString("LASTDEV")).
						replace("MAXDEV", msgParamObj.optString("MAXDEV"));
				isContainMsgInfo = true;
			}
			// Built from the given context, which the listeners later reuse through
			// builder.getContext() to start the web page activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage(msg);
			// The positive, neutral and negative buttons map to msgopt items 0, 1 and 2 and share
			// the urls array. Only the positive listener can release a pending login result.
			builder.setPositiveButton(opts[0], new UserDataLoader$3(this, urls, builder));
			builder.setNeutralButton(opts[1], new UserDataLoader$4(this, urls, builder));
			builder.setNegativeButton(opts[2], new UserDataLoader$5(this, urls, builder));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		return isContainMsgInfo;
	}

	public void register(final Context context, IEnvironment env, final IBaseLoadHandler handler,
							final Map<String, String> param) {
		if(UserHelper.isOldApi()){
			UserDataLoader$6 callback = new UserDataLoader$6(this, context, handler, handler, context);
			// The older API sends the caller's map unchanged.
			HttpUtils.enqueue(new PutRegisterRequest(param).build(env.getEnvironmentTag()), callback);
		}else{
			// The newer API renames keys: password becomes pwd, phone becomes mob and code becomes
			// verifyCode, alongside name. Other entries are not sent.
			Map<String, String> paramMap = new HashMap<>();
			paramMap.put("name", param.get("name"));
			paramMap.put("pwd", param.get("password"));
			paramMap.put("mob", param.get("phone"));
			paramMap.put("verifyCode", param.get("code"));
			UserDataLoader$7 callback = new UserDataLoader$7(this, context, handler, handler, context);
			// The same device id, device info and channel alias as login are sent.
			HttpUtils.enqueue(new PostPhpRegisterRequest(paramMap,Manifest.getDeviceId2(context),
								Manifest.getDeviceInfoJson(context), Manifest.getChannelAlias(context),
									"")
								.build(env.getEnvironmentTag()), callback);
		}

	}


	/**
	 * The older API passes the whole map to GetVerifyRequest and returns the raw Status. The newer
	 * API sends only phone, code and passport, and returns 1 or DATA_FAIL.
	 */
	public void bindPhone(final Context context, IEnvironment env, final IBaseLoadHandler handler,
								  Map<String, String> param) {
		if(UserHelper.isOldApi()){
			UserDataLoader$8 callback = new UserDataLoader$8(this, context, handler, handler);
			HttpUtils.enqueue(new GetVerifyRequest(param).build(env.getEnvironmentTag()), callback);
		}else{
			UserDataLoader$9 callback = new UserDataLoader$9(this, context, handler, handler, context);

			HttpUtils.enqueue(new GetPhpVerifyRequest(param.get("phone"), param.get("code"),
								param.get("passport")).build(env.getEnvironmentTag()), callback);
		}


	}


	/**
	 * Both branches read only the mobilePhone entry. The older branch returns the raw Status; the
	 * newer one returns 1 on success or DATA_FAIL.
	 */
	public void getMobileNum(final Context context, IEnvironment env, final IBaseLoadHandler handler,
							 Map<String, String> param) {
		if(UserHelper.isOldApi()){
			UserDataLoader$10 callback = new UserDataLoader$10(this, context, handler, handler);
			HttpUtils.enqueue(new GetMobileNumRequest(param.get("mobilePhone")).build(env.getEnvironmentTag()), callback);
		}else{
			UserDataLoader$11 callback = new UserDataLoader$11(this, context, handler, handler, context);

			HttpUtils.enqueue(new GetPhpMobileNumRequest(param.get("mobilePhone")).build(env.getEnvironmentTag()), callback);
		}

	}


	/**
	 * Has no old/new split: it always uses the newer status/message scheme, and success delivers
	 * 1.
	 */
	public void checkUsernameAvailable(final Context context, IEnvironment env, final IBaseLoadHandler handler,
							String name) {
		UserDataLoader$12 callback = new UserDataLoader$12(this, context, handler, handler, context);
		HttpUtils.enqueue(new GetUsernameAvailableRequest(name).build(env.getEnvironmentTag()), callback);
	}

	public void getAlipayOrderInfo(final Context context, IEnvironment env, final IBaseLoadHandler handler,
						   Map<String, String> param) {
		UserDataLoader$13 callback = new UserDataLoader$13(this, context, handler, handler);
		// The request is built before enqueueing so that both the param map and the built request
		// can be written to the local log first. The handler receives a payUrl string.
		Request request = new GetPayRequest(param).build(env.getEnvironmentTag());
		LocalLog.logWarn(UserDataLoader.this, "getPayData param="+param);
		LocalLog.logWarn(UserDataLoader.this, "getPayData request="+request);
		HttpUtils.enqueue(request, callback);
	}

	public void getWeixinOrderInfo(final Context context, IEnvironment env, final IBaseLoadHandler handler,
							 Map<String, String> param){

		// Mirrors getAlipayOrderInfo with the WeChat pay request and its own getWXPayData log
		// tags.
		UserDataLoader$14 callback = new UserDataLoader$14(this, context, handler, handler);
		Request request = new GetWXPayRequest(param).build(env.getEnvironmentTag());
		LocalLog.logWarn(UserDataLoader.this, "getWXPayData param="+param);
		LocalLog.logWarn(UserDataLoader.this, "getWXPayData request="+request);
		HttpUtils.enqueue(request, callback);
	}

	/**
	 * check upgrade
	 */
	public void checkUpgrade(final Context context, IEnvironment env, final IBaseLoadHandler handler, String upgradeRequest){

		// upgradeRequest goes to the request builder as a single string. On success the handler
		// receives UpgradeWrapper's data field.
		UserDataLoader$15 callback = new UserDataLoader$15(this, context, handler, handler);
		Request request = new PostCheckUpgradeRequest(upgradeRequest).build(env.getEnvironmentTag());
		HttpUtils.enqueue(request, callback);

	}


	/**
	 * 设置用户标签
	 */
	public void addUserTag(final Context context, IEnvironment env, final IBaseLoadHandler handler, final String mode, String tagIds, long startTime, long endTime){

		UserDataLoader$16 callback = new UserDataLoader$16(this, context, handler, handler);
		// Like login, this falls back to the default environment tag when env is null. The
		// passport is read from UserHelper rather than passed in.
		String environmentTag = env == null ? BaseApplication.getDefaultEnvironmentTag() : env.getEnvironmentTag();
		Request request = new PostAddUserTagRequest(UserHelper.getPassport(context), tagIds, mode, startTime, endTime)
				.build(environmentTag);
		HttpUtils.enqueue(request, callback);

	}

	
	public void getVerifyCode(final Context context, IEnvironment env, final IBaseLoadHandler handler,
							  Map<String, String> param) {
		// Delegates with the same arguments, so it shares getMobileNum's requests, its mobilePhone
		// key and its callbacks.
		getMobileNum(context, env, handler, param);
	}
}
