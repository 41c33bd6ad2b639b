/*
 * ButterKnife view binder for CryErrorPage. bind finds the image, the description text and the
 * container by id in the given source and assigns them to the target's package-visible fields, and
 * unbind sets those fields back to null. findRequiredView fails when an id is missing and puts the
 * quoted field name in its message, and castView converts each view to the field's type.
 */
package com.android.tiku.pharmacist.common.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class CryErrorPage$$ViewBinder<T extends CryErrorPage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_error_page, "field 'mIvErrorPage'");
    target.mIvErrorPage = finder.castView(view, R.id.iv_error_page, "field 'mIvErrorPage'");
    view = finder.findRequiredView(source, R.id.tv_error_page_desc, "field 'mTvErrorPageDesc'");
    target.mTvErrorPageDesc = finder.castView(view, R.id.tv_error_page_desc, "field 'mTvErrorPageDesc'");
    view = finder.findRequiredView(source, R.id.llyt_error_page, "field 'mLlytErrorPage'");
    target.mLlytErrorPage = finder.castView(view, R.id.llyt_error_page, "field 'mLlytErrorPage'");
  }

  @Override public void unbind(T target) {
    target.mIvErrorPage = null;
    target.mTvErrorPageDesc = null;
    target.mLlytErrorPage = null;
  }
}
