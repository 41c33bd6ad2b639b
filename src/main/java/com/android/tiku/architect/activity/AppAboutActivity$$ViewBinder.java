/*
 * Connects the nine view fields of AppAboutActivity to the views of its inflated layout and clears
 * them again. bind resolves each by resource id through the finder and casts it to the field's
 * declared type. findRequiredView fails when the id is missing, so every id here must exist in the
 * about layout. Several fields use names unlike their ids, such as mUpdateSuffix for
 * iv_updatesuffix and mRoot for root_app_about. unbind nulls all nine.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class AppAboutActivity$$ViewBinder<T extends AppAboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.tv_middle_title, "field 'tv_middle_title'");
    target.tv_middle_title = finder.castView(view, R.id.tv_middle_title, "field 'tv_middle_title'");
    view = finder.findRequiredView(source, R.id.about_text_version, "field 'aboutTextVersion'");
    target.aboutTextVersion = finder.castView(view, R.id.about_text_version, "field 'aboutTextVersion'");
    view = finder.findRequiredView(source, R.id.iv_updatesuffix, "field 'mUpdateSuffix'");
    target.mUpdateSuffix = finder.castView(view, R.id.iv_updatesuffix, "field 'mUpdateSuffix'");
    view = finder.findRequiredView(source, R.id.tv_have_new_version, "field 'tv_have_new_version'");
    target.tv_have_new_version = finder.castView(view, R.id.tv_have_new_version, "field 'tv_have_new_version'");
    view = finder.findRequiredView(source, R.id.rlty_service_phone, "field 'mRltyServicePhone'");
    target.mRltyServicePhone = finder.castView(view, R.id.rlty_service_phone, "field 'mRltyServicePhone'");
    view = finder.findRequiredView(source, R.id.rlty_check_version, "field 'rltyCheckVersion'");
    target.rltyCheckVersion = finder.castView(view, R.id.rlty_check_version, "field 'rltyCheckVersion'");
    view = finder.findRequiredView(source, R.id.rlty_web_official, "field 'rltyWebOfficial'");
    target.rltyWebOfficial = finder.castView(view, R.id.rlty_web_official, "field 'rltyWebOfficial'");
    // The root layout is bound because AppAboutActivity passes it to UpgradePolicy.create when
    // checking for an update.
    view = finder.findRequiredView(source, R.id.root_app_about, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.root_app_about, "field 'mRoot'");
  }

  /**
   * Must clear exactly the fields assigned in bind, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.tv_middle_title = null;
    target.aboutTextVersion = null;
    target.mUpdateSuffix = null;
    target.tv_have_new_version = null;
    target.mRltyServicePhone = null;
    target.rltyCheckVersion = null;
    target.rltyWebOfficial = null;
    target.mRoot = null;
  }
}
