/*
 * Binds the eight views of the greenDAO test screen to their fields and clears them. bind looks up
 * each id, fails on a missing view, and casts the view to the field's type. Two field names differ
 * from their ids, so the field name given in each message is the one to check. unbind nulls all
 * eight fields.
 */
package com.android.tiku.pharmacist.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class GreenDaoTestActivity$$ViewBinder<T extends com.android.tiku.pharmacist.activity.GreenDaoTestActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id btn fills the field btnInsert.
    view = finder.findRequiredView(source, R.id.btn, "field 'btnInsert'");
    target.btnInsert = finder.castView(view, R.id.btn, "field 'btnInsert'");
    view = finder.findRequiredView(source, R.id.save1, "field 'save1'");
    target.save1 = finder.castView(view, R.id.save1, "field 'save1'");
    // The id save2 fills the field save2list. The same id is used in the cast, so an error here
    // names save2list.
    view = finder.findRequiredView(source, R.id.save2, "field 'save2list'");
    target.save2list = finder.castView(view, R.id.save2, "field 'save2list'");
    view = finder.findRequiredView(source, R.id.all, "field 'all'");
    target.all = finder.castView(view, R.id.all, "field 'all'");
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
   * Clears the same eight fields that bind set.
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
