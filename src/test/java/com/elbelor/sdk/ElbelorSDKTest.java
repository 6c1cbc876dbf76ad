/*
 * Exercises ElbelorSDK's static calls on a launched UnityActivity: texture banners that relay page
 * alerts and clicks to a game object, the exit prompt, and the AdMob banner's placement, pause,
 * resume and hiding. Results are read from the messages the game heard and from the views
 * themselves.
 */
package com.elbelor.sdk;

import static com.elbelor.player.Game.heard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.elbelor.player.InjectorTextureBanner;
import com.elbelor.player.UnityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ElbelorSDKTest {
    private ActivityController<UnityActivity> controller;

    @Before
    public void launch() {
        ElbelorSDK.Apikey = "key";
        controller = Robolectric.buildActivity(UnityActivity.class).setup();
    }

    @Test
    public void textureBannerPassesThePagesAlertsAndClickToItsObject() {
        ElbelorSDK.loadTextureBanner("Cube", "texture1");
        WebView view = ElbelorSDK.textureBanners.get("Cube");
        String url = shadowOf(view).getLastLoadedUrl();
        assertEquals("texture1", Uri.parse(url).getQueryParameter("banner"));
        for (String alert : new String[] {"img=>http://img", "link=>http://link", "imp=>http://imp"}) {
            // Alerts of the form kind=>value feed the chrome client. After each one, the object
            // hears everything gathered so far in img, link, imp order, which gives the six Recive
            // messages below.
            shadowOf(view).getWebChromeClient().onJsAlert(view, url, alert, new JsResult(result -> { }));
        }
        InjectorTextureBanner page = (InjectorTextureBanner) shadowOf(view).getJavascriptInterface("ElbelorBanner");
        // The wrong code is ignored, so only the second call reaches the object, with
        // &action=texture&testfsgame=true appended to the click URL.
        page.setClickUrl("http://click", "wrong");
        page.setClickUrl("http://click", Uri.parse(url).getQueryParameter("code"));
        assertEquals(List.of("Cube.ReciveImage: http://img", "Cube.ReciveImage: http://img", "Cube.ReciveLink: http://link",
                "Cube.ReciveImage: http://img", "Cube.ReciveLink: http://link", "Cube.ReciveImp: http://imp",
                "Cube.ReciveClick: http://click&action=texture&testfsgame=true"), heard());
    }

    @Test
    public void exitDialogAsksThenYesEndsTheGameAndNoKeepsIt() {
        ElbelorSDK.showExitDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs anything the button click posted before the activity's state
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.get().isFinishing());
        ElbelorSDK.showExitDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void adMobBannerSitsAtTheBottomPausesWithTheGameAndHidesUnderBanners() {
        ElbelorSDK.showAdMobBanner("unit");
        // Masked with BOTTOM because the gravity also carries CENTER_HORIZONTAL.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) UnityActivity.mAdView.getLayoutParams()).gravity & Gravity.BOTTOM);
        // The AdMob view follows the activity's pause and resume.
        controller.pause();
        assertTrue(UnityActivity.mAdView.isPaused());
        controller.resume();
        assertFalse(UnityActivity.mAdView.isPaused());
        // Showing a full-screen banner hides the AdMob banner beneath it.
        UnityActivity.makeBanner("banner1", "false");
        assertEquals(View.GONE, UnityActivity.mAdView.getVisibility());
    }
}
