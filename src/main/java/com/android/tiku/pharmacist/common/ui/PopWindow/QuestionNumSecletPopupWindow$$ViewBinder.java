/*
 * Binds the eleven views of the question-count popup: seven count buttons, the tip toggle, the
 * save button, the container and the title. Each is located by id in the source, required to
 * exist, cast to its field type and stored on the target. unbind nulls the same eleven fields.
 */
package com.android.tiku.pharmacist.common.ui.PopWindow;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class QuestionNumSecletPopupWindow$$ViewBinder<T extends QuestionNumSecletPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The seven count fields share one click listener in the popup, which tells them apart by tags
    // set after binding. All seven must therefore be bound before that setup runs.
    view = finder.findRequiredView(source, R.id.request_num_5, "field 'request_num_5'");
    target.request_num_5 = finder.castView(view, R.id.request_num_5, "field 'request_num_5'");
    view = finder.findRequiredView(source, R.id.request_num_10, "field 'request_num_10'");
    target.request_num_10 = finder.castView(view, R.id.request_num_10, "field 'request_num_10'");
    view = finder.findRequiredView(source, R.id.request_num_15, "field 'request_num_15'");
    target.request_num_15 = finder.castView(view, R.id.request_num_15, "field 'request_num_15'");
    view = finder.findRequiredView(source, R.id.request_num_20, "field 'request_num_20'");
    target.request_num_20 = finder.castView(view, R.id.request_num_20, "field 'request_num_20'");
    view = finder.findRequiredView(source, R.id.request_num_25, "field 'request_num_25'");
    target.request_num_25 = finder.castView(view, R.id.request_num_25, "field 'request_num_25'");
    view = finder.findRequiredView(source, R.id.request_num_30, "field 'request_num_30'");
    target.request_num_30 = finder.castView(view, R.id.request_num_30, "field 'request_num_30'");
    view = finder.findRequiredView(source, R.id.request_num_35, "field 'request_num_35'");
    target.request_num_35 = finder.castView(view, R.id.request_num_35, "field 'request_num_35'");
    view = finder.findRequiredView(source, R.id.request_num_tip, "field 'request_num_tip'");
    target.request_num_tip = finder.castView(view, R.id.request_num_tip, "field 'request_num_tip'");
    view = finder.findRequiredView(source, R.id.request_num_save, "field 'request_num_save'");
    target.request_num_save = finder.castView(view, R.id.request_num_save, "field 'request_num_save'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = finder.castView(view, R.id.ll_container, "field 'll_container'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  /**
   * The popup also keeps its own list of the count buttons. Clearing these fields does not empty
   * that list, which still holds the views after unbind.
   */
  @Override public void unbind(T target) {
    target.request_num_5 = null;
    target.request_num_10 = null;
    target.request_num_15 = null;
    target.request_num_20 = null;
    target.request_num_25 = null;
    target.request_num_30 = null;
    target.request_num_35 = null;
    target.request_num_tip = null;
    target.request_num_save = null;
    target.ll_container = null;
    target.tv_title = null;
  }
}
