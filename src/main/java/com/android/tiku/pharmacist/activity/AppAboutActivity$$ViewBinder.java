/*
 * Binds the views of AppAboutActivity's layout to its annotated fields and clears them again. Each
 * field is looked up by resource id, cast to the field's declared type and assigned. unbind later
 * nulls the same eight fields.
 */
package com.android.tiku.pharmacist.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class AppAboutActivity$$ViewBinder<T extends com.android.tiku.pharmacist.activity.AppAboutActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView looks up the id in source and throws if the layout lacks it.
   * castView then converts the view to the field's type. The quoted field name appears only in the
   * error message. A layout missing any of these ids therefore fails here, not later with a null
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.about_text_version, "field 'aboutTextVersion'");
    target.aboutTextVersion = finder.castView(view, R.id.about_text_version, "field 'aboutTextVersion'");
    view = finder.findRequiredView(source, R.id.iv_updatesuffix, "field 'mUpdateSuffix'");
    target.mUpdateSuffix = finder.castView(view, R.id.iv_updatesuffix, "field 'mUpdateSuffix'");
    view = finder.findRequiredView(source, R.id.tv_have_new_version, "field 'tv_have_new_version'");
    target.tv_have_new_version = finder.castView(view, R.id.tv_have_new_version, "field 'tv_have_new_version'");
    view = finder.findRequiredView(source, R.id.about_text_content, "field 'aboutTextContent'");
    target.aboutTextContent = finder.castView(view, R.id.about_text_content, "field 'aboutTextContent'");
    view = finder.findRequiredView(source, R.id.rlty_service_phone, "field 'mRltyServicePhone'");
    target.mRltyServicePhone = finder.castView(view, R.id.rlty_service_phone, "field 'mRltyServicePhone'");
    view = finder.findRequiredView(source, R.id.rlty_check_version, "field 'rltyCheckVersion'");
    target.rltyCheckVersion = finder.castView(view, R.id.rlty_check_version, "field 'rltyCheckVersion'");
    view = finder.findRequiredView(source, R.id.rlty_web_official, "field 'rltyWebOfficial'");
    target.rltyWebOfficial = finder.castView(view, R.id.rlty_web_official, "field 'rltyWebOfficial'");
  }

  /**
   * Nulls every field that bind set, so the activity keeps no view references after unbinding. A
   * field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.aboutTextVersion = null;
    target.mUpdateSuffix = null;
    target.tv_have_new_version = null;
    target.aboutTextContent = null;
    target.mRltyServicePhone = null;
    target.rltyCheckVersion = null;
    target.rltyWebOfficial = null;
  }
}
