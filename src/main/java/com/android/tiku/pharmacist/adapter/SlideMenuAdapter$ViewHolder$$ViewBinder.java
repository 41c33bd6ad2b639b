/*
 * Fills the four view fields of SlideMenuAdapter.ViewHolder from a row view and clears them again.
 * bind looks up each id with findRequiredView, which fails with an error naming the field when the
 * view is absent, then casts the view to the field's type. ButterKnife.bind in the holder's
 * constructor calls bind, and unbind sets every field back to null.
 */
package com.android.tiku.pharmacist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class SlideMenuAdapter$ViewHolder$$ViewBinder<T extends SlideMenuAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.img_active, "field 'imgActive'");
    target.imgActive = (ImageView) finder.castView(view, R.id.img_active, "field 'imgActive'");
    view = (View) finder.findRequiredView(source, R.id.img_arrow, "field 'imgArrow'");
    target.imgArrow = (ImageView) finder.castView(view, R.id.img_arrow, "field 'imgArrow'");
    view = (View) finder.findRequiredView(source, R.id.ttx_text, "field 'ttxText'");
    target.ttxText = (TextView) finder.castView(view, R.id.ttx_text, "field 'ttxText'");
    view = (View) finder.findRequiredView(source, R.id.menu_divider, "field 'divider'");
    target.divider = view;
  }

  @Override public void unbind(T target) {
    target.imgActive = null;
    target.imgArrow = null;
    target.ttxText = null;
    target.divider = null;
  }
}
