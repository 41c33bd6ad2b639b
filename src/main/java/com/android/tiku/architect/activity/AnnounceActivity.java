/*
 * Lists the signed-in user's stored announcements and opens one in a detail screen when tapped.
 * onCreate binds the views, then loadAnnounces reads the user's records from AnnounceStorage. It
 * either fills the list through AnnounceAdapter or shows the error page with the no-content
 * message. A tap marks the announcement read, writes it through the DAO session and starts
 * AnnounceDetailActivity with its title, formatted push time and content. On return the adapter is
 * told to redraw.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.adapter.AnnounceAdapter;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.storage.AnnounceStorage;
import com.android.tiku.architect.storage.bean.Announce;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Description: 公告
 */
public class AnnounceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @Bind(R.id.notification_list)
    ListView notification_list;

    @Bind(R.id.tv_arrow_title)
    TextView tv_arrow_title;

    @Bind(R.id.tv_middle_title)
    TextView tv_middle_title;

    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;

    private List<Announce> announces;

    private AnnounceAdapter announceAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_announce);
        ButterKnife.bind(this);
        tv_middle_title.setText("公告");
        tv_arrow_title.setOnClickListener(this);
        loadAnnounces();
        notification_list.setOnItemClickListener(this);
    }

    /**
     * The adapter is only created when at least one record exists; an empty or null result leaves
     * announceAdapter unset and shows the error page instead.
     */
    private void loadAnnounces() {
        long uid = UserHelper.getUserId(this);
        announces = AnnounceStorage.getInstance().findAllByUid(uid);
        if (announces != null && announces.size() > 0) {
            announceAdapter = new AnnounceAdapter(this, announces);
            notification_list.setAdapter(announceAdapter);
        } else {
            mErrorPage.setErrorDest(getString(R.string.common_no_content))
                    .show(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_arrow_title:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list that was handed to the adapter, so this is the record of
        // the tapped row.
        Announce announce = announces.get(position);
        announce.setIs_read(true);
        // The changed is_read flag is written back to storage, so the read state persists beyond
        // this screen.
        BaseApplication.getInstance().getDaoSession().update(announce);
        openAnnounceDetail(announce);
    }

    private void openAnnounceDetail(Announce announce) {
        Intent i = new Intent();
        i.setClass(this, AnnounceDetailActivity.class);

        i.putExtra("title", announce.getTitle());
        // Uses the default locale's date-time style; push_time goes through new Date(long), so it
        // is read as epoch milliseconds.
        DateFormat c99format = SimpleDateFormat.getDateTimeInstance();
        i.putExtra("pushtime", c99format.format(new Date(announce.getPush_time())));
        i.putExtra("content", announce.getContent());
        startActivityForResult(i, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reached only after a detail screen opened from a list row, which exists only when the
        // adapter was set. Redrawing lets the row show the read flag set on tap.
        announceAdapter.notifyDataSetChanged();
        super.onActivityResult(requestCode, resultCode, data);
    }


}
