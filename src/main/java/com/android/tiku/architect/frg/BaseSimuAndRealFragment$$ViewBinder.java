/*
 * Binds the two views that BaseSimuAndRealFragment marks with @Bind, the error page and the
 * pull-to-refresh frame. Each is found by id in the source and cast to the field's type, and
 * unbind clears both fields.
 */
package com.android.tiku.architect.frg;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.android.tiku.architect.common.ui.WanrenErrorPage;
import com.android.tiku.architect.common.ui.ptr.PtrFrameLayout;
import com.android.tiku.pharmacist.R;

public class BaseSimuAndRealFragment$$ViewBinder<T extends BaseSimuAndRealFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when the id is missing, so both views
    // must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = finder.castView(view, R.id.error_page, "field 'mErrorPage'");
    view = finder.findRequiredView(source, R.id.ptr_flyt_top, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.ptr_flyt_top, "field 'ptrFrameLayout'");
  }

  @Override public void unbind(T target) {
    target.mErrorPage = null;
    target.ptrFrameLayout = null;
  }
}
