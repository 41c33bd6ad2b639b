/*
 * Fills the four view fields of the slide menu row holder from a row view, and clears them again.
 * Each lookup is required, so a missing id stops binding with a message that names the field.
 * castView converts the found view to the field's declared type.
 */
package com.android.tiku.architect.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class SlideMenuAdapter$ViewHolder$$ViewBinder<T extends SlideMenuAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_active, "field 'imgActive'");
    target.imgActive = finder.castView(view, R.id.img_active, "field 'imgActive'");
    view = finder.findRequiredView(source, R.id.img_arrow, "field 'imgArrow'");
    target.imgArrow = finder.castView(view, R.id.img_arrow, "field 'imgArrow'");
    view = finder.findRequiredView(source, R.id.ttx_text, "field 'ttxText'");
    target.ttxText = finder.castView(view, R.id.ttx_text, "field 'ttxText'");
    // The divider field is a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.menu_divider, "field 'divider'");
    target.divider = view;
  }

  @Override public void unbind(T target) {
    target.imgActive = null;
    target.imgArrow = null;
    target.ttxText = null;
    target.divider = null;
  }
}
