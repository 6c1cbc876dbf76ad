/*
 * Checks local notifications end to end under Robolectric. Scheduling sets an alarm, firing its
 * PendingIntent posts the notification, cancelling removes the alarm, and an id in the launch
 * intent reaches the game as a message. The id is passed as a string and becomes the int
 * notification id.
 */
package com.elbelor.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.JalriDor.R;
import com.androidnative.features.notifications.LocalNotificationsController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and alarm
     * shadow.
     */
    private final UnityActivity activity = Robolectric.setupActivity(UnityActivity.class);
    private final ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));

    @Test
    public void scheduledNotificationIsPostedAndOpensTheGameWithItsId() throws Exception {
        long now = System.currentTimeMillis();
        activity.ScheduleLocalNotification("Title", "Come back", "60", "7");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // A delay of "60" means 60 seconds: the alarm should fire 60,000 ms after now, with 5
        // seconds of slack for the test's own run time.
        assertTrue(Math.abs(alarm.triggerAtTime - now - 60_000) < 5_000);

        alarm.operation.send();
        // Sending only queues the work; running the main looper lets it post the notification.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());
        // Tapping the notification reopens UnityActivity with the same id 7 in its extras.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UnityActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(7, open.getIntExtra(LocalNotificationsController.ID_KEY, 0));
    }

    @Test
    public void cancelledNotificationLeavesNoAlarm() {
        activity.ScheduleLocalNotification("Title", "Come back", "60", "7");
        activity.canselLocalNotification("7");
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void theGameHearsTheIdThatLaunchedIt() {
        Intent launch = new Intent().putExtra(LocalNotificationsController.ID_KEY, 7);
        Robolectric.buildActivity(UnityActivity.class, launch).setup().get().requestCurrentAppLaunchNotificationId();
        assertEquals(List.of("AndroidNative.OnLaunchNotificationId: 7"), Game.heard());
    }
}
