/*
 * Connects the select-question screen's layout to its activity fields. bind looks up each id
 * through the finder, casts the view to the field's declared type and assigns it straight onto the
 * target, which needs those fields to be visible from this package. unbind later nulls the same
 * eleven fields, so it should run only after bind.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.architect.common.ui.SwitchButton;

/**
 * Binds the title, the tip switch, the seven count buttons and the undone-only switch by id; each is required, so a layout
 * missing any of them fails at bind time with the named field in the message.
 */
public class SelectQuestionActivity$$ViewBinder<T extends SelectQuestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it holds a view only between its find step and its
    // cast step.
    View view;
    // The description string is what appears in the failure message when the id is absent, so it
    // names the field rather than the id.
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    // castView takes its target type from the field being assigned, so a view of the wrong class
    // fails here with the same field description.
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    target.mTvMiddleTitle = finder.castView(view, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    view = finder.findRequiredView(source, R.id.sw_select_que_prompt, "field 'mSwitchButtonIsTipShow'");
    target.mSwitchButtonIsTipShow = finder.castView(view, R.id.sw_select_que_prompt, "field 'mSwitchButtonIsTipShow'");
    // The seven count fields repeat the same find-then-cast pair, with ids and field names
    // matching from 5 to 35 in steps of 5.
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
    view = finder.findRequiredView(source, R.id.switch_only_undo, "field 'mSwitchOnlyUndo'");
    target.mSwitchOnlyUndo = finder.castView(view, R.id.switch_only_undo, "field 'mSwitchOnlyUndo'");
  }

  /**
   * Clears every bound view so the activity no longer refers to them after unbinding.
   */
  @Override public void unbind(T target) {
    // Unbinding does no view lookups. It resets only the fields that bind assigned, in the same
    // order.
    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.mSwitchButtonIsTipShow = null;
    target.request_num_5 = null;
    target.request_num_10 = null;
    target.request_num_15 = null;
    target.request_num_20 = null;
    target.request_num_25 = null;
    target.request_num_30 = null;
    target.request_num_35 = null;
    target.mSwitchOnlyUndo = null;
  }
}
