/*
 * Connects a QrRecordAdapter.ViewHolder to one inflated row. bind finds the title, date and
 * category text views by id and casts them into mTvTitle, mTvDate and mTvCategory. unbind sets
 * those three fields back to null.
 */
package com.android.tiku.architect.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class QrRecordAdapter$ViewHolder$$ViewBinder<T extends QrRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the row has no view with this id.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.tv_category, "field 'mTvCategory'");
    target.mTvCategory = finder.castView(view, R.id.tv_category, "field 'mTvCategory'");
  }

  @Override
  public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvDate = null;
    target.mTvCategory = null;
  }
}
