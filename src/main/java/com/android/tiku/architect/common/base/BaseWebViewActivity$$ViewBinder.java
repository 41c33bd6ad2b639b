/*
 * Fills the six view fields of a BaseWebViewActivity from its layout and clears them again. bind
 * looks up each id in the given source, casts the view to the field's type and assigns it; unbind
 * sets the same fields to null so the activity stops holding the views. bind has to run after the
 * layout is set, as BaseWebViewActivity does right after setContentView.
 */
package com.android.tiku.architect.common.base;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.R;

public class BaseWebViewActivity$$ViewBinder<T extends BaseWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error naming the field when the id is not in the layout, so
    // all six views must exist.
    target.mTvArrowBack = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowBack'"), R.id.tv_arrow_title, "field 'mTvArrowBack'");
    target.mTvMiddleTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'"), R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    target.mBtnTitleRight = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_title_right, "field 'mBtnTitleRight'"), R.id.btn_title_right, "field 'mBtnTitleRight'");
    target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progessbar, "field 'progressBar'"), R.id.progessbar, "field 'progressBar'");
    target.mWebView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.wv, "field 'mWebView'"), R.id.wv, "field 'mWebView'");
    target.mErrorPage = (CryErrorPage) finder.castView((View) finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'"), R.id.error_page, "field 'mErrorPage'");
  }

  @Override public void unbind(T target) {
    target.mTvArrowBack = null;
    target.mTvMiddleTitle = null;
    target.mBtnTitleRight = null;
    target.progressBar = null;
    target.mWebView = null;
    target.mErrorPage = null;
  }
}
