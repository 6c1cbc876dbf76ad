// Stand-in for the Android Native plugin's activity: the game's calls that the app's activity overrides.
package com.androidnative;

import com.unity3d.player.UnityPlayerActivity;

public class AndroidNativeBridge extends UnityPlayerActivity {
    public void requestCurrentAppLaunchNotificationId() {
    }

    public void ScheduleLocalNotification(String title, String message, String secondsFromNow, String ID) {
    }

    public void canselLocalNotification(String ID) {
    }
}
