/*
 * Connects the splash ImageView to WelcomeActivity. bind finds the required view iv_flash_pics in
 * source, casts it to ImageView and stores it in mIvFlashPic. unbind sets that field back to null.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_flash_pics, "field 'mIvFlashPic'");
    target.mIvFlashPic = (ImageView) finder.castView(view, R.id.iv_flash_pics, "field 'mIvFlashPic'");
  }

  @Override
  public void unbind(T target) {
    target.mIvFlashPic = null;
  }
}
