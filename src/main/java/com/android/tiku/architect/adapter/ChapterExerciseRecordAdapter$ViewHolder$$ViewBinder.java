/*
 * Wires ChapterExerciseRecordAdapter.ViewHolder to its row for ButterKnife. bind finds six views
 * by id (the name, date, rating bar, question count, right count and type views) and casts each
 * into its field. ButterKnife's findRequiredView throws, naming the field in the message, when an
 * id is missing, so each of these ids must exist in the inflated row. unbind nulls all six fields
 * so the holder no longer keeps the views.
 */
package com.android.tiku.architect.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

/**
 * ButterKnife view binder
 */
public class ChapterExerciseRecordAdapter$ViewHolder$$ViewBinder<T extends ChapterExerciseRecordAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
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
        // The field mTypeTv is filled from the tv_type id; the quoted name is what an error
        // message would show.
        view = finder.findRequiredView(source, R.id.tv_type, "field 'mTypeTv'");
        target.mTypeTv = finder.castView(view, R.id.tv_type, "field 'mTypeTv'");
    }

    @Override
    public void unbind(T target) {
        target.tv_exercise_name = null;
        target.tv_exercise_date = null;
        target.rb_difficult = null;
        target.tv_quenum = null;
        target.tv_right = null;
        target.mTypeTv = null;
    }

}
