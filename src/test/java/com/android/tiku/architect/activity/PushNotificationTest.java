/*
 * Drives the app end to end against a local MQTT broker. A signed-in user with a chosen exam is
 * first set up in preferences, then the launcher activity and the push service are started. A
 * retained message published to that exam's topic must then come out as a posted notification. The
 * test fires the notification's content intent and drains the started activities until it reaches
 * the banner detail page, whose url must carry the user's token. The broker is shared by the
 * class: it is started once before the tests and stopped once after them.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.tiku.architect.model.User;
import com.android.tiku.architect.service.YYPushService;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.SpUtils;
import com.android.tiku.architect.utils.UserHelper;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * Set in servers() and stopped in stopBroker(); every test of the class shares it.
     */
    private static Server broker;

    /** The server stand-in, and an MQTT broker on this machine at the port the push service names. */
    @BeforeClass
    public static void servers() throws Exception {
        StartDriver.startServer();
        // Moquette listens only on loopback, with persistence and telemetry off and anonymous
        // clients allowed, so both the push service and the publisher below connect without
        // credentials.
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", "2001");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        config.setProperty("allow_anonymous", "true");
        broker = new Server();
        broker.startServer(new MemoryConfig(config));
    }

    @AfterClass
    public static void stopBroker() {
        broker.stopServer();
    }

    @Test
    public void aPushPublishedToTheExamTopicBecomesANotificationWhoseTapOpensItsPage() throws Exception {
        // a returning user, signed in today, who chose exam 7
        Application app = StartDriver.app();
        UserHelper.saveUser(app, new User(10001, StartDriver.USER, "token-10001", 1, "", "2024-03-01 09:30:00",
                false, 10001, true, "13800138000"));
        // Formatted with the JVM's default date instance, so the stored value is today's date in
        // that format.
        SpUtils.put(app, "login_date", SimpleDateFormat.getDateInstance().format(new Date()));
        // The 7 here must match the last segment of the topic published to below, or the service's
        // subscription would not receive the message.
        EduPrefStore.getInstance().setSecondCategory(app, "7");
        // Granted before the launcher activity is opened, so the run does not depend on any
        // permission prompt.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.CAMERA", "android.permission.READ_PHONE_STATE");
        StartDriver.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // create() then startCommand with flags 0 and start id 1 runs the service's start path;
        // the controller is kept so the service is destroyed at the end.
        ServiceController<YYPushService> push = StartDriver.startedService(YYPushService.class).create().startCommand(0, 1);

        // MemoryPersistence keeps the publisher's in-flight QoS state in memory, so nothing is
        // written to disk.
        MqttClient publisher = new MqttClient("tcp://127.0.0.1:2001", "publisher", new MemoryPersistence());
        publisher.connect();
        // retained, so the broker hands it on whenever the service's subscription comes in
        publisher.publish("app/user/examid/7", ("{\"evType\":0,\"data\":{\"title\":\"新题上线\","
                + "\"content\":\"本周真题已更新\",\"url\":\"http://m.education.example/news/7\"}}")
                .getBytes(StandardCharsets.UTF_8), 1, true);
        publisher.disconnect();

        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The broker and the service deliver on their own threads, so the notification is polled
        // for rather than expected right after publish.
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shadowOf(notifications).getAllNotifications().isEmpty();
            }
        });
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("新题上线", shadowOf(notification).getContentTitle());
        assertEquals("本周真题已更新", shadowOf(notification).getContentText());

        // the tap: the page opens over the home screen
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Other activities, such as those of the launcher, were started earlier, so started
        // intents are drained until one names BannerDetailActivity; if none does, next ends as
        // null.
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && !BannerDetailActivity.class.getName().equals(next.getComponent().getClassName()));
        // startsWith, because the page url is expected to be the message's url with ?token= and
        // the saved user's token appended, possibly followed by more parameters.
        assertTrue(next.getStringExtra("url").startsWith("http://m.education.example/news/7?token=token-10001"));
        push.destroy();
    }
}
