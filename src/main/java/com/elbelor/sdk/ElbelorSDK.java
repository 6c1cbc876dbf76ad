/*
 * Static entry points the game calls: a network check, a WebView screenshot sent to the game as a
 * Base64 PNG, an exit prompt, hidden texture-banner pages and a bottom AdMob banner. Each method
 * that touches views posts its work to UnityActivity.mn's UI thread, so that activity must exist
 * first.
 */
package com.elbelor.sdk;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.elbelor.player.InjectorTextureBanner;
import com.elbelor.player.UnityActivity;
import com.elbelor.player.fullScreenBanner;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class ElbelorSDK {
    /**
     * Set by the game before banners are used; every banner URL carries it as the apikey
     * parameter.
     */
    public static String Apikey;
    /**
     * Must be set before isOnline runs, because isOnline dereferences it to get the connectivity
     * service.
     */
    public static Application application;
    // Each game object's texture banner page, kept while it loads.
    static final Map<String, WebView> textureBanners = new HashMap<String, WebView>();

    /**
     * False when there is no active network, shown by a null NetworkInfo, or when a network exists
     * but is not connected.
     */
    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void takeScreenShotInBase64(final WebView view) {
        UnityActivity.mn.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sized to the view's current frame. A view with zero width or height makes
                // createBitmap throw, so the view must be laid out first.
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                // NO_WRAP keeps the Base64 on one line, so the game receives the PNG as a single
                // string argument.
                UnityPlayer.UnitySendMessage("__ElbelorSDK", "screenShot", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
            }
        });
    }

    public static void showExitDialog() {
        UnityActivity.mn.runOnUiThread(new ExitDialog());
    }

    public static void loadTextureBanner(final String objectName, final String banner) {
        UnityActivity.mn.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView view = new WebView(UnityActivity.mn);
                view.getSettings().setJavaScriptEnabled(true);
                view.setWebChromeClient(new MyWebChromeClient(objectName));
                view.addJavascriptInterface(new InjectorTextureBanner(objectName), "ElbelorBanner");
                // Stored under the object name before loading begins; a second load for the same
                // name replaces the earlier entry.
                textureBanners.put(objectName, view);
                view.loadUrl(new fullScreenBanner().getFullScreenBannerURL(banner, "false"));
            }
        });
    }

    public static void showAdMobBanner(final String adUnitId) {
        UnityActivity.mn.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityActivity.mAdView = new com.google.android.gms.ads.AdView(UnityActivity.mn);
                UnityActivity.mAdView.setAdUnitId(adUnitId);
                UnityActivity.mAdView.setAdSize(AdSize.BANNER);
                // Placed bottom-centred over the game in the activity's content frame and kept in
                // UnityActivity.mAdView, where other code reaches it.
                FrameLayout content = UnityActivity.mn.findViewById(android.R.id.content);
                content.addView(UnityActivity.mAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
                UnityActivity.mAdView.loadAd(new AdRequest.Builder().build());
            }
        });
    }
}
