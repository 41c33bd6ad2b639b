/*
 * Looks up the background container, text and icon views of a CollectPopupWindow by id. Each one
 * must exist, is cast to its field type and is stored on the target. unbind resets all three
 * fields to null.
 */
package com.android.tiku.pharmacist.common.ui.PopWindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class CollectPopupWindow$$ViewBinder<T extends CollectPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_collect_bg, "field 'll_collect_bg'");
    target.ll_collect_bg = finder.castView(view, R.id.ll_collect_bg, "field 'll_collect_bg'");
    view = finder.findRequiredView(source, R.id.tv_collect_text, "field 'tv_collect_text'");
    target.tv_collect_text = finder.castView(view, R.id.tv_collect_text, "field 'tv_collect_text'");
    // The id iv_collect maps onto the field ivCollect, so the id and the field name differ here.
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect'");
    target.ivCollect = finder.castView(view, R.id.iv_collect, "field 'ivCollect'");
  }

  @Override public void unbind(T target) {
    target.ll_collect_bg = null;
    target.tv_collect_text = null;
    target.ivCollect = null;
  }
}
