/*
 * Binds the four fields of HistoryRealAdapter.ViewHolder for ButterKnife. bind finds each required
 * view by id in the source view, casts it to the field's type and assigns it. unbind sets the same
 * fields back to null.
 */
package com.android.tiku.pharmacist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class HistoryRealAdapter$ViewHolder$$ViewBinder<T extends HistoryRealAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required. The quoted field description is what the finder uses to name the
   * field when its id is missing from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.img_status, "field 'imgStatus'");
    target.imgStatus = (ImageView) finder.castView(view, R.id.img_status, "field 'imgStatus'");
    view = (View) finder.findRequiredView(source, R.id.rb_difficult, "field 'ratingBar'");
    target.ratingBar = (RatingBar) finder.castView(view, R.id.rb_difficult, "field 'ratingBar'");
    view = (View) finder.findRequiredView(source, R.id.tv_exercise_name, "field 'ttxTextName'");
    target.ttxTextName = (TextView) finder.castView(view, R.id.tv_exercise_name, "field 'ttxTextName'");
    view = (View) finder.findRequiredView(source, R.id.tv_quenum, "field 'ttxCount'");
    target.ttxCount = (TextView) finder.castView(view, R.id.tv_quenum, "field 'ttxCount'");
  }

  /**
   * Dropping the references lets the holder outlive its views without keeping them reachable.
   */
  @Override public void unbind(T target) {
    target.imgStatus = null;
    target.ratingBar = null;
    target.ttxTextName = null;
    target.ttxCount = null;
  }
}
