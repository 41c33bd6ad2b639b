/*
 * Lets a user sign in with name and password, then sends them to the next screen. Launchers can
 * put channel parameters, a redirect intent and a show-home flag into the intent. readExtras
 * copies these into fields on create and again on every new intent, and the login callback reads
 * those fields to choose where to go. The login button is enabled only while both fields hold
 * text, and it is disabled while a request runs. A successful login saves the user and
 * credentials, sends a local login broadcast, may start the push service and submits a user tag.
 */
package com.android.tiku.architect.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.Constants;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.base.BaseWebViewActivity;
import com.android.tiku.architect.common.ui.MyEditText;
import com.android.tiku.architect.dataloader.UserDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.frg.BaseFullLoadingFragment;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.service.YYPushService;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.ChannelHelper;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.PropertiesUtils;
import com.android.tiku.architect.utils.PushUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	@Bind(R.id.et_username)
	MyEditText etUsername;

	@Bind(R.id.et_password)
	MyEditText etPassword;

	@Bind(R.id.btn_login)
	Button btnLogin;

	@Bind(R.id.tv_register)
	TextView tvRegister;

	@Bind(R.id.tv_forget_pwd)
	TextView tvForgetPwd;
	@Bind(R.id.btn_skip)
	Button btnSkip;

	/**
	 * Set by readExtras. When non-null it takes precedence over redirectIntent in the post-login
	 * routing.
	 */
	ChannelHelper.ChannelParams channelParams;
	/**
	 * Null unless the passed intent resolves to an activity in this app's own package.
	 */
	Intent redirectIntent;
	/**
	 * False when the extra is absent. Together with either field above, it puts the home screen
	 * beneath the next screen.
	 */
	boolean showHome;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
	 */
	public static void startWithChannel(Context context,
			ChannelHelper.ChannelParams params, boolean showHome) {
		Intent loginIntent = new Intent(context, LoginActivity.class);
		loginIntent.putExtra("extra_channel_params", params);
		loginIntent.putExtra("extra_show_home", showHome);
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(loginIntent);
	}

	/**
	 * Leaves showHome out, so it reads as false and the redirect opens without home beneath it.
	 */
	public static void startWithRedirect(Context context,
			Intent redirectIntent) {
		Intent loginIntent = new Intent(context, LoginActivity.class);
        loginIntent.putExtra("extra_redirect_intent", redirectIntent);
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(loginIntent);
	}

	public static void startWithRedirectAndHome(Context context,
											  Intent redirectIntent, boolean showHome) {
		Intent loginIntent = new Intent(context, LoginActivity.class);
		loginIntent.putExtra("extra_redirect_intent", redirectIntent);
		loginIntent.putExtra("extra_show_home", showHome);
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(loginIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		ButterKnife.bind(this);

		btnLogin.setOnClickListener(this);
		btnSkip.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		tvForgetPwd.setOnClickListener(this);

		// The button is disabled first, and the watchers are attached only after the saved name is
		// filled in. A prefilled name alone therefore never enables it; it turns on once typing
		// leaves both fields non-empty.
		btnLogin.setEnabled(false);
		String name = EduPrefStore.getInstance().getName(this);
		if (!TextUtils.isEmpty(name)) {
			etUsername.setText(name);
		}

		readExtras(getIntent());

		etUsername.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Both watchers test the same pair, so the button tracks whether both fields hold
				// text, whichever field changed. #44ffffff is white with a low alpha, which dims
				// the label while disabled.
				if (TextUtils.isEmpty(s)
						|| TextUtils.isEmpty(etPassword.getText())) {
					btnLogin.setEnabled(false);
					btnLogin.setTextColor(Color.parseColor("#44ffffff"));
				} else {
					btnLogin.setEnabled(true);
					btnLogin.setTextColor(getResources().getColor(android.R.color.white));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s)
						|| TextUtils.isEmpty(etUsername.getText())) {
					btnLogin.setEnabled(false);
					btnLogin.setTextColor(Color.parseColor("#44ffffff"));
				} else {
					btnLogin.setEnabled(true);
					btnLogin.setTextColor(getResources().getColor(android.R.color.white));

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private void readExtras(Intent intent) {
		channelParams = (ChannelHelper.ChannelParams) intent.getSerializableExtra("extra_channel_params");
		Intent redirect = intent.getParcelableExtra("extra_redirect_intent");
		// An intent that resolves to nothing, or to another package, is dropped, so login only
		// forwards to this app's own activities.
		redirectIntent = redirect != null && isOwnActivity(redirect) ? redirect : null;
        showHome = intent.getBooleanExtra("extra_show_home", false);
	}

	private boolean isOwnActivity(Intent intent) {
		// resolveActivity returns null when no activity handles the intent, and that counts as not
		// own.
		ComponentName component = intent.resolveActivity(getPackageManager());
		return component != null && getPackageName().equals(component.getPackageName());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Overwrites all three fields. An extra missing from the new intent clears the value left
		// from the earlier one.
		readExtras(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			MobclickAgent.onEvent(this, "The_user_login");
			HiidoUtil.reportEvent(this, "The_user_login");
			// Disabled to block repeat taps while the request runs. onDataFail and a non-null
			// onDataBack turn it back on.
			btnLogin.setEnabled(false);
			login();
			break;
		case R.id.tv_register:
			MobclickAgent.onEvent(this, "register");
			HiidoUtil.reportEvent(this, "register");
			ActUtils.openRegister(this, false);
			break;
		case R.id.tv_forget_pwd:
			Intent intent = new Intent(LoginActivity.this, BaseWebViewActivity.class);
			intent.putExtra("url", "http://www.account.example/user_center/v2/html/getpwd.html");
			startActivity(intent);
			break;
		case R.id.btn_skip:
			ActUtils.openHome(this, true);
			break;
		default:
			break;
		}
	}

	private void login() {

		// The loading dialog is shown before the request and hidden first in either callback.
		showDialog(BaseFullLoadingFragment.class);

		Map<String, String> params = new HashMap<>();
		// The same trimmed name and password are written to preferences after a successful login.
		params.put("name", etUsername.getText().toString().trim());
		params.put("password", etPassword.getText().toString().trim());
		params.put("deviceId", Manifest.getDeviceId2(this));

		UserDataLoader.getInstance().login(this, this, new IBaseLoadHandler() {

			@Override
			public void onDataBack(Object data) {
				hideDialog(BaseFullLoadingFragment.class);
				if (data != null) {
					btnLogin.setEnabled(true);
					// The result is treated as a list of users, and only its first element is
					// used.
					User user = ((List<User>) data).get(0);
					if (user != null) {
                        // The time is stamped before saveUser so that the stored user carries it.
                        user.lastLoginTime = System.currentTimeMillis();
                        UserHelper.saveUser(LoginActivity.this, user);
						Log.d("User", "User---- passport set=" + (user.Passport != null));

						EduPrefStore.getInstance().setPassword(LoginActivity.this,
								etPassword.getText().toString().trim());
						EduPrefStore.getInstance().setName(LoginActivity.this,
								etUsername.getText().toString().trim());
						ToastUtils.show2(getApplicationContext(), "登录成功");

                        Intent loginNotify = new Intent("com.android.tiku.action.LOGIN_SUCCESS");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(loginNotify);

						// Runs after saveUser because tryStartPushService checks for a stored user
						// and would skip the service without one.
						tryStartPushService();

						// The tag is read from the properties loaded for Constants.pendingAppId,
						// under the default suffix followed by "userTag".
						String userTag = PropertiesUtils.getInstance().loadProperties(LoginActivity.this,
								Constants.pendingAppId).getProperty(PropertiesUtils.getInstance().getDefaultSuffix() +
								"userTag");
						addUserTag(userTag);

						GlobalUtils.recordEvent(getApplicationContext(),
								"User_Login");// 用户登录行为统计

						// Routing order is channel parameters first, then the redirect intent,
						// then the default flow. In the channel branch without home, the activity
						// is not finished here, and ChannelHelper's token request continues from
						// this screen.
						if (channelParams != null) {
                            // channel params takes precedence over redirect intent
							if (showHome) {
								ActUtils.startHomeWithIntent(LoginActivity.this,
                                        TikuLiveActivityProxy.createIntent(LoginActivity.this,
                                                channelParams));
								finish();
							} else {
								new ChannelHelper(LoginActivity.this, channelParams.sid,
										channelParams.ssid, channelParams.channelName)
										.requestToken(true);
							}
						} else if (redirectIntent != null) {
							// start home
							if (showHome) {
								// Home comes first in the array so that it sits below the redirect
								// target, and back from the target lands on home.
								Intent[] intents = {
										ActUtils.buildHomeIntent(LoginActivity.this, 0),
										redirectIntent
								};
								startActivities(intents);
							} else {
								startActivity(redirectIntent);
							}
							finish();
						} else {
							// Default flow: an unverified mobile goes to phone verification. A
							// verified user with saved question ids goes home; otherwise they go
							// to exam selection.
							if (user.IsMobileVerified) {
								String ids = EduPrefStore.getInstance()
										.getQuestionIds(LoginActivity.this);
								if (!TextUtils.isEmpty(ids)) {
									ActUtils.openHome(LoginActivity.this, true);
								} else {
									ActUtils.openExamSelect(LoginActivity.this, true, true);
								}
							} else {
								ActUtils.openPhoneVerify(LoginActivity.this, false);
							}
						}
					}
				}
			}

			@Override
			public void onDataFail(DataFailType type) {
				hideDialog(BaseFullLoadingFragment.class);
				// Any failure type hides the dialog and re-enables the button so the user can try
				// again.
				btnLogin.setEnabled(true);
				switch (type) {
				case DATA_FAIL:
				case DATA_EMPTY:
				case DATA_NO_NET:
					break;
				}
			}
		}, params);
	}

	/**
	 * Sends the tag once with no retry, and both outcomes are only logged.
	 */
	private void addUserTag(final String userTag) {
		// The window runs from now to 364 days later. 364L keeps the product long: 364 × 24 × 60 ×
		// 60 × 1000 = 31,449,600,000 ms, which would overflow int's 2,147,483,647.
		UserDataLoader.getInstance().addUserTag(this, null, new IBaseLoadHandler() {
			@Override
			public void onDataBack(Object data) {
				LogUtils.debug(this, "addUserTag success, code=" + data);
			}

			@Override
			public void onDataFail(DataFailType type) {
				LogUtils.error(this, "addUserTag fail");
			}
		}, "1", userTag, System.currentTimeMillis(),
				System.currentTimeMillis() + 364L * 24 * 60 * 60 * 1000);
	}

	/**
	 * Starts push only when a user is stored and the receive preference is on. The connect intent
	 * carries the stored second category as examId and the stored user.
	 */
	final void tryStartPushService() {
		LogUtils.info(LoginActivity.this,
				String.format("tryStartPushService, has user=%s, choose to receive=%s",
						UserHelper.loadUser(this) != null,
						EduPrefStore.getInstance().isReceiveJpush(this)));

		if (UserHelper.loadUser(this) != null
				&& EduPrefStore.getInstance().isReceiveJpush(this)) {
			Intent intent = YYPushService.createIntent(
					getApplicationContext(), "com.android.tiku.yy_push.ACTION_CONNECT");
			intent.putExtra("examId", EduPrefStore.getInstance()
					.getSecondCategory(getApplicationContext()));
			intent.putExtra("user",
					UserHelper.loadUser(getApplicationContext()));
			startService(intent);
            // Runs only in the same branch, after the service start has been requested.
            PushUtils.initPush(getApplicationContext());
		}
	}


}
