/*
 * Looks up the knowledge flow layout and the scan-again text in the source with findRequiredView,
 * which fails with the quoted field name if either is absent. castView then casts each view into
 * the QRSolutionKnowledgeActivity field of the same name, and unbind sets both fields back to
 * null.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.flowlayout.KnowledgeFlowLayout;
import com.android.tiku.pharmacist.R;

public class QRSolutionKnowledgeActivity$$ViewBinder<T extends com.android.tiku.architect.activity.QRSolutionKnowledgeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.kflyt_knowledges, "field 'kflytKnowledges'");
    target.kflytKnowledges = finder.castView(view, R.id.kflyt_knowledges, "field 'kflytKnowledges'");
    view = finder.findRequiredView(source, R.id.tv_scan_again, "field 'tvScanAgain'");
    target.tvScanAgain = finder.castView(view, R.id.tv_scan_again, "field 'tvScanAgain'");
  }

  @Override public void unbind(T target) {
    target.kflytKnowledges = null;
    target.tvScanAgain = null;
  }
}
