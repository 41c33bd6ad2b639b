/*
 * Binds the three view fields of RealAndSimulateFragment. bind looks up each required id in the
 * source through the ButterKnife Finder, casts the view to the field's type and assigns it. unbind
 * sets the same three fields back to null, so the fragment holds no views once its view is gone.
 */
package com.android.tiku.pharmacist.frg;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.common.ui.ptr.PtrClassicFrameLayout;

public class RealAndSimulateFragment$$ViewBinder<T extends com.android.tiku.pharmacist.frg.RealAndSimulateFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name goes into the error ButterKnife reports when the id is missing from
    // the layout or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.lv_record, "field 'mLvRecord'");
    target.mLvRecord = (ListView) finder.castView(view, R.id.lv_record, "field 'mLvRecord'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = (CryErrorPage) finder.castView(view, R.id.error_page, "field 'mErrorPage'");
  }

  @Override public void unbind(T target) {
    target.mLvRecord = null;
    target.mPtrFrame = null;
    target.mErrorPage = null;
  }
}
