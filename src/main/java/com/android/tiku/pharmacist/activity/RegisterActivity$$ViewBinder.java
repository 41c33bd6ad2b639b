/*
 * Wires the registration screen's widgets into a RegisterActivity instance. bind looks up each
 * required view by resource id in the given source and casts it into the matching field, and
 * unbind sets those same ten fields back to null. Every id must exist in the inflated layout, and
 * the text passed with each lookup names the field in the error the finder reports when it is
 * missing.
 */
package com.android.tiku.pharmacist.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.ui.MyEditText;
import com.android.tiku.pharmacist.common.ui.PasswordLayout;

/**
 * The bound T lets one binder serve RegisterActivity and any subclass, because it only touches
 * fields declared in RegisterActivity.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls reuses the single view local: findRequiredView fails instead of returning
    // null when the id is absent, and castView then converts the view to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.btn_verify, "field 'btnVerify'");
    target.btnVerify = finder.castView(view, R.id.btn_verify, "field 'btnVerify'");
    view = finder.findRequiredView(source, R.id.ll_phone_container, "field 'llPhoneContainer'");
    target.llPhoneContainer = finder.castView(view, R.id.ll_phone_container, "field 'llPhoneContainer'");
    view = finder.findRequiredView(source, R.id.et_authcode, "field 'etAuthcode'");
    target.etAuthcode = finder.castView(view, R.id.et_authcode, "field 'etAuthcode'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister'");
    target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
    view = finder.findRequiredView(source, R.id.cb_agree, "field 'cbAgree'");
    target.cbAgree = finder.castView(view, R.id.cb_agree, "field 'cbAgree'");
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement'");
    target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
    // The id passwork_llt is used as it stands and must match the layout's id, or binding
    // passwordLayout fails.
    view = finder.findRequiredView(source, R.id.passwork_llt, "field 'passwordLayout'");
    target.passwordLayout = finder.castView(view, R.id.passwork_llt, "field 'passwordLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the view references after unbind, so this list must stay in step
    // with the fields set in bind.
    target.mTvArrowTitle = null;
    target.etUsername = null;
    target.etPhone = null;
    target.btnVerify = null;
    target.llPhoneContainer = null;
    target.etAuthcode = null;
    target.btnRegister = null;
    target.cbAgree = null;
    target.tvAgreement = null;
    target.passwordLayout = null;
  }
}
