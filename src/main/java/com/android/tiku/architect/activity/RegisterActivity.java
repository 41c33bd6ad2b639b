/*
 * Runs a sign-up screen where four inputs (username, password, phone, SMS code) decide whether the
 * register button is enabled. A separate button requests an SMS code and then locks itself during
 * a 60-second countdown. One TextWatcher re-checks every field on each edit, whichever field
 * changed. Pressing register first asks the server whether the username is available, and only a
 * reply of 1 goes on to submitRegister. On success the user and credentials are stored locally, a
 * user tag is sent, and the next screen depends on whether question ids were saved earlier.
 */
package com.android.tiku.architect.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.Constants;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.ui.MyEditText;
import com.android.tiku.architect.common.ui.PasswordLayout;
import com.android.tiku.architect.dataloader.UserDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.frg.BaseFullLoadingFragment;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.DialogUtil;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.PropertiesUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

	@Bind(R.id.tv_arrow_title)
	TextView mTvArrowTitle;
	@Bind(R.id.tv_middle_title)
	TextView mTvMiddleTitle;

	@Bind(R.id.et_username)
	MyEditText etUsername;

	@Bind(R.id.et_phone)
	MyEditText etPhone;

	@Bind(R.id.btn_verify)
	Button btnVerify;

	@Bind(R.id.ll_phone_container)
	LinearLayout llPhoneContainer;

	@Bind(R.id.et_authcode)
	MyEditText etAuthcode;

	@Bind(R.id.btn_register)
	Button btnRegister;

	@Bind(R.id.cb_agree)
	CheckBox cbAgree;

	@Bind(R.id.tv_agreement)
	TextView tvAgreement;

	@Bind(R.id.passwork_llt)
	PasswordLayout passwordLayout;

	@Bind(R.id.tv_error_hint)
	TextView errorHint;

	/**
	 * Built once in onCreate and started only after a successful code request; its callbacks
	 * rewrite btnVerify's text, clickability and background.
	 */
	CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register);
		ButterKnife.bind(this);

		setupTitle();
		setupViews();

		// sourceType is read later by submitRegister, so it is filled here before any click can
		// trigger a registration.
		loadSourceType();
		// 60000 ms total at 1000 ms intervals, so the verify button counts down for about sixty
		// ticks before it unlocks.
		countDownTimer = new TimeCount(60000, 1000);

	}

	private void setupTitle() {
		mTvMiddleTitle.setText("注册");

		mTvArrowTitle.setOnClickListener(this);
	}

	private void setupViews() {

		String warnMsg = getString(R.string.text_agreement);
		SpannableString ss = new SpannableString(warnMsg);
		ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.main_blue_0b86e5));

		// Colours the text in the theme blue from index 7 to the end; the agreement string must
		// have at least 7 characters or setSpan throws.
		ss.setSpan(fcs, 7, warnMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// append keeps any text the layout already gave tvAgreement and adds the coloured string
		// after it.
		tvAgreement.append(ss);

		cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

			}
		});
		btnRegister.setOnClickListener(this);
		// Starts disabled; onTextChanged is the only place that turns it back on.
		btnRegister.setEnabled(false);

		btnVerify.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);

		// The same watcher is added to all four inputs, so an edit in any of them re-runs the full
		// validity check.
		etUsername.addTextChangedListener(this);
		passwordLayout.addTextChangedListener(this);
		etPhone.addTextChangedListener(this);
		etAuthcode.addTextChangedListener(this);
	}

	private String sourceType;
	private final String assetPath = "/assets/app_name";

	private void loadSourceType() {

		Properties properties = PropertiesUtils.getInstance().loadProperties(this, "app_name");

		// "101" is used both when the "app_name" properties cannot be loaded and, by the default
		// below, when the key is absent.
		if (properties == null) {
			sourceType = "101";
		} else {
			// The key is the last dot-separated segment of the package name, e.g. "x.y.z" gives
			// "z".
			String[] strs = getPackageName().split("[.]");
			sourceType = properties.getProperty(strs[strs.length - 1], "101");
		}

	}

	/**
	 * Sends the form to the server with every text value trimmed, and handles the reply in the
	 * anonymous handler. It is reached only through checkUsername's success path.
	 */
	final void submitRegister() {

		showDialog(BaseFullLoadingFragment.class);
		Map<String, String> map = new HashMap<>();
		map.put("name", etUsername.getText().toString().trim());
		map.put("password", passwordLayout.getEditText().trim());
		map.put("phone", etPhone.getText().toString().trim());
		map.put("deviceId", Manifest.getDeviceId2(RegisterActivity.this));
		map.put("code", etAuthcode.getText().toString().trim());
		map.put("SourceType", sourceType);

		UserDataLoader.getInstance().register(getApplicationContext(), this, new IBaseLoadHandler() {
			@Override
			public void onDataBack(Object o) {
				hideDialog(BaseFullLoadingFragment.class);
				if (o != null) {
					// Assumes the reply is a List whose first element is the registered User.
					User user = (User) ((List) o).get(0);

					if (user != null) {
						// Stamps the current time as the last login before the user is saved.
						user.lastLoginTime = System.currentTimeMillis();

						UserHelper.saveUser(RegisterActivity.this, user);

						// Stores the same trimmed password and username that were sent in the
						// request.
						EduPrefStore.getInstance().setPassword(RegisterActivity.this, passwordLayout.getEditText()
								.trim());
						EduPrefStore.getInstance().setName(RegisterActivity.this, etUsername.getText()
								.toString().trim());
						ToastUtils.show2(RegisterActivity.this.getApplicationContext(), "注册成功");

						String questionId = EduPrefStore.getInstance().getQuestionIds(RegisterActivity.this);

						String propertiesName = Constants.pendingAppId;
						String tagName = "userTag";
						Properties pptInfoProperties = PropertiesUtils.getInstance().loadProperties
								(RegisterActivity.this, propertiesName);

						// 获取tag名字
						String tagSuffix = PropertiesUtils.getInstance().getDefaultSuffix();
						// The key is the default suffix followed by "userTag"; if it is absent
						// tagStr is null and is still passed on to addUserTag.
						String tagStr = pptInfoProperties.getProperty
								(tagSuffix + tagName);

						addUserTag(tagStr);

						// A non-empty stored question-id string sends the user home; otherwise
						// they go to exam selection.
						if (!TextUtils.isEmpty(questionId)) {
							ActUtils.openHome(RegisterActivity.this, true);
						} else {
							ActUtils.openExamSelect(RegisterActivity.this, true, true);
						}
						GlobalUtils.recordEvent(RegisterActivity.this, "User_Register" );
					}
				}
			}

			@Override
			public void onDataFail(DataFailType dataFailType) {
				hideDialog(BaseFullLoadingFragment.class);

				// Every failure type only closes the loading dialog; nothing is shown to the user.
				switch (dataFailType) {
					default:
						break;
				}
			}
		}, map);
	}

	/**
	 * 添加tag
	 */
	private void addUserTag(String userTag) {

		IBaseLoadHandler tagHandle = new IBaseLoadHandler() {
			@Override
			public void onDataBack(Object o) {
				LogUtils.debug(this, "addUserTag success, code=" + o);
			}

			@Override
			public void onDataFail(DataFailType dataFailType) {
				LogUtils.error(this, "addUserTag fail");
			}
		};

		String mobile = "1";
		long timeStart = System.currentTimeMillis(); // tag开始时间
		// 364 * 24 * 3600 = 31,449,600 fits in an int, and multiplying by 1000L makes the product
		// the long 31,449,600,000 ms; an int 1000 would overflow.
		long timeEnd = System.currentTimeMillis() + 364 * 24 * 3600 * 1000L; // tag结束时间

		UserDataLoader.getInstance().addUserTag(this, null, tagHandle, mobile,
				userTag, timeStart, timeEnd);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Shows errorHint when the username looks like a phone number, e.g. "12345678901". This is
		// only a visual hint, because the check below never looks at it.
		if (isValidPhone(etUsername.getText().toString().trim())) {
            errorHint.setVisibility(View.VISIBLE);
            Log.w("RegisterActivity","onTextChanged: etUsername can not be phoneNum");
        } else {
            errorHint.setVisibility(View.GONE);
        }

		// The password is measured after trimming, so "  abc12 " counts as 5 characters and keeps
		// the button disabled.
		if (!TextUtils.isEmpty(etUsername.getText())
				&& !TextUtils.isEmpty(passwordLayout.getEditText())
				&& passwordLayout.getEditText().trim().length() >= 6
				&& !TextUtils.isEmpty(etPhone.getText())
				&& !TextUtils.isEmpty(etAuthcode.getText())) {
			btnRegister.setEnabled(true);
			btnRegister.setTextColor(getResources().getColor(android.R.color.white));
		} else {
			btnRegister.setEnabled(false);
			// Alpha 0x40 is 64 of 255, about a quarter-opaque white, which dims the label while
			// the button is disabled.
			btnRegister.setTextColor(Color.parseColor("#40ffffff"));
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_verify:
				// A number must pass isValidPhone before any request is sent; requestVerifyCode
				// then checks separately that the field is not empty.
				if (isValidPhone(etPhone.getText().toString().trim())) {
					requestVerifyCode();
				} else {
					ToastUtils.show2(getApplicationContext(), "请输入正确的手机号码");
				}
				break;
			case R.id.btn_register:
				// All three analytics events fire on every press, before the agreement checkbox is
				// checked.
				MobclickAgent.onEvent(this, "register_1");

				HiidoUtil.reportEvent(this, "register_1");

				GlobalUtils.recordEvent(this, "User_ClickGoRegister");

				// Without the agreement box ticked, no server call is made and only a toast is
				// shown.
				if (cbAgree.isChecked()) {
					checkUsername();
				} else {
					ToastUtils.show2(getApplicationContext(), "请选择同意协议");
				}

				break;
			case R.id.tv_agreement:
				ActUtils.openUseHelp(RegisterActivity.this, false);
				break;
			case R.id.tv_arrow_title:
				finish();
				break;
		}
	}

	/**
	 * 检查用户名是否可用
	 */
	private void checkUsername() {
		showDialog(BaseFullLoadingFragment.class);

		UserDataLoader.getInstance().checkUsernameAvailable(RegisterActivity.this, this, new IBaseLoadHandler() {
			@Override
			public void onDataBack(Object o) {
				// The reply is unboxed to int, and only the value 1 continues to submitRegister.
				if ((int) o == 1) {

					submitRegister();

				}
			}

			@Override
			public void onDataFail(DataFailType dataFailType) {
				hideDialog(BaseFullLoadingFragment.class);
			}
		}, etUsername.getText().toString().trim());
	}

	private void requestVerifyCode() {
		if (TextUtils.isEmpty(etPhone.getText())) {
			ToastUtils.show2(getApplicationContext(), "请输入手机号码");
			return;
		} else {

			Map<String, String> map = new HashMap<>();
			map.put("mobilePhone", etPhone.getText().toString().trim());

			UserDataLoader.getInstance().getMobileNum(getApplicationContext(), this, new IBaseLoadHandler() {
				@Override
				public void onDataBack(Object o) {
					if (o != null) {
						Integer requestResult = (Integer) o;

						// The old-API branch treats 1 as sent, 119 as a number already bound
						// (confirming finishes this screen), and anything else as a failure toast.
						// The newer branch reacts only to 1 and stays silent otherwise.
						if (UserHelper.isOldApi()) {
							if (1 == requestResult) {
								btnVerify.setBackgroundResource(R.drawable.selector_verify_btn_bg);
								// Making the button unclickable blocks repeat requests until the
								// timer's onFinish restores it.
								btnVerify.setClickable(false);
								countDownTimer.start();
							} else if (119 == requestResult) {
								DialogUtil.show(RegisterActivity.this, "提示",
										"手机号码已绑定,  是否直接登录?",
										"确定", "更换手机号", new Runnable() {
									@Override
									public void run() {
										finish();
									}
								}, null);
								return;
							} else {
								ToastUtils.show2(getApplicationContext(), "请求失败");
							}
						} else {
							if (requestResult == 1) {
								btnVerify.setBackgroundResource(R.drawable.selector_verify_btn_bg);
								btnVerify.setClickable(false);
								countDownTimer.start();
							}
						}
					}
				}

				@Override
				public void onDataFail(DataFailType dataFailType) {

					// Failure toasts are shown only on the old API; otherwise failures pass
					// silently.
					if (UserHelper.isOldApi()) {
						switch (dataFailType) {

							case DATA_FAIL:
								ToastUtils.show2(getApplicationContext(), "数据返回失败");
								break;

							case DATA_EMPTY:
								ToastUtils.show2(getApplicationContext(), "没有最新数据");
								break;
							case DATA_NO_NET:
								ToastUtils.show2(getApplicationContext(), "网络连接失败");
								break;
							default:
								break;

						}
					}
				}
			}, map);
		}
	}

	/*倒计时按钮*/
	class TimeCount extends CountDownTimer {
		/**
		 * millisInFuture is the total length and countDownInterval the gap between onTick calls.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			//参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {//计时完毕时触发
			// Restores the original label and clickability so another code can be requested.
			btnVerify.setText("验证");
			btnVerify.setClickable(true);
			btnVerify.setBackgroundResource(R.drawable.selector_setting_btn_exit);
		}

		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			// Integer division drops the remainder, so 42500 ms left is shown as "42秒".
			btnVerify.setText(millisUntilFinished / 1000 + "秒");

		}
	}

	/**
	 * Accepts exactly 11 digits starting with 1. "12345678901" matches; "1234567890" (10 digits)
	 * and anything with a "+" or spaces do not.
	 */
	public static boolean isValidPhone(String mobiles) {
		Pattern pattern = Pattern.compile("^1[0-9]{1}[0-9]{1}[0-9]{8}$");
		Matcher matcher = pattern.matcher(mobiles);
		return matcher.matches();
	}

}
