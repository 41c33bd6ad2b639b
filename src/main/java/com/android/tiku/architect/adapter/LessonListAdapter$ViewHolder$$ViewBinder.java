/*
 * Connects a LessonListAdapter.ViewHolder to the views of one inflated row. bind looks up each
 * required view by its id and casts it into the matching holder field. unbind clears those three
 * fields so the holder no longer points at the row's views.
 */
package com.android.tiku.architect.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class LessonListAdapter$ViewHolder$$ViewBinder<T extends LessonListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rl_container'");
    target.rl_container = finder.castView(view, R.id.rl_container, "field 'rl_container'");
    view = finder.findRequiredView(source, R.id.tv_lesson_name, "field 'tv_lesson_name'");
    target.tv_lesson_name = finder.castView(view, R.id.tv_lesson_name, "field 'tv_lesson_name'");
    view = finder.findRequiredView(source, R.id.iv_play_icon, "field 'iv_play_icon'");
    target.iv_play_icon = finder.castView(view, R.id.iv_play_icon, "field 'iv_play_icon'");
  }

  @Override
  public void unbind(T target) {
    target.rl_container = null;
    target.tv_lesson_name = null;
    target.iv_play_icon = null;
  }
}
