/*
 * Ties the record fragment's list, pull-up frame and error page fields to views in the inflated
 * layout by id, and nulls those same three fields on unbind. Each lookup uses findRequiredView, so
 * a layout missing one of these ids fails during bind, and the message names the field.
 */
package com.android.tiku.architect.frg;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.ptr.PtrClassicFrameLayout;
import com.android.tiku.pharmacist.R;

public class RealAndSimulateRecordFragment$$ViewBinder<T extends RealAndSimulateRecordFragment>
	implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(
		final ButterKnife.Finder finder, final T target, Object source) {

		target.mLvRecord = (ListView) finder
			.castView((View) finder.findRequiredView(source, R.id.lv_record, "field 'mLvRecord'"),
				R.id.lv_record, "field 'mLvRecord'");

		target.mPtrFrame = (PtrClassicFrameLayout) finder
			.castView((View) finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'"),
				R.id.ptr_frame, "field 'mPtrFrame'");

		target.mErrorPage = (CryErrorPage) finder.castView(
			(View) finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'"),
			R.id.error_page, "field 'mErrorPage'");
	}

	@Override
	public void unbind(final T target) {
		// Nulling the list view here lets the fragment's isListEmpty treat an unbound view as
		// empty.
		target.mLvRecord = null;
		target.mPtrFrame = null;
		target.mErrorPage = null;
	}
}
