/*
 * Finds the feedback screen's title views, submit button, content and phone inputs and the
 * upload-log checkbox by id and stores them on FeedBackActivity; unbind clears the same six
 * fields. Each id is required, so a layout missing any of them fails binding with the quoted field
 * name.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    target.mTvMiddleTitle = finder.castView(view, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    // btn_title_right is the title bar's right-hand button, which the activity makes visible and
    // labels as submit.
    view = finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'");
    target.btnTitleRight = finder.castView(view, R.id.btn_title_right, "field 'btnTitleRight'");
    view = finder.findRequiredView(source, R.id.ett_content, "field 'ettContent'");
    target.ettContent = finder.castView(view, R.id.ett_content, "field 'ettContent'");
    view = finder.findRequiredView(source, R.id.ett_phone, "field 'ettPhone'");
    target.ettPhone = finder.castView(view, R.id.ett_phone, "field 'ettPhone'");
    view = finder.findRequiredView(source, R.id.cb_upload_log, "field 'cbUploadLog'");
    target.cbUploadLog = finder.castView(view, R.id.cb_upload_log, "field 'cbUploadLog'");
  }

  /**
   * Drops the references set by bind so that the views are not kept after unbinding; keep this
   * list matched with bind.
   */
  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.btnTitleRight = null;
    target.ettContent = null;
    target.ettPhone = null;
    target.cbUploadLog = null;
  }
}
