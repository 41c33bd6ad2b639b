/*
 * Connects the five view fields of AnnounceDetailActivity to the views of its inflated layout and
 * clears them again. bind resolves each view by resource id through the finder, which fails if the
 * id is missing, and casts it to the field's declared type. Two fields get names unlike their ids:
 * mTitle and mPushTime. unbind sets all five back to null.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class AnnounceDetailActivity$$ViewBinder<T extends AnnounceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_arrow, "field 'tv_arrow'");
    target.tv_arrow = finder.castView(view, R.id.tv_arrow, "field 'tv_arrow'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.announce_detail_content, "field 'announce_detail_content'");
    target.announce_detail_content = finder.castView(view, R.id.announce_detail_content, "field 'announce_detail_content'");
    view = finder.findRequiredView(source, R.id.announce_detail_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.announce_detail_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.announce_detail_pushtime, "field 'mPushTime'");
    target.mPushTime = finder.castView(view, R.id.announce_detail_pushtime, "field 'mPushTime'");
  }

  /**
   * Must cover every field bind assigned so none of the views stays referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_arrow = null;
    target.tv_title = null;
    target.announce_detail_content = null;
    target.mTitle = null;
    target.mPushTime = null;
  }
}
