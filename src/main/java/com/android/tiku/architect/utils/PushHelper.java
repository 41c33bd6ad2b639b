/*
 * Turns a push payload into a system notification whose tap sends a broadcast to TikuReceiver.
 * handlePush parses the payload into PushDataBean and routes on the URL's scheme, host and last
 * path segment to one show method. Each show method builds an Intent with a fixed action and its
 * own extras. postNotification then wraps that Intent in a PendingIntent and posts it tagged by
 * topic. Data that is missing or rejected by check(), and URLs matching no branch, post nothing.
 */
package com.android.tiku.architect.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.android.tiku.architect.model.PushDataBean;
import com.android.tiku.architect.receiver.TikuReceiver;
import com.android.tiku.pharmacist.R;

public class PushHelper {
  public Context context;
  public String payload;

  public PushHelper(Context context, String payload) {
    this.context = context;
    this.payload = payload;
  }

  public void handlePush(String topic) {
    PushDataBean pb = PushDataBean.create(payload);
    PushDataBean.PushData d = pb.data;
    // When data is null or check() rejects it, the method returns before url is read.
    if (d == null || !d.check()) return;
    // The "http" prefix also matches "https", and both kinds open as a web page.
    if (d.url.startsWith("http")) {
      showWebNotification(context, topic, d.title, d.content, d.url);
    } else if (d.url.startsWith("app")) {
      // app://enterclass?sid=2072&ssid=3172
      // app://redirect/live
      Uri uri = Uri.parse(d.url);
      // The host picks the route. Only "enterclass" and "redirect" are handled, and any other app
      // host is dropped without a log entry.
      String host = uri.getHost();
      if ("enterclass".equals(host)) {
        // Long.valueOf throws NumberFormatException when sid or ssid is missing or not numeric,
        // and that exception propagates out of handlePush.
        long sid = Long.valueOf(uri.getQueryParameter("sid"));
        long ssid = Long.valueOf(uri.getQueryParameter("ssid"));
        String lastPathSegment = uri.getLastPathSegment();
        if ("h5".equals(lastPathSegment)) {
          showLiveH5Notification(context, topic, d.title, d.content, sid, ssid);
        } else {
          showLiveNotification(context, topic, d.title, d.content, sid, ssid);
        }
      } else if ("redirect".equals(host)) {
        String lastPathSegment = uri.getLastPathSegment();
        if ("live".equals(lastPathSegment)) {
          showLiveTabNotification(context, topic, d.title, d.content);
        } else if ("course".equals(lastPathSegment)) {
          String courseId = uri.getQueryParameter("courseid");
          // courseid must parse as an int, otherwise Integer.valueOf throws and no notification is
          // posted.
          int cid = Integer.valueOf(courseId);
          showCourseDetailNotification(context, topic, d.title, d.content, cid);
        } else if ("exercise".equals(lastPathSegment)) {
          String chapter = uri.getQueryParameter("chapter");
          // chapter is passed on as the raw string and is null when the query has no chapter
          // parameter.
          showChapterExerciseNotification(context, topic, d.title, d.content, chapter);
        } else {
          LogUtils.d(this, "unknown this url: " + d.url);
        }
      }
    }
  }

  private void showWebNotification(Context c, String topic, String title, String content,
                                   String url) {
    String action = "com.android.tiku.action.OPEN_H5";
    Intent i = new Intent(action);
    // Setting the class name makes the broadcast explicit, so it reaches only this package's
    // TikuReceiver. The action string tells the receiver which screen to open, and each show
    // method follows this same pattern.
    i.setClassName(c.getPackageName(), TikuReceiver.class.getName());
    i.putExtra("url", url);
    postNotification(c, topic, title, content, i);
  }

  private void showLiveNotification(Context c, String topic, String title, String content,
                                    long sid, long ssid) {
    String action = "com.android.tiku.action.LIVE";
    Intent i = new Intent(action);
    i.setClassName(c.getPackageName(), TikuReceiver.class.getName());
    i.putExtra("sid", sid);
    i.putExtra("ssid", ssid);
    postNotification(c, topic, title, content, i);
  }

  private void showLiveH5Notification(Context c, String topic, String title, String content,
                                      long sid, long ssid) {
    String action = "com.android.tiku.action.LIVE_H5";
    Intent i = new Intent(action);
    i.setClassName(c.getPackageName(), TikuReceiver.class.getName());
    i.putExtra("sid", sid);
    i.putExtra("ssid", ssid);
    postNotification(c, topic, title, content, i);
  }

  private void showLiveTabNotification(Context c, String topic, String title, String content) {
    String action = "com.android.tiku.action.LIVE_TAB";
    Intent i = new Intent(action);
    i.setClassName(c.getPackageName(), TikuReceiver.class.getName());
    postNotification(c, topic, title, content, i);
  }

  private void showCourseDetailNotification(Context c, String topic, String title, String content,
                                            int cid) {
    String action = "com.android.tiku.action.COURSE_DETAIL";
    Intent i = new Intent(action);
    i.setClassName(c.getPackageName(), TikuReceiver.class.getName());
    // Extra key names must match exactly what TikuReceiver reads for each action.
    i.putExtra("extra_courseId", cid);
    postNotification(c, topic, title, content, i);
  }

  private void showChapterExerciseNotification(Context c, String topic, String title,
                                               String content, String chapter) {
    String action = "com.android.tiku.action.CHAPTER_EXERCISE";
    Intent i = new Intent(action);
    i.setClassName(c.getPackageName(), TikuReceiver.class.getName());
    i.putExtra("chapter", chapter);
    postNotification(c, topic, title, content, i);
  }

  private void postNotification(Context c, String topic, String title, String content, Intent i) {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(c);
    // Auto-cancel removes the notification once it is tapped, and the sound is the device's
    // default notification tone.
    builder.setSmallIcon(R.drawable.ic_notify).setContentTitle(title).setContentText(content).setAutoCancel(true)
        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    // The request code is the topic's hashCode; String.valueOf turns a null topic into "null"
    // first. Two pushes with the same topic and action resolve to the same PendingIntent, and
    // FLAG_UPDATE_CURRENT replaces its extras with the newest ones.
    PendingIntent broadcast =
        PendingIntent.getBroadcast(c, String.valueOf(topic).hashCode(), i,
            PendingIntent.FLAG_UPDATE_CURRENT);
    builder.setContentIntent(broadcast);
    Notification notification = builder.build();
    NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
    // The topic is the tag and the ID is 0, so a new push for the same topic replaces the earlier
    // notification while different topics stack up.
    nm.notify(topic, 0, notification);
  }
}
