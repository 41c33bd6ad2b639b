/*
 * Fills the five view fields of PhoneVerifyActivity from the source by id, and clears them again.
 * bind looks up each id with findRequiredView, which fails when the id is absent, then uses
 * castView to convert the view to the field's type. The quoted field name is used only in error
 * messages. unbind nulls the same five fields so the target holds no view references.
 */
package com.android.tiku.pharmacist.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.ui.MyEditText;

public class PhoneVerifyActivity$$ViewBinder<T extends com.android.tiku.pharmacist.activity.PhoneVerifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local is reused for every lookup: each view is found as a plain View first and cast
    // second.
    view = (View) finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = (TextView) finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = (View) finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'");
    target.btnTitleRight = (Button) finder.castView(view, R.id.btn_title_right, "field 'btnTitleRight'");
    view = (View) finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (MyEditText) finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = (View) finder.findRequiredView(source, R.id.btn_verify, "field 'btnVerify'");
    target.btnVerify = (Button) finder.castView(view, R.id.btn_verify, "field 'btnVerify'");
    view = (View) finder.findRequiredView(source, R.id.et_authcode, "field 'etAuthcode'");
    target.etAuthcode = (MyEditText) finder.castView(view, R.id.et_authcode, "field 'etAuthcode'");
  }

  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.btnTitleRight = null;
    target.etPhone = null;
    target.btnVerify = null;
    target.etAuthcode = null;
  }
}
