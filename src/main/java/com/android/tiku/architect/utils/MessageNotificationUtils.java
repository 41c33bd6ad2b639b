/*
 * Shows, updates and removes a single ongoing progress notification under the fixed ID 101. One
 * lazily created instance keeps one Builder, so showNotification must run first to set the icon
 * and title. updateProgress can then run repeatedly, and cancelNotification removes it. Because
 * the ID is always the same, each notify call replaces the visible notification in place.
 */
package com.android.tiku.architect.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.android.tiku.pharmacist.R;

public class MessageNotificationUtils {
  private NotificationCompat.Builder builder;
  private NotificationManager notificationManager;

  private static MessageNotificationUtils instance;

  public static MessageNotificationUtils getInstance(Context c) {
    if (instance == null) instance = new MessageNotificationUtils(c);
    return instance;
  }

  private MessageNotificationUtils(Context c) {
    notificationManager =
        (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
    builder = new NotificationCompat.Builder(c);
  }

  public void showNotification(String title) {
    // Defaults of 0 turn off the default sound, vibration and lights. Ongoing stops the user from
    // swiping it away, and the bar starts at 0 of 100.
    builder.setSmallIcon(R.mipmap.logo).setContentTitle(title).setDefaults(0).setOngoing(true).setProgress(100, 0, false);

    notificationManager.notify(101, builder.build());
  }

  public void updateProgress(int progress) {
    this.builder.setProgress(100, progress, false);
    // Example: progress 42 shows a bar at 42/100 with the text "42%".
    this.builder.setContentText(progress + "%");
    notificationManager.notify(101, builder.build());
  }

  public void cancelNotification() {
    notificationManager.cancel(101);
  }
}
