/*
 * Binds six views of SelectSubjectActivity from the given source by resource id and clears them
 * again. bind() writes each found view into the matching package-visible field of the target, and
 * unbind() nulls the same six fields. The activity's other code reads these fields only after
 * bind() has run.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.R;

public class SelectSubjectActivity$$ViewBinder<T extends SelectSubjectActivity>
		implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception naming the field if an id is absent from the layout,
   * so all six views must exist. castView converts each view to the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.tvArrowTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_arrow_title, "field 'tvArrowTitle'"), R.id.tv_arrow_title, "field 'tvArrowTitle'");
    target.tvMiddleTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_middle_title, "field 'tvMiddleTitle'"), R.id.tv_middle_title, "field 'tvMiddleTitle'");
    target.btnTitleRight = finder.castView((View) finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'"), R.id.btn_title_right, "field 'btnTitleRight'");
    target.lvSubjectList = finder.castView((View) finder.findRequiredView(source, R.id.lv_subject_list, "field 'lvSubjectList'"), R.id.lv_subject_list, "field 'lvSubjectList'");
    target.errorPage = finder.castView((View) finder.findRequiredView(source, R.id.select_subject_error_page, "field 'errorPage'"), R.id.select_subject_error_page, "field 'errorPage'");
    target.rlytHeader = finder.castView((View) finder.findRequiredView(source, R.id.select_subject_header, "field 'rlytHeader'"), R.id.select_subject_header, "field 'rlytHeader'");
  }

  /**
   * Nulling the fields drops the references to the views once the target is done with them.
   */
  @Override public void unbind(T target) {
    target.tvArrowTitle = null;
    target.tvMiddleTitle = null;
    target.btnTitleRight = null;
    target.lvSubjectList = null;
    target.errorPage = null;
    target.rlytHeader = null;
  }
}
