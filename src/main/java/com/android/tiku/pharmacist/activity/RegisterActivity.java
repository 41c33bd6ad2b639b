/*
 * Runs the registration screen: it collects a name, password, phone number and SMS code, requests
 * that code, submits the form, then stores the returned user and moves on. onCreate binds the
 * views, and initView makes this activity the click listener and text watcher for the widgets, so
 * every edit rechecks whether the register button may be enabled. The verify button checks the
 * phone format and calls UserDataLoader.mobile. A result of 1 starts the one-minute TimeCount,
 * which relabels the button each second and restores it at the end. The register button needs the
 * agreement box checked, then register() sends the form with the appId found by initAppData and,
 * on success, saves the user and picks the next screen.
 */
package com.android.tiku.pharmacist.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.base.BaseActivity;
import com.android.tiku.pharmacist.common.ui.MyEditText;
import com.android.tiku.pharmacist.common.ui.PasswordLayout;
import com.android.tiku.pharmacist.dataloader.UserDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.frg.BaseFullLoadingFragment;
import com.android.tiku.pharmacist.model.User;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.utils.ActUtils;
import com.android.tiku.pharmacist.utils.DialogUtil;
import com.android.tiku.pharmacist.utils.Manifest;
import com.android.tiku.pharmacist.utils.PropertiesUtils;
import com.android.tiku.pharmacist.utils.ToastUtils;
import com.android.tiku.pharmacist.utils.UserHepler;
import com.android.tiku.pharmacist.utils.helper.ReLoginHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
	/**
	 * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
	 */
	@Bind(R.id.tv_arrow_title)
	TextView mTvArrowTitle;//顶部后退标题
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

	/**
	 * Created in onCreate and started only when the code request returns 1.
	 */
	private CountDownTimer time;
	private final String ASSETPATH = "/assets/app_name";
	/**
	 * Sent as SourceType in register(); it falls back to "101" when no config loads or no key
	 * matches.
	 */
	private String appId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register);
		// Must follow setContentView so the views exist, and precede initHeader and initView,
		// which use the bound fields.
		ButterKnife.bind(this);
		initHeader();
		initView();
		initAppData();
		// 1 * 1000 * 60 gives 60000 ms in total with 1000 ms ticks, so the button counts down for
		// one minute.
		time = new TimeCount(1 * 1000 * 60, 1000);//构造CountDownTimer对象
	}

	private void initHeader(){
		mTvArrowTitle.setText("注册");
		mTvArrowTitle.setOnClickListener(this);
	}

	private void initView(){
		String str = getString(R.string.text_agreement);
		SpannableString spanString= new SpannableString(str);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#0B86E5"));
		// Colors the agreement text from character index 7 to its end; setSpan throws if the
		// resource string is shorter than 7 characters.
		spanString.setSpan(span, 7, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvAgreement.append(spanString);
		cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			}
		});
		btnRegister.setOnClickListener(this);
		// Starts disabled; onTextChanged enables it once all four inputs have text.
		btnRegister.setEnabled(false);
		btnVerify.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
		// One watcher, this activity, is shared by all four inputs, so any edit rechecks the whole
		// form.
		etUsername.addTextChangedListener(this);
		passwordLayout.addTextChangedListener(this);
		etPhone.addTextChangedListener(this);
		etAuthcode.addTextChangedListener(this);
	}

	private void initAppData(){
		Properties CONFIGPRO = PropertiesUtils.getInstance().loadProperties(ASSETPATH);
		if (null==CONFIGPRO) {
			appId = "101";
		}else{
			String strPackage = getPackageName();
			// Splitting on a literal dot takes the package's last segment as the property key, so
			// "com.android.tiku.pharmacist" looks up "pharmacist".
			String strsAppName[] = strPackage.split("[.]");
			appId = CONFIGPRO.getProperty(strsAppName[strsAppName.length-1], "101");
		}
	}

	private void register(){
		// This loading dialog is dismissed in both the success and the failure callback.
		showDialogFragment(BaseFullLoadingFragment.class);
		Map<String, String> param=new HashMap<String, String>();
		param.put("name", etUsername.getText().toString().trim());
		param.put("password", passwordLayout.getEditText().trim());
		param.put("phone", etPhone.getText().toString().trim());
		param.put("deviceId", Manifest.getDeviceId(this));
		param.put("code", etAuthcode.getText().toString().trim());
		param.put("SourceType", appId);
		UserDataLoader.getInstance().register(getApplicationContext(), this, new IBaseLoadHandler() {
			
			@Override
			public void onDataBack(Object object) {
				dismissDialogFragment(BaseFullLoadingFragment.class);
				if(object != null){
					@SuppressWarnings("unchecked")
					User user = ((List<User>) object).get(0);
					if(user != null){
						user.lastLoginTime = System.currentTimeMillis();     //存储首次登录时间
						ReLoginHelper reLoginHelper = new ReLoginHelper(RegisterActivity.this);
						// 24 * 60 * 60 * 1000 = 86,400,000 ms, the repeat interval counted from
						// the login time just recorded.
						reLoginHelper.startLoginByAlarm(user.lastLoginTime, 24*60*60*1000);//设置定时，每24小时执行一次

						UserHepler.saveUser(RegisterActivity.this,user);  //缓存数据
						// Stores the password and name typed on this screen, not values taken from
						// the returned user.
						EduPrefStore.getInstance().setPassword(RegisterActivity.this, passwordLayout.getEditText().trim());
						EduPrefStore.getInstance().setName(RegisterActivity.this, etUsername.getText().toString().trim());  //设置username
						ToastUtils.showShort(getApplicationContext(), "注册成功");
						String questionIds = EduPrefStore.getInstance().getQuestionIds(RegisterActivity.this);
						// Stored question ids lead to the home screen; without them the user goes
						// to the course category screen.
						if (!TextUtils.isEmpty(questionIds)) { // 不等于空的话 就去首页
							ActUtils.startHomeAct(RegisterActivity.this, true);
						} else {
							ActUtils.toCourseMangerAct(RegisterActivity.this, true,true);  //去考试分类

						}
					}
					
				}
			}

			@Override
			public void onDataFail(DataFailType dataFailType) {
				dismissDialogFragment(BaseFullLoadingFragment.class);
				// Every failure type gets the same toast.
				switch (dataFailType) {
				default:
					ToastUtils.showShort(getApplicationContext(), "请求失败");
					break;
				}
			}
		}, param);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Checks all four inputs, not only the one that changed, so clearing any field disables
		// the button again.
		if (!TextUtils.isEmpty(etUsername.getText())
				&&!TextUtils.isEmpty(passwordLayout.getEditText())
				&&!TextUtils.isEmpty(etPhone.getText())
				&&!TextUtils.isEmpty(etAuthcode.getText())){
			btnRegister.setEnabled(true);
			btnRegister.setTextColor(getResources().getColor(android.R.color.white));

		}else {
			btnRegister.setEnabled(false);
			// Semi-transparent white text marks the disabled state.
			btnRegister.setTextColor(Color.parseColor("#40ffffff"));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * An inner class, so it can reach btnVerify on the enclosing activity.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {//计时完毕时触发
			// Undoes the setClickable(false) and background change made when the code request
			// returned 1.
			btnVerify.setText("验证");
			btnVerify.setClickable(true);
			btnVerify.setBackgroundResource(R.drawable.selector_setting_btn_exit);
		}
		@Override
		public void onTick(long millisUntilFinished){//计时过程显示
			// Integer division drops the remainder, so 45300 ms left shows "45秒".
			btnVerify.setText(millisUntilFinished /1000+"秒");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_verify:

			if(isMobileNumber(etPhone.getText().toString().trim())){
				mobile();
			}else{
				ToastUtils.showShort(getApplicationContext(), "请输入正确的手机号码");
			}

			break;
		case R.id.btn_register:
			if(cbAgree.isChecked()){
				register();
			}else {
				ToastUtils.showShort(getApplicationContext(), "请选择同意协议");
			}

			break;
		case R.id.tv_arrow_title:
			finish();
			break;
		case R.id.tv_agreement:
			ActUtils.toUserHelpAct(this, false);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the trimmed phone number under the key mobilePhone and branches on the Integer code in
	 * the result.
	 */
	private void mobile() {
		if(TextUtils.isEmpty(etPhone.getText())){
			ToastUtils.showShort(getApplicationContext(), "请输入手机号码");
		}else{
			Map<String, String> param=new HashMap<String, String>();
			param.put("mobilePhone", etPhone.getText().toString().trim());
			UserDataLoader.getInstance().mobile(getApplicationContext(), this, new IBaseLoadHandler() {
				
				@Override
				public void onDataBack(Object object) {
					if(object != null){
						int i = (Integer) object;
						// Only code 1 blocks the button and starts the countdown, so another
						// request waits until onFinish.
						if (1==i) {
							btnVerify.setBackgroundResource(R.drawable.selector_verify_btn_bg);
							btnVerify.setClickable(false);
							time.start();
						}else if(119==i){
							// Confirming closes registration with finish(); the second button is
							// given no action.
							DialogUtil.showAlertDialog(RegisterActivity.this, "提示", "手机号码已绑定,  是否直接登录?", "确定", "更换手机号", new Runnable() {
								@Override
								public void run() {
									 finish();
								}
							}, null);
						}else if(404==i){
							ToastUtils.showShort(getApplicationContext(), "请求失败");
						}else {
							ToastUtils.showShort(getApplicationContext(), "请求失败");
						}
					}
				}
				
				@Override
				public void onDataFail(DataFailType dataFailType) {
					// Unlike register(), each failure type has its own message and any other type
					// shows nothing. No loading dialog is involved here.
					switch (dataFailType) {
					case DATA_EMPTY:
						ToastUtils.showShort(getApplicationContext(), "没有最新数据");
						break;
					case DATA_FAIL:
						ToastUtils.showShort(getApplicationContext(), "数据返回失败");
						break;
					case DATA_NO_NET:
						ToastUtils.showShort(getApplicationContext(), "网络连接失败");
						break;
					default:
						break;
					}
				}
			}, param);

		}
		
	}



	/**
	 * 判断是否为手机号码    以1开头，后10位数字0-9可以任意
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNumber(String mobiles) {
		// matches() needs the whole string: a 1 followed by exactly ten digits, so "12345678901"
		// passes and a ten-digit string fails.
		Pattern pattern = Pattern.compile("^1[0-9]{1}[0-9]{1}[0-9]{8}$");
		Matcher matcher = pattern.matcher(mobiles);
		return matcher.matches();
	}


	/**
	 * 验证用户名只能输入5-16位  字母数字 下划线 字母开头
	 */
	public static boolean isLegal(String userName) {
		// One leading letter plus 4 to 15 letters, digits or underscores gives 5 to 16 characters;
		// "a1234" passes and "1abcd" fails.
		Pattern pattern = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]{4,15}");
		Matcher matcher = pattern.matcher(userName);
		return matcher.matches();
	}



	/**
	 * 验证邮箱  
	 */
	public static boolean isEmail(String strEmail) {
		String strPattern = "^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		Pattern pattern = Pattern.compile(strPattern);
		Matcher matcher = pattern.matcher(strEmail);
		return matcher.matches();
	}

}
