/*
 * Binds the six views of the scan-record screen into a QrRecordsActivity: the arrow and middle
 * title texts, the right title button, the error page, the record list and the pull-to-refresh
 * frame. Each id is looked up with findRequiredView, which fails with the quoted field description
 * when the view is missing, and is then cast with castView to that field's declared type. unbind
 * sets all six fields back to null.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.ptr.PtrClassicFrameLayout;
import com.android.tiku.pharmacist.R;

public class QrRecordsActivity$$ViewBinder<T extends com.android.tiku.architect.activity.QrRecordsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    target.mTvMiddleTitle = finder.castView(view, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    view = finder.findRequiredView(source, R.id.btn_title_right, "field 'mBtnTitleRight'");
    target.mBtnTitleRight = finder.castView(view, R.id.btn_title_right, "field 'mBtnTitleRight'");
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = finder.castView(view, R.id.error_page, "field 'mErrorPage'");
    view = finder.findRequiredView(source, R.id.lv_record, "field 'mLvRecord'");
    target.mLvRecord = finder.castView(view, R.id.lv_record, "field 'mLvRecord'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
  }

  /**
   * After this runs every bound field reads null, so code touching them must run between bind and
   * unbind.
   */
  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.mBtnTitleRight = null;
    target.mErrorPage = null;
    target.mLvRecord = null;
    target.mPtrFrame = null;
  }
}
