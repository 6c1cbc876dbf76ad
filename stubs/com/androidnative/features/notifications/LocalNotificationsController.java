// Replacement for the Android Native plugin's local notifications: an alarm broadcasts the notification to
// the receiver that the app's manifest registers for ACTION.
package com.androidnative.features.notifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class LocalNotificationsController {
    public static final String TITILE_KEY = "title";
    public static final String MESSAGE_KEY = "message";
    public static final String ID_KEY = "notification_id";
    private static final String ACTION = "com.androidnative.LOCAL_NOTIFICATION";

    private static final LocalNotificationsController instance = new LocalNotificationsController();

    public static LocalNotificationsController GetInstance() {
        return instance;
    }

    public void scheduleNotification(String title, String message, int seconds, int id) {
        Intent intent = new Intent(ACTION).putExtra(TITILE_KEY, title).putExtra(MESSAGE_KEY, message).putExtra(ID_KEY, id);
        alarmManager().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, alarm(id, intent));
    }

    public void canselNotification(int id) {
        alarmManager().cancel(alarm(id, new Intent(ACTION)));
    }

    public void requestCurrentAppLaunchNotificationId() {
        int id = UnityPlayer.currentActivity.getIntent().getIntExtra(ID_KEY, 0);
        UnityPlayer.UnitySendMessage("AndroidNative", "OnLaunchNotificationId", String.valueOf(id));
    }

    private static PendingIntent alarm(int id, Intent intent) {
        Activity activity = UnityPlayer.currentActivity;
        intent.setPackage(activity.getPackageName());
        return PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
    }
}
