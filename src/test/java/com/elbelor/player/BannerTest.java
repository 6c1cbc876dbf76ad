/*
 * Drives UnityActivity's full-screen banner flow under Robolectric, playing the banner page by
 * hand. start makes a banner and fires page start; the test then calls the page's ElbelorBanner
 * interface; finish fires page finish. Assertions check the views in the content frame and the
 * messages the game heard, read through Game.heard as "object.method: argument". Click reports go
 * to a local ElbelorServer, and the test waits for them with Game.await.
 */
package com.elbelor.player;

import static com.elbelor.player.Game.await;
import static com.elbelor.player.Game.heard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.JalriDor.R;
import com.elbelor.sdk.ElbelorSDK;
import com.elbelor.sdk.ads.AdsBannerWebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import server.ElbelorServer;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private UnityActivity activity;
    private ViewGroup content;
    private AdsBannerWebViewClient client;
    private Injector page;

    /**
     * UnityActivity keeps its banner state in static fields, so the key and the click URL are
     * reset before each launch. start_banners then adds the views whose client and page interface
     * the helpers use.
     */
    @Before
    public void startBanners() {
        ElbelorSDK.Apikey = "key";
        UnityActivity._clickUrl = null;
        activity = Robolectric.setupActivity(UnityActivity.class);
        content = activity.findViewById(android.R.id.content);
        UnityActivity.start_banners();
        client = (AdsBannerWebViewClient) shadowOf(UnityActivity.web).getWebViewClient();
        page = (Injector) shadowOf(UnityActivity.web).getJavascriptInterface("ElbelorBanner");
    }

    /** The game makes the banner and its page starts loading; returns the code the page gets in its URL. */
    private String start(String banner) {
        UnityActivity.makeBanner(banner, "false");
        // Robolectric's WebView loads nothing, so the page start that would follow makeBanner is
        // fired by hand with the URL it was asked to load.
        client.onPageStarted(UnityActivity.web, shadowOf(UnityActivity.web).getLastLoadedUrl(), null);
        // The code is random, so tests read it back from the URL instead of writing it in.
        return Uri.parse(shadowOf(UnityActivity.web).getLastLoadedUrl()).getQueryParameter("code");
    }

    private void finish() {
        client.onPageFinished(UnityActivity.web, shadowOf(UnityActivity.web).getLastLoadedUrl());
    }

    @Test
    public void loadingScreenCoversTheGameThenGoes() {
        // Taken before ScreenLoud, which puts the loading screen first in the content frame and
        // shifts the game's view.
        View unity = content.getChildAt(0);
        UnityActivity.ScreenLoud();
        assertSame(UnityActivity.loudScreen, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(R.drawable.loading, shadowOf(UnityActivity.loudScreen.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, unity.getVisibility());
        UnityActivity.ScreenLoudOff();
        assertEquals(View.VISIBLE, unity.getVisibility());
        assertEquals(View.GONE, UnityActivity.loudScreen.getVisibility());
    }

    @Test
    public void startBannersLaysOutHiddenViewsAndLoadsTheAdOnceOnline() throws Exception {
        // Expected content order: the game at 0, the 700 by 200 ad at 1, the banner WebView at 2
        // and the loading screen at 3.
        assertSame(UnityActivity.ad, content.getChildAt(1));
        assertEquals(700, UnityActivity.ad.getLayoutParams().width);
        assertEquals(200, UnityActivity.ad.getLayoutParams().height);
        assertSame(UnityActivity.web, content.getChildAt(2));
        assertSame(UnityActivity.loudScreen, content.getChildAt(3));
        assertEquals(View.GONE, UnityActivity.web.getVisibility());
        assertEquals(View.GONE, UnityActivity.loudScreen.getVisibility());
        // The ad loads on a background thread, so the looper runs until a URL appears.
        await(() -> shadowOf(UnityActivity.ad).getLastLoadedUrl() != null);
        assertEquals(View.VISIBLE, UnityActivity.ad.getVisibility());
        assertEquals("key", Uri.parse(shadowOf(UnityActivity.ad).getLastLoadedUrl()).getQueryParameter("apikey"));
    }

    @Test
    public void theAdWaitsWhileOffline() throws Exception {
        // A null active network makes ElbelorSDK.isOnline return false. The "ads refresh" log
        // shows that a refresh pass ran without loading anything.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        await(() -> ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.equals("ads refresh")));
        assertNull(shadowOf(UnityActivity.ad).getLastLoadedUrl());
        assertEquals(View.GONE, UnityActivity.ad.getVisibility());
    }

    @Test
    public void withoutAKeyNothingIsAdded() {
        ElbelorSDK.Apikey = null;
        UnityActivity launched = Robolectric.setupActivity(UnityActivity.class);
        UnityActivity.start_banners();
        // Only the game's own view remains, since start_banners adds nothing without a key.
        assertEquals(1, ((ViewGroup) launched.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void bannerShowsWhenItsPageSetsTheClickUrlInTime() {
        page.setClickUrl("http://localhost/click", start("banner1"));
        finish();
        // Everything from avid onward is dropped, because the advertising id and the security code
        // differ between runs.
        assertEquals("http://localhost:8090/banner?apikey=key&banner=banner1&wallpaper=false",
                shadowOf(UnityActivity.web).getLastLoadedUrl().replaceAll("&avid=.*", ""));
        assertEquals(View.VISIBLE, UnityActivity.web.getVisibility());
        assertEquals(List.of("__ElbelorSDK.openBanner: banner1"), heard());
    }

    @Test
    public void bannerFailsWithoutClickUrlWithTheWrongCodeOrTooSlow() {
        // Three failures in one banner view: no click URL at all, a click URL with the wrong code,
        // and the right code but with the timeout lowered to 3 after the page started, so the
        // finish comes too late.
        start("none");
        finish();
        start("wrongCode");
        page.setClickUrl("http://localhost/click", "wrong");
        finish();
        page.setClickUrl("http://localhost/click", start("slow"));
        activity.timeout = 3;
        finish();
        assertEquals(View.GONE, UnityActivity.web.getVisibility());
        assertEquals(List.of("__ElbelorSDK.failBanner: none", "__ElbelorSDK.failBanner: wrongCode",
                "__ElbelorSDK.failBanner: slow"), heard());
    }

    @Test
    public void clickOpensTheBrowserAndReportsTheClickUrl() throws Exception {
        ElbelorServer server = new ElbelorServer(0);
        page.setClickUrl("http://localhost:" + server.port() + "/click?id=7", start("banner1"));
        finish();
        // Once the banner is showing, a new page start counts as a click. The browser opens the
        // URL with &nostat=1 removed, and the click URL is requested from the server.
        client.onPageStarted(UnityActivity.web, "https://example.com/game?id=7&nostat=1", null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/game?id=7", browser.getDataString());
        await(() -> server.requests.contains("/click?id=7"));
        server.stop();

        // A second navigation after the click is reported as failBanner, the game's second message
        // after openBanner.
        client.onPageStarted(UnityActivity.web, "https://example.com/other", null);
        assertEquals("__ElbelorSDK.failBanner: banner1", heard().get(1));
    }

    @Test
    public void closeHidesTheBannerAndBringsBackTheAdMobBannerAfterMoreGame() {
        ElbelorSDK.showAdMobBanner("unit");
        // The AdMob banner hides while this banner shows and returns when the page calls close;
        // heard().get(1) skips the openBanner message.
        page.setClickUrl("http://localhost/click", start(UnityActivity.moreGame));
        finish();
        assertEquals(View.GONE, UnityActivity.mAdView.getVisibility());
        page.close();
        assertEquals(View.GONE, UnityActivity.web.getVisibility());
        assertEquals(View.VISIBLE, UnityActivity.mAdView.getVisibility());
        assertEquals("__ElbelorSDK.closeBanner: moreGame", heard().get(1));
    }

    @Test
    public void interstitialOfTheEscapeBannerOpensAndCloses() {
        // The escape banner needs no click URL and no finish. Asking for an interstitial opens it
        // as adMobEscape, and the ad closing closes it.
        start(UnityActivity.escape);
        page.showAdMobFullScreenBanner("unit", "", "", "", "", "");
        UnityActivity.interstitial.getAdListener().onAdClosed();
        assertEquals(List.of("__ElbelorSDK.openBanner: adMobEscape", "__ElbelorSDK.closeBanner: adMobEscape"), heard());
    }

    @Test
    public void interstitialThatFailsCloses_oneThatLeavesTheAppReportsTheClick() throws Exception {
        ElbelorServer server = new ElbelorServer(0);
        String code = start("banner1");
        // An empty ad unit id closes the banner at once as adMob. The later call with a unit id
        // opens it, and leaving the app sends the click URL set just before.
        page.showAdMobFullScreenBanner("", "", "", "", "", "");
        page.setClickUrl("http://localhost:" + server.port() + "/click?ad=1", code);
        page.showAdMobFullScreenBanner("unit", "", "", "", "", "");
        UnityActivity.interstitial.getAdListener().onAdLeftApplication();
        assertEquals(List.of("__ElbelorSDK.closeBanner: adMob", "__ElbelorSDK.openBanner: adMob"), heard());
        await(() -> server.requests.contains("/click?ad=1"));
        server.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotReachesTheGameAsPng() {
        // Robolectric's WebView takes no frame from layout: size it as a banner over the screen.
        UnityActivity.web.setRight(320);
        UnityActivity.web.setBottom(470);
        page.takeScreenShot();
        byte[] png = Base64.decode(heard().get(0).replace("__ElbelorSDK.screenShot: ", ""), Base64.DEFAULT);
        Bitmap shot = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(UnityActivity.web.getWidth(), shot.getWidth());
    }
}
