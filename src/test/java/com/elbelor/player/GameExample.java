package com.elbelor.player;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.elbelor.sdk.ElbelorSDK;
import com.elbelor.sdk.ads.AdsBannerWebViewClient;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's part, as the README's start command runs it against the server replacement:
 * Android (here Robolectric) launches UnityActivity, and the game calls the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        ActivityController<UnityActivity> controller = Robolectric.buildActivity(UnityActivity.class).setup();
        ElbelorSDK.Apikey = "example-key";
        UnityActivity.start_banners();
        // "escape" is the banner the game shows when the player leaves.
        UnityActivity.makeBanner("escape", "false");

        // Robolectric's WebView loads nothing: play the banner page's part.
        String url = shadowOf(UnityActivity.web).getLastLoadedUrl();
        System.out.println("banner page: " + url);
        AdsBannerWebViewClient client = (AdsBannerWebViewClient) shadowOf(UnityActivity.web).getWebViewClient();
        client.onPageStarted(UnityActivity.web, url, null);
        ((Injector) shadowOf(UnityActivity.web).getJavascriptInterface("ElbelorBanner"))
                .setClickUrl("http://localhost:8090/click?banner=escape", Uri.parse(url).getQueryParameter("code"));
        client.onPageFinished(UnityActivity.web, url);

        // Due in 60 seconds, with notification id 1.
        controller.get().ScheduleLocalNotification("JalriDor", "Come back and play", "60", "1");

        controller.pause().resume(); // fetches the push account, then registers with GCM
        // Waits until the first resume's GCM registration has given an id.
        Game.await(() -> GCMRegistrar.getRegistrationId(controller.get()).length() > 0);
        controller.pause().resume(); // sends the registration id
        // The first PushServer log line tells whether the id was sent.
        Game.await(() -> !ShadowLog.getLogsForTag("PushServer").isEmpty());
        System.out.println("push: " + ShadowLog.getLogsForTag("PushServer").get(0).msg);
        for (String message : Game.heard()) {
            System.out.println("game heard: " + message);
        }
    }
}
