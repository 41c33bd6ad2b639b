/*
 * Finds the header, title, grid and input views of the question error report screen by id and
 * assigns them to the target's fields; unbind resets each of the six to null.
 */
package com.android.tiku.architect.activity;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.SuperGridView;
import com.android.tiku.pharmacist.R;

public class CommitQBugActivity$$ViewBinder<T extends CommitQBugActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts each found view to the type of the field it fills, so the view at each id
    // must be of that declared type, for example a RelativeLayout for the header.
    view = finder.findRequiredView(source, R.id.header_commit_q_bug, "field 'mRlytHeader'");
    target.mRlytHeader = finder.castView(view, R.id.header_commit_q_bug, "field 'mRlytHeader'");
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'tvArrowTitle'");
    target.tvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'tvArrowTitle'");
    view = finder.findRequiredView(source, R.id.tv_middle_title, "field 'tvMiddleTitle'");
    target.tvMiddleTitle = finder.castView(view, R.id.tv_middle_title, "field 'tvMiddleTitle'");
    view = finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'");
    target.btnTitleRight = finder.castView(view, R.id.btn_title_right, "field 'btnTitleRight'");
    // The grid must be a SuperGridView and the input an AppCompatEditText; a missing id makes
    // findRequiredView fail instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.gv_bug_options, "field 'gvBugOptions'");
    target.gvBugOptions = finder.castView(view, R.id.gv_bug_options, "field 'gvBugOptions'");
    view = finder.findRequiredView(source, R.id.edtv_input_bug_msg, "field 'edtvInputBugMsg'");
    target.edtvInputBugMsg = finder.castView(view, R.id.edtv_input_bug_msg, "field 'edtvInputBugMsg'");
  }

  /**
   * Clears exactly the six fields assigned in bind.
   */
  @Override public void unbind(T target) {
    target.mRlytHeader = null;
    target.tvArrowTitle = null;
    target.tvMiddleTitle = null;
    target.btnTitleRight = null;
    target.gvBugOptions = null;
    target.edtvInputBugMsg = null;
  }
}
