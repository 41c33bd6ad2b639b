/*
 * Binds and releases the views of a HistoryRealAdapter row holder for ButterKnife. bind looks up
 * each required view by id in the source row and assigns it, cast to the field's type, to the
 * matching holder field. unbind sets the same fields back to null. The string passed with each id
 * names the field for ButterKnife's error when a view is absent.
 */
package com.android.tiku.architect.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class HistoryRealAdapter$ViewHolder$$ViewBinder<T extends HistoryRealAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_status, "field \'imgStatus\'");
        target.imgStatus = finder.castView(view, R.id.img_status, "field \'imgStatus\'");
        view = finder.findRequiredView(source, R.id.rb_difficult, "field \'ratingBar\'");
        target.ratingBar = finder.castView(view, R.id.rb_difficult, "field \'ratingBar\'");
        view = finder.findRequiredView(source, R.id.tv_exercise_name, "field \'ttxTextName\'");
        target.ttxTextName = finder.castView(view, R.id.tv_exercise_name, "field \'ttxTextName\'");
        view = finder.findRequiredView(source, R.id.tv_quenum, "field \'ttxCount\'");
        target.ttxCount = finder.castView(view, R.id.tv_quenum, "field \'ttxCount\'");
        view = finder.findRequiredView(source, R.id.tv_continue, "field \'tvContinue\'");
        target.tvContinue = finder.castView(view, R.id.tv_continue, "field \'tvContinue\'");
        view = finder.findRequiredView(source, R.id.product_info_panel, "field \'productInfoPanel\'");
        // productInfoPanel is declared as a plain View, so no cast is needed.
        target.productInfoPanel = view;
        view = finder.findRequiredView(source, R.id.tv_online_desc, "field \'tvOnlineDesc\'");
        target.tvOnlineDesc = finder.castView(view, R.id.tv_online_desc, "field \'tvOnlineDesc\'");
    }

    @Override
    public void unbind(final T target) {
        // Clearing each field lets the holder drop its references to the row's views.
        target.imgStatus = null;
        target.ratingBar = null;
        target.ttxTextName = null;
        target.ttxCount = null;
        target.tvContinue = null;
        target.productInfoPanel = null;
        target.tvOnlineDesc = null;
    }
}
