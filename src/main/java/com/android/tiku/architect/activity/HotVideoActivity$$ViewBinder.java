/*
 * Connects HotVideoActivity's four view fields to the layout views with matching ids when bind
 * runs, and releases them in unbind. Each lookup is required, and the quoted field description
 * identifies which view was missing.
 */
package com.android.tiku.architect.activity;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.R;

public class HotVideoActivity$$ViewBinder<T extends com.android.tiku.architect.activity.HotVideoActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTvArrowTitle = finder.castView((TextView) finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'"), R.id.tv_arrow_title, "field 'mTvArrowTitle'");

    target.mTvMiddleTitle = finder.castView((TextView) finder.findRequiredView(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'"), R.id.tv_middle_title, "field 'mTvMiddleTitle'");

    target.mErrorPage = finder.castView((CryErrorPage) finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'"), R.id.error_page, "field 'mErrorPage'");

    target.listview = finder.castView((ListView) finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");

  }

  /**
   * Nulling every field drops the activity's references to the views, so the fields must not be
   * used after unbind.
   */
  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.mErrorPage = null;
    target.listview = null;
  }
}
