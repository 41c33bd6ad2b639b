/*
 * Deprecated mock-exam paper screen; it adds nothing to BaseActivity, and its item-click handler
 * ignores every click.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.AdapterView;

import com.android.tiku.architect.common.base.BaseActivity;

/**
 * 模拟考试-考卷详情
 *
 */
@Deprecated
public class ExamPaperActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
