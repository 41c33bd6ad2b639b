/*
 * Binds the seven views of a PaperRecordAdapter row holder and releases them again. bind finds
 * each view by id in the source row and casts it to the field's type, failing with the field's
 * name in the message if the view is absent. unbind sets all seven fields back to null, so the
 * holder no longer references the row's views.
 */
package com.android.tiku.pharmacist.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class PaperRecordAdapter$ViewHolder$$ViewBinder<T extends PaperRecordAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_exercise_name, "field 'tv_exercise_name'");
    target.tv_exercise_name = finder.castView(view, R.id.tv_exercise_name, "field 'tv_exercise_name'");
    view = finder.findRequiredView(source, R.id.tv_exercise_date, "field 'tv_exercise_date'");
    target.tv_exercise_date = finder.castView(view, R.id.tv_exercise_date, "field 'tv_exercise_date'");
    view = finder.findRequiredView(source, R.id.rb_difficult, "field 'rb_difficult'");
    target.rb_difficult = finder.castView(view, R.id.rb_difficult, "field 'rb_difficult'");
    view = finder.findRequiredView(source, R.id.tv_quenum, "field 'tv_quenum'");
    target.tv_quenum = finder.castView(view, R.id.tv_quenum, "field 'tv_quenum'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_difficult, "field 'tv_difficult'");
    target.tv_difficult = finder.castView(view, R.id.tv_difficult, "field 'tv_difficult'");
    // The container field is filled from the rlyt_container id; the description string names the
    // field, not the id, and that is what appears in the error if the view is missing.
    view = finder.findRequiredView(source, R.id.rlyt_container, "field 'container'");
    target.container = finder.castView(view, R.id.rlyt_container, "field 'container'");
  }

  @Override public void unbind(T target) {
    target.tv_exercise_name = null;
    target.tv_exercise_date = null;
    target.rb_difficult = null;
    target.tv_quenum = null;
    target.tv_right = null;
    target.tv_difficult = null;
    target.container = null;
  }
}
