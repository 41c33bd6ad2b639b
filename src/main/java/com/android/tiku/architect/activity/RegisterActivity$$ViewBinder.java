/*
 * Connects RegisterActivity's view fields to the widgets in a layout, and later drops those
 * references. bind looks up each field's id in the source, casts the view to the field's declared
 * type and assigns it. unbind sets the same twelve fields back to null. bind must run before the
 * activity touches any of these fields. The quoted "field '...'" strings name the field in
 * ButterKnife's error report when an id is missing or the cast fails.
 */
package com.android.tiku.architect.activity;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView treats every id as mandatory, so a layout lacking any of these ids makes
     * bind fail rather than leave a field null.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTvArrowTitle = finder.castView(finder.findRequiredView(source, R.id.tv_arrow_title, "field " +
                "'mTvArrowTitle'"), R.id.tv_arrow_title, "field 'mTvArrowTitle'");
        target.mTvMiddleTitle = finder.castView(finder.findRequiredView(source, R.id.tv_middle_title, "field " +
                "'mTvMiddleTitle'"), R.id.tv_middle_title, "field 'mTvMiddleTitle'");
        target.etUsername = finder.castView(finder.findRequiredView(source, R.id.et_username, "field " +
                "'etUsername'"), R.id.et_username, "field 'etUsername'");
        target.etPhone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'"), R.id
                .et_phone, "field 'etPhone'");
        target.btnVerify = finder.castView(finder.findRequiredView(source, R.id.btn_verify, "field 'btnVerify'"), R
                .id.btn_verify, "field 'btnVerify'");
        target.llPhoneContainer = finder.castView(finder.findRequiredView(source, R.id.ll_phone_container, "field" +
                " 'llPhoneContainer'"), R.id.ll_phone_container, "field 'llPhoneContainer'");
        target.etAuthcode = finder.castView(finder.findRequiredView(source, R.id.et_authcode, "field 'etAuthcode'"),
                R.id.et_authcode, "field 'etAuthcode'");
        target.btnRegister = finder.castView(finder.findRequiredView(source, R.id.btn_register, "field " +
                "'btnRegister'"), R.id.btn_register, "field 'btnRegister'");
        target.cbAgree = finder.castView(finder.findRequiredView(source, R.id.cb_agree, "field 'cbAgree'"), R.id
                .cb_agree, "field 'cbAgree'");
        target.tvAgreement = finder.castView(finder.findRequiredView(source, R.id.tv_agreement, "field " +
                "'tvAgreement'"), R.id.tv_agreement, "field 'tvAgreement'");
        // The field named passwordLayout is filled from the id passwork_llt, so renaming either
        // side means editing this line.
        target.passwordLayout = finder.castView(finder.findRequiredView(source, R.id.passwork_llt, "field " +
                "'passwordLayout'"), R.id.passwork_llt, "field 'passwordLayout'");
        target.errorHint = finder.castView(finder.findRequiredView(source, R.id.tv_error_hint, "field " +
                "'errorHint'"), R.id.tv_error_hint, "field 'errorHint'");
    }

    /**
     * Nulls exactly the fields bind assigned, so the target keeps no view references after
     * unbinding; a new bound field needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.mTvArrowTitle = null;
        target.mTvMiddleTitle = null;
        target.etUsername = null;
        target.etPhone = null;
        target.btnVerify = null;
        target.llPhoneContainer = null;
        target.etAuthcode = null;
        target.btnRegister = null;
        target.cbAgree = null;
        target.tvAgreement = null;
        target.passwordLayout = null;
        target.errorHint = null;
    }
}
