/*
 * Exposes methods that page JavaScript in the banner WebView calls to close the banner, take a
 * screenshot, show an AdMob interstitial and record a click URL. These calls arrive off the UI
 * thread, so view work is posted through UnityActivity.mn, which means the activity must already
 * be created. Results go to the Unity object "__ElbelorSDK" as openBanner or closeBanner messages.
 * Their argument is chosen from UnityActivity.bannerMsg. A click URL stored here is later reported
 * once, either by the activity or by the ad listener.
 */
package com.elbelor.player;

import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.elbelor.sdk.ElbelorSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

public class Injector extends BaseSecureJsInterface {

    /**
     * Ad unit ID of the latest interstitial request. It is kept in a static field so the UI-thread
     * Runnable below can read it, and each later call overwrites it.
     */
    public static String _adUnitID;

    @JavascriptInterface
    public void stayAlive(){
    }

    @JavascriptInterface
    public void close() {
        UnityActivity.mn.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                UnityActivity.web.setVisibility(View.GONE);
                UnityPlayer.UnitySendMessage("__ElbelorSDK", "closeBanner", UnityActivity.bannerMsg);
                // The moreGame check has to run before bannerMsg is cleared below. For that banner
                // kind, the AdMob banner that makeBanner hid is shown again.
                if(UnityActivity.bannerMsg.equals(UnityActivity.moreGame) && UnityActivity.mAdView!=null) {
                    UnityActivity.mAdView.setVisibility(View.VISIBLE);
                }
                // Once bannerMsg is cleared, checks against escape, moreGame and adMob all fail
                // until makeBanner sets a new kind.
                UnityActivity.bannerMsg = "";
            }
        });
    }

    @JavascriptInterface
    public void takeScreenShot() {
        ElbelorSDK.takeScreenShotInBase64(UnityActivity.web);
    }

    @JavascriptInterface
    public void showAdMobFullScreenBanner(String _adUnitID, String keywords, String minGoogleSearchAppVer, String birthday, String latitude, String longitude){
        Injector._adUnitID = _adUnitID;
        UnityActivity.mn.runOnUiThread(new Runnable(){
            @Override
            public void run() {

                Log.i("AdMob","adUnityID="+Injector._adUnitID);
                UnityActivity.web.setVisibility(View.GONE);
                // Each call builds a new interstitial and replaces the previous one in
                // UnityActivity.interstitial. The listener below reads that shared field, not a
                // local copy.
                UnityActivity.interstitial = new InterstitialAd(UnityActivity.mn);
                UnityActivity.interstitial.setAdUnitId(Injector._adUnitID);

                AdRequest adRequest = new AdRequest.Builder().build();
                UnityActivity.interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        UnityActivity.web.setVisibility(View.GONE);
                    }
                    @Override
                    public void onAdLoaded() {
                        Log.i("AdMob","onAdLoaded");
                        // The ad is shown as soon as it loads. Unity gets openBanner with
                        // adMobEscape when the current banner kind is escape, and adMob otherwise.
                        // Putting the constant first in equals keeps a null bannerMsg from
                        // throwing.
                        UnityActivity.interstitial.show();
                        if(UnityActivity.escape.equals(UnityActivity.bannerMsg)) {
                            Log.i("AdMob","onMobEscapeOpen");
                            UnityPlayer.UnitySendMessage("__ElbelorSDK", "openBanner", UnityActivity.adMobEscape);
                        }
                        else {
                            Log.i("AdMob","onMobOpen");
                            UnityPlayer.UnitySendMessage("__ElbelorSDK", "openBanner", UnityActivity.adMob);
                        }
                        Log.i("AdMob","show");

                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A load failure uses the same escape-or-not choice to pick the
                        // closeBanner argument, so Unity sees a failed ad the same way as a closed
                        // one.
                        Log.i("AdMob","onAdFailedToLoad");
                        UnityActivity.web.setVisibility(View.GONE);
                        if(UnityActivity.escape.equals(UnityActivity.bannerMsg)) {
                            Log.i("AdMob","onMobEscapeClose");
                            UnityPlayer.UnitySendMessage("__ElbelorSDK", "closeBanner", UnityActivity.adMobEscape);
                        }
                        else {
                            Log.i("AdMob","onMobClose");
                            UnityPlayer.UnitySendMessage("__ElbelorSDK", "closeBanner", UnityActivity.adMob);
                        }
                    }
                    @Override
                    public void onAdClosed() {
                        Log.i("AdMob", "onAdClosed");
                        UnityActivity.web.setVisibility(View.GONE);
                        if(UnityActivity.escape.equals(UnityActivity.bannerMsg)) {
                            UnityPlayer.UnitySendMessage("__ElbelorSDK", "closeBanner", UnityActivity.adMobEscape);
                        }
                        else {
                            UnityPlayer.UnitySendMessage("__ElbelorSDK", "closeBanner", UnityActivity.adMob);
                        }

                    }
                    @Override
                    public void onAdLeftApplication() {
                        Log.i("AdMob", "onAdLeftApplication_fullscreen");
                        // The stored click URL is reported at most once and then cleared, so a
                        // second exit from the app sends nothing.
                        if (UnityActivity._clickUrl != null && UnityActivity._clickUrl.length() > 0) {
                            UnityActivity._serverClient.sendClickInfo(UnityActivity._clickUrl);
                            UnityActivity._clickUrl = null;
                        }
                        UnityActivity.web.setVisibility(View.GONE);
                    }
                });
                UnityActivity.interstitial.loadAd(adRequest);
            }
        });
    }

    @JavascriptInterface
    public void dismissAdMobOnTimeout(int timeout_milliseconds){
    }

    @JavascriptInterface
    public void setClickUrl(String click, String hash){
        // The click URL is kept only when the hash passes the base class check. Otherwise the call
        // is ignored and any earlier URL stays in place.
        if(_checkSecurityCode(hash)){
            UnityActivity._clickUrl = click;
            Log.i("sendclick", click);
        }
    }
}
