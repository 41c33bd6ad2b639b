/*
 * Shows a single announcement passed in by AnnounceActivity. onCreate binds the views, sets the
 * header texts and reads the title, push-time and content extras under the keys the caller wrote.
 * The content is rendered as HTML in a WebView. The arrow view closes the screen.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.pharmacist.R;

/**
 * Description: 公告详情
 */
public class AnnounceDetailActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_arrow)
    TextView tv_arrow;

    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.announce_detail_content)
    WebView announce_detail_content;

    @Bind(R.id.announce_detail_title)
    TextView mTitle;

    @Bind(R.id.announce_detail_pushtime)
    TextView mPushTime;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_announce_detail);
        ButterKnife.bind(this);
        tv_arrow.setText("公告");
        tv_arrow.setOnClickListener(this);
        tv_title.setText("详情");
        Intent intent = getIntent();
        String title_sr = intent.getStringExtra("title");
        String pushtime_str = intent.getStringExtra("pushtime");
        String content_str = intent.getStringExtra("content");

        mTitle.setText(title_sr);
        mPushTime.setText(pushtime_str);
        // A null base URL and the text/html type make the WebView render the content extra as an
        // HTML page decoded as UTF-8.
        announce_detail_content.loadDataWithBaseURL(null, content_str, "text/html", "utf-8", null);
        // The result is set at creation, so it applies however the screen is closed. The caller
        // refreshes its list without reading the code.
        setResult(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_arrow:
                finish();
                break;

            default:
                break;
        }
    }

}
