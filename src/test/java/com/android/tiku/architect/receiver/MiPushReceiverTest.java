/*
 * Feeds MiPushReceiver intents that carry a MiPushMessage whose content is JSON with an evType and
 * a data object, and checks both outcomes. evType 0 posts a notification tagged with the message
 * id, and evType 1 sends an announcement broadcast with the data fields as extras.
 */
package com.android.tiku.architect.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiPushReceiverTest {

    /**
     * The message goes under PushMessageReceiver.KEY_MESSAGE, the extra the SDK's receiver reads
     * its message from.
     */
    private static Intent pushIntent(String messageId, String content) {
        MiPushMessage message = new MiPushMessage();
        message.setMessageId(messageId);
        message.setContent(content);
        return new Intent().putExtra(PushMessageReceiver.KEY_MESSAGE, message);
    }

    @Test
    public void pushMessageIsPostedAsNotificationTaggedWithMessageId() {
        Application app = RuntimeEnvironment.getApplication();
        new MiPushReceiver().onReceive(app, pushIntent("m-1",
                "{\"evType\":0,\"data\":{\"title\":\"New paper\",\"content\":\"Try it\",\"url\":\"https://example.org/p\"}}"));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by tag "m-1" and id 0, so the message id becomes the tag.
        assertNotNull(shadowOf(nm).getNotification("m-1", 0));
        assertEquals("New paper", shadowOf(shadowOf(nm).getNotification("m-1", 0)).getContentTitle());
    }

    @Test
    public void announcementMessageIsBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        new MiPushReceiver().onReceive(app, pushIntent("m-2",
                "{\"evType\":1,\"data\":{\"aid\":7,\"title\":\"Exam moved\",\"pushtime\":1,\"exptime\":2}}"));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Takes the last broadcast, so any sent earlier in the same application don't affect the
        // check.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.android.tiku.yy_push.ACTION_ANOUNCEMENT", last.getAction());
        assertEquals("Exam moved", last.getStringExtra("title"));
        // The aid of 7 in the JSON comes back as a long extra; the default 0 would show it
        // missing.
        assertEquals(7L, last.getLongExtra("aid", 0));
    }
}
