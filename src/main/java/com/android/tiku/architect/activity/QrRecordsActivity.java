/*
 * Shows the scan-record list under a fixed title. onCreate sets the layout, binds the views, then
 * initViews sets the title text and makes the arrow title finish the activity. Last, a
 * QrRecordAdapter built with this activity is attached to the record list.
 */
package com.android.tiku.architect.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.adapter.QrRecordAdapter;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.ptr.PtrClassicFrameLayout;
import com.android.tiku.pharmacist.R;

public class QrRecordsActivity extends BaseActivity {

    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @Bind(R.id.btn_title_right)
    Button mBtnTitleRight;
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;
    @Bind(R.id.lv_record)
    ListView mLvRecord;
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_records);
        ButterKnife.bind(this);
        initViews();

        // The adapter is attached after ButterKnife.bind, because mLvRecord is still null before
        // binding.
        mLvRecord.setAdapter(new QrRecordAdapter(this));
    }

    private void initViews() {
        mTvMiddleTitle.setText("搜题记录");
        mTvArrowTitle.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Static listener holding the activity explicitly; a tap on the arrow title only finishes the
     * activity.
     */
    private static class BackClickListener implements View.OnClickListener {

        final QrRecordsActivity activity;

        BackClickListener(QrRecordsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.finish();
        }

    }
}
