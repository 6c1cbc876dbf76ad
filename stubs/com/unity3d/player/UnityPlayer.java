// Stand-in for Unity's player view: the game itself is not here. Each message sent to the game is logged
// under the tag "UnityPlayer", so that a run or a test can see what the game heard.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("UnityPlayer", object + "." + method + ": " + message);
    }
}
