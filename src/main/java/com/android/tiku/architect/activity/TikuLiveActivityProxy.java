/*
 * A screen with no view that reads channel parameters from its intent and branches. Without
 * parameters it just closes. A signed-in user gets a token request for that channel. Anyone else
 * is sent to login with the parameters so the channel can follow, and this screen closes.
 */
package com.android.tiku.architect.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.tiku.architect.utils.ChannelHelper;
import com.android.tiku.architect.utils.UserHelper;

/**
 * The screen a link or a push opens to enter a live class: a signed-in user enters the channel
 * (ChannelHelper), anyone else signs in first with the channel passed along. It shows nothing.
 */
public class TikuLiveActivityProxy extends Activity {
    private static final String EXTRA_CHANNEL_PARAMS = "extra_channel_params";

    /**
     * The parameters travel as a Serializable extra and are read back with getSerializableExtra
     * under the same key.
     */
    public static Intent createIntent(Context context, ChannelHelper.ChannelParams params) {
        Intent intent = new Intent(context, TikuLiveActivityProxy.class);
        intent.putExtra(EXTRA_CHANNEL_PARAMS, params);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelHelper.ChannelParams params =
                (ChannelHelper.ChannelParams) getIntent().getSerializableExtra(EXTRA_CHANNEL_PARAMS);
        if (params == null) {
            // A missing or wrong extra ends the screen at once.
            finish();
        } else if (UserHelper.isLoggedIn(this)) {
            // The helper is given this activity together with the sid, ssid and channel name from
            // the parameters.
            new ChannelHelper(this, params.sid, params.ssid, params.channelName).requestToken(true);
        } else {
            LoginActivity.startWithChannel(this, params, false);
            finish();
        }
    }
}
