/*
 * Connects a PaperRecordAdapter.ViewHolder to one inflated exercise-record row. bind finds each
 * required view by id and casts it to the type of the matching holder field. unbind sets the same
 * seven fields back to null.
 */
package com.android.tiku.architect.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class PaperRecordAdapter$ViewHolder$$ViewBinder<T extends PaperRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_exercise_name, "field 'tv_exercise_name'");
    target.tv_exercise_name = finder.castView(view, R.id.tv_exercise_name, "field 'tv_exercise_name'");
    view = finder.findRequiredView(source, R.id.tv_exercise_date, "field 'tv_exercise_date'");
    target.tv_exercise_date = finder.castView(view, R.id.tv_exercise_date, "field 'tv_exercise_date'");
    // castView casts to the declared type of the field it fills, here the holder's RatingBar.
    view = finder.findRequiredView(source, R.id.rb_difficult, "field 'rb_difficult'");
    target.rb_difficult = finder.castView(view, R.id.rb_difficult, "field 'rb_difficult'");
    view = finder.findRequiredView(source, R.id.tv_quenum, "field 'tv_quenum'");
    target.tv_quenum = finder.castView(view, R.id.tv_quenum, "field 'tv_quenum'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_difficult, "field 'tv_difficult'");
    target.tv_difficult = finder.castView(view, R.id.tv_difficult, "field 'tv_difficult'");
    // The bottom_panel view is kept as a plain View, so it is assigned without a cast; its error
    // text names the holder field container, not the id.
    view = finder.findRequiredView(source, R.id.bottom_panel, "field 'container'");
    target.container = view;
  }

  @Override
  public void unbind(T target) {
    target.tv_exercise_name = null;
    target.tv_exercise_date = null;
    target.rb_difficult = null;
    target.tv_quenum = null;
    target.tv_right = null;
    target.tv_difficult = null;
    target.container = null;
  }
}
