package com.android.tiku.architect.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.utils.ChannelHelper;

/**
 * Enters a live channel named by a link, a push or the login screen: started on top of the home
 * screen, it has ChannelHelper fetch the channel token and open the class, as LoginActivity does
 * for a user who signs in first.
 */
public class TikuLiveActivityProxy extends BaseActivity {

    static final String EXTRA_CHANNEL_PARAMS = "extra_channel_params";

    public static Intent createIntent(Context context, ChannelHelper.ChannelParams params) {
        Intent intent = new Intent(context, TikuLiveActivityProxy.class);
        intent.putExtra(EXTRA_CHANNEL_PARAMS, params);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelHelper.ChannelParams params = getIntent().getParcelableExtra(EXTRA_CHANNEL_PARAMS);
        if (params == null) {
            finish();
            return;
        }
        new ChannelHelper(this, params.sid, params.ssid, params.channelName).requestToken(true);
    }
}
