/*
 * Binds the eight view fields of a GreenDaoTestActivity from its layout and clears them again. For
 * each field, bind looks up the view by resource id in the source and then casts it to the field's
 * declared type. The quoted field description is used in the error reported when a view is missing
 * or has the wrong type. unbind comes after bind and nulls the same fields, so the activity no
 * longer holds its views.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

// Generated code from Butter Knife. Do not modify!
public class GreenDaoTestActivity$$ViewBinder<T extends GreenDaoTestActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required: a missing id makes binding fail rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.btn, "field 'btnInsert'");
    target.btnInsert = finder.castView(view, R.id.btn, "field 'btnInsert'");
    view = finder.findRequiredView(source, R.id.save1, "field 'save1'");
    target.save1 = finder.castView(view, R.id.save1, "field 'save1'");
    view = finder.findRequiredView(source, R.id.save2, "field 'save2list'");
    target.save2list = finder.castView(view, R.id.save2, "field 'save2list'");
    view = finder.findRequiredView(source, android.support.design.R.id.all, "field 'all'");
    target.all = finder.castView(view, android.support.design.R.id.all, "field 'all'");
    view = finder.findRequiredView(source, R.id.loadOne, "field 'loadOne'");
    target.loadOne = finder.castView(view, R.id.loadOne, "field 'loadOne'");
    view = finder.findRequiredView(source, R.id.result, "field 'result'");
    target.result = finder.castView(view, R.id.result, "field 'result'");
    view = finder.findRequiredView(source, R.id.deteleAll, "field 'deteleAll'");
    target.deteleAll = finder.castView(view, R.id.deteleAll, "field 'deteleAll'");
    view = finder.findRequiredView(source, R.id.deteleOnly, "field 'deteleOnly'");
    target.deteleOnly = finder.castView(view, R.id.deteleOnly, "field 'deteleOnly'");
  }

  /**
   * Clears exactly the eight fields that bind set.
   */
  @Override public void unbind(T target) {
    target.btnInsert = null;
    target.save1 = null;
    target.save2list = null;
    target.all = null;
    target.loadOne = null;
    target.result = null;
    target.deteleAll = null;
    target.deteleOnly = null;
  }
}
