/*
 * Fills WelcomeActivity's four ImageView fields (logo, text, line and overlay) from the views with
 * the matching start-screen ids. Each view is found as required and cast to the field's type.
 * unbind sets the same four fields back to null, so the activity no longer holds the views. The
 * quoted field names appear in the error raised when a view is missing.
 */
package com.android.tiku.pharmacist.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_start_logo, "field 'mIvLogo'");
    target.mIvLogo = finder.castView(view, R.id.iv_start_logo, "field 'mIvLogo'");
    view = finder.findRequiredView(source, R.id.iv_start_txt, "field 'mIvText'");
    target.mIvText = finder.castView(view, R.id.iv_start_txt, "field 'mIvText'");
    view = finder.findRequiredView(source, R.id.iv_start_line, "field 'mIvLine'");
    target.mIvLine = finder.castView(view, R.id.iv_start_line, "field 'mIvLine'");
    view = finder.findRequiredView(source, R.id.iv_start_overlay, "field 'mIvOverlay'");
    target.mIvOverlay = finder.castView(view, R.id.iv_start_overlay, "field 'mIvOverlay'");
  }

  @Override public void unbind(T target) {
    target.mIvLogo = null;
    target.mIvText = null;
    target.mIvLine = null;
    target.mIvOverlay = null;
  }
}
