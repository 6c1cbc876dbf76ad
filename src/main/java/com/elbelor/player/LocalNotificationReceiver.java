/*
 * Turns a scheduled local-notification broadcast into a status-bar notification whose title, text
 * and ID come from the intent extras. Tapping the notification opens UnityActivity with the same
 * ID as an extra and then dismisses it.
 */
package com.elbelor.player;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.JalriDor.R;
import com.androidnative.features.notifications.LocalNotificationsController;

public class LocalNotificationReceiver extends BroadcastReceiver {

  @Override
  @SuppressLint("NewApi")
  public void onReceive(Context context, Intent intent) {
    // The intent has to carry extras. A missing ID key reads as 0.
    Bundle extras = intent.getExtras();
    String title = extras.getString(LocalNotificationsController.TITILE_KEY);
    String message = extras.getString(LocalNotificationsController.MESSAGE_KEY);
    int id = extras.getInt(LocalNotificationsController.ID_KEY);
    
    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    
    Intent i = new Intent(context, UnityActivity.class);
    i.putExtra(LocalNotificationsController.ID_KEY, id);
    // Using the ID as the request code keeps one pending intent per ID. FLAG_CANCEL_CURRENT
    // replaces an older one with fresh extras, and FLAG_ONE_SHOT lets it fire only once.
    PendingIntent contentIntent = PendingIntent.getActivity(context, id, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
    
    Log.d("AndroidNative", "Notification recived");

    // The big-text style shows the full message when the notification is expanded, and the content
    // text is the single collapsed line.
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
    .setSmallIcon(R.drawable.app_icon)
    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
    .setContentTitle(title)
    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
    .setContentText(message);
      
    mBuilder.setContentIntent(contentIntent).setAutoCancel(true);
    // Notifying with an ID that is already shown replaces that notification.
    mNotificationManager.notify(id, mBuilder.build());
  }
  
}
