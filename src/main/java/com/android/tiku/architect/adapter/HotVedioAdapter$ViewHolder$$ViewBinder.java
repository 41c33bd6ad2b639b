/*
 * Binds the picture and title views of a HotVedioAdapter.ViewHolder by resource id and clears them
 * again. bind uses findRequiredView, so a row missing either id fails at binding, and castView
 * fits each view to its field's type. unbind sets both fields to null.
 */
package com.android.tiku.architect.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class HotVedioAdapter$ViewHolder$$ViewBinder<T extends HotVedioAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_video_item_pic, "field 'iv_video_item_pic'");
    target.iv_video_item_pic = finder.castView(view, R.id.iv_video_item_pic, "field 'iv_video_item_pic'");
    view = finder.findRequiredView(source, R.id.tv_video_item_title, "field 'tv_video_item_title'");
    target.tv_video_item_title = finder.castView(view, R.id.tv_video_item_title, "field 'tv_video_item_title'");
  }

  @Override public void unbind(T target) {
    target.iv_video_item_pic = null;
    target.tv_video_item_title = null;
  }
}
