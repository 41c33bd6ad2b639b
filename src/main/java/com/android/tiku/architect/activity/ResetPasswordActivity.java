/*
 * Runs a change-password screen with original, new and confirm password fields. The back arrow
 * closes the screen. A single TextWatcher attached to all three fields re-checks them on every
 * edit and enables the save button only while none of them is empty. Views are bound through
 * ButterKnife in onCreate before any listener is set.
 */
package com.android.tiku.architect.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.pharmacist.R;

public class ResetPasswordActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

	@Bind(R.id.tv_arrow_title)
	TextView mTvArrowTitle;
	@Bind(R.id.tv_middle_title)
	TextView mTvMiddleTitle;

	@Bind(R.id.et_original_password)
	EditText etOriginalPassword;
	@Bind(R.id.et_reset_password)
	EditText etResetPassword;
	@Bind(R.id.et_confirm_password)
	EditText etConfirmPassword;

	@Bind(R.id.btn_save)
	Button btnSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reset_password);
		ButterKnife.bind(this);
		setupTitle();
		setupViews();


	}

	private void setupTitle() {
		mTvMiddleTitle.setText("修改密码");
		mTvArrowTitle.setOnClickListener(this);
	}

	private void setupViews() {

		etOriginalPassword.addTextChangedListener(this);
		etResetPassword.addTextChangedListener(this);
		etConfirmPassword.addTextChangedListener(this);

		btnSave.setOnClickListener(this);
		// Starts disabled; onTextChanged is the only place that enables it.
		btnSave.setEnabled(false);
	}



	@Override
	public void onClick(View v) {
		// Only the back arrow's id has a case; clicks on any other view fall through with no
		// effect.
		switch (v.getId()) {
			case R.id.tv_arrow_title:
				finish();
				break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Checks all three fields on every edit, whichever one changed. Whitespace counts as
		// content because nothing is trimmed, so a single space is enough.
		if (TextUtils.isEmpty(etOriginalPassword.getText()) || TextUtils.isEmpty(etResetPassword.getText()) ||
					TextUtils.isEmpty(etConfirmPassword.getText())) {
			btnSave.setEnabled(false);
		} else {
			btnSave.setEnabled(true);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
