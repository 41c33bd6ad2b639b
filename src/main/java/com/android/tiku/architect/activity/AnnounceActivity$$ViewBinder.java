/*
 * Connects the four view fields of AnnounceActivity to the views of its inflated layout and clears
 * them again. bind looks up each view by resource id through the finder and casts it to the
 * field's type, and findRequiredView fails if the id is absent. unbind sets the same four fields
 * to null.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.R;

public class AnnounceActivity$$ViewBinder<T extends AnnounceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notification_list, "field 'notification_list'");
    target.notification_list = finder.castView(view, R.id.notification_list, "field 'notification_list'");
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'tv_arrow_title'");
    target.tv_arrow_title = finder.castView(view, R.id.tv_arrow_title, "field 'tv_arrow_title'");
    view = finder.findRequiredView(source, R.id.tv_middle_title, "field 'tv_middle_title'");
    target.tv_middle_title = finder.castView(view, R.id.tv_middle_title, "field 'tv_middle_title'");
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = finder.castView(view, R.id.error_page, "field 'mErrorPage'");
  }

  /**
   * Must null exactly the fields that bind assigned; a field bound above but left out here would
   * keep its view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.notification_list = null;
    target.tv_arrow_title = null;
    target.tv_middle_title = null;
    target.mErrorPage = null;
  }
}
