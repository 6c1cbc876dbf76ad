/*
 * Hosts the Unity player and keeps, in static fields, the state it shares with the JavaScript
 * bridges: the banner WebView, the AdMob views, the current banner kind and the pending click URL.
 * onCreate has to run first, because it sets mn, loads configuration.xml from assets and starts a
 * background lookup of the advertising ID. makeBanner or start_banners build the WebView, and its
 * page start and finish events come back to loadStarted and loadFinished. Those two open clicks
 * externally and send openBanner or failBanner to Unity. Push registration runs on resume, and
 * local-notification requests are passed to LocalNotificationsController.
 */
package com.elbelor.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnative.AndroidNativeBridge;
import com.androidnative.features.notifications.LocalNotificationsController;
import com.elbelor.multiTabApp.Server.PushServerClient;
import com.elbelor.sdk.ElbelorSDK;
import com.elbelor.sdk.ads.AdView;
import com.elbelor.sdk.ads.AdsBannerWebViewClient;
import com.elbelor.sdk.ads.StatServerClient;
import com.elbelor.sdk.configuration.Configuration;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;

public class UnityActivity extends AndroidNativeBridge implements AdsBannerWebViewClient.OnPageFinishedListener, AdsBannerWebViewClient.OnPageStartedListener {
    /**
     * Advertising ID and limit-ad-tracking flag. They stay null and false until a lookup succeeds.
     */
    private static String avid;
    private static boolean isLAT;
    public static ImageView loudScreen;
    public static String url;
    public static WebView web;
    public static com.google.android.gms.ads.AdView mAdView;
    public static com.google.android.gms.ads.InterstitialAd interstitial;
    public static boolean start = false;
    /**
     * The running activity, set in onCreate. The static view, banner and push methods use it
     * without a null check.
     */
    public static UnityActivity mn;
    public static View currView;
    public static TextView text;
    public static AdView ad;
    public static String widgetid;
    public static StatServerClient _serverClient;
    /**
     * Click URL set by page JavaScript through Injector.setClickUrl. Reporting it clears it, and
     * loadFinished shows a banner only while it is non-empty.
     */
    public static String _clickUrl;
    /**
     * Apart from about:blank, this is the only page URL that loadStarted lets load inside the
     * WebView. makeBanner sets it before each load.
     */
    public static String _bannerUrl = "about:blank";
    public static final String escape = "escape";
    public static final String moreGame = "moreGame";
    public static final String adMob = "adMob";
    public static final String adMobEscape = "adMobEscape";
    /**
     * Kind of banner currently in use, compared against the constants above to choose Unity
     * messages. It is empty when no banner is active.
     */
    public static String bannerMsg = "";
    static Configuration _config = Configuration.getInstance();
    static PushServerClient _pushClient = null;

    /**
     * Creates the shared push client on first use and returns the same instance afterwards.
     */
    public PushServerClient getPushClient(){
        if(_pushClient == null){
            _pushClient = new PushServerClient(this);
        }
        return _pushClient;
    }

    Thread timeThread;
    /**
     * Seconds counted by the ticker thread since the last page start. loadFinished treats a count
     * that has reached timeoutMax as too slow.
     */
    float timeout = 0;
    private float timeoutMax = 3f;
    public static boolean fullScreenFail = false;

    /**
     * Hides the Unity player and replaces the whole content view with the drawable found at
     * runtime by the name "loading".
     */
    public static void ScreenLoud() {
        Log.i("123", "pauseScreenOn start");
        mn.mUnityPlayer.setVisibility(View.GONE);
        Log.i("123", "pauseScreenOn start 1");
        loudScreen = new ImageView(mn);
        Log.i("123", "pauseScreenOn start 2");
        loudScreen.setImageResource(mn.getResources().getIdentifier("loading", "drawable", mn.getPackageName()));
        Log.i("123", "pauseScreenOn start 3");
        mn.setContentView(loudScreen);
        Log.i("123", "pauseScreenOn start 4");
    }

    /**
     * Reverses ScreenLoud. loudScreen must already exist, created either by ScreenLoud or by
     * start_banners.
     */
    public static void ScreenLoudOff() {
        mn.mUnityPlayer.setVisibility(View.VISIBLE);
        loudScreen.setVisibility(View.GONE);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mn is set before getXml runs, because getXml reads assets through it.
        mn = this;
        currView = mn.getWindow().getDecorView();
        _config.load(getXml("configuration.xml"));

        Log.d("Unity", "Starting Analytics activity");

        // The advertising ID lookup blocks and must not run on the main thread, so it gets its own
        // thread. Any caught failure leaves avid and isLAT unchanged.
        Thread thr = new Thread(new Runnable(){
            @Override
            public void run() {
                Context ctx = getApplicationContext();
                try {
                    Log.d("Unity","AdvertisingIdClient");
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
                    Log.d("Unity","AdvertisingDone");
                    avid = adInfo.getId();
                    Log.d("Unity","avid="+avid);
                    isLAT = adInfo.isLimitAdTrackingEnabled();

                    finished(adInfo);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
                finished(null);
            }
        });
        thr.start();

        _serverClient = new StatServerClient();
        ElbelorSDK.application = getApplication();
    }

    /**
     * Always creates the WebView and the loading image, but lays them out only when an API key is
     * set. The layout is a 700 by 200 pixel ad view, plus the WebView and the image at full
     * display size. The image is added last so it sits above the WebView, and both start hidden.
     * Pages in the WebView report to this activity and can call Injector as ElbelorBanner.
     */
    public static void start_banners() {
        web = new WebView(mn);
        loudScreen = new ImageView(mn);
        loudScreen.setImageResource(mn.getResources().getIdentifier("loading", "drawable", mn.getPackageName()));

        if (ElbelorSDK.Apikey != null){

            int x, y;
            Display display = mn.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            // getSize exists from API 13 on. Older devices fall back to the deprecated width and
            // height getters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
                display.getSize(size);
            }
            else {
                size.x = display.getWidth();		// deprecated
                size.y = display.getHeight();		// deprecated
            }
            x = size.x;
            y = size.y;
            FrameLayout currView = mn.getWindow().getDecorView().findViewById(android.R.id.content);

            FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(700, 200);
            ad = new AdView(mn, null);
            currView.addView(ad, adViewParams);

            FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(x, y);
            currView.addView(web, webViewParams);
            currView.addView(loudScreen, webViewParams);

            loudScreen.setVisibility(View.GONE);
            web.setVisibility(View.GONE);
            web.addJavascriptInterface(new Injector(), "ElbelorBanner");
            web.getSettings().setJavaScriptEnabled(true);
            web.getSettings().setDomStorageEnabled(true);
            AdsBannerWebViewClient client = new AdsBannerWebViewClient();
            client.setOnPageStartedListener(mn);
            client.setOnPageFinishedListener(mn);
            web.setWebViewClient(client);
        }
    }

    /**
     * Loads the full-screen banner of the given kind. On first use it creates and attaches the
     * WebView with the same setup as start_banners, but without the ad view or the loading image.
     */
    public static void makeBanner(String banner, String isWallpaper){
        // bannerMsg is set before loading so the page callbacks and Injector see the new kind.
        bannerMsg = banner;
        if(web==null){
            int x, y;
            Display display = mn.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
                display.getSize(size);
            }
            else {
                size.x = display.getWidth();		// deprecated
                size.y = display.getHeight();		// deprecated
            }
            x = size.x;
            y = size.y;
            FrameLayout currView = mn.getWindow().getDecorView().findViewById(android.R.id.content);
            web = new WebView(mn);

            FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(x, y);
            currView.addView(web, webViewParams);
            web.setVisibility(View.GONE);
            web.addJavascriptInterface(new Injector(), "ElbelorBanner");
            web.getSettings().setJavaScriptEnabled(true);
            web.getSettings().setDomStorageEnabled(true);
            AdsBannerWebViewClient client = new AdsBannerWebViewClient();
            client.setOnPageStartedListener(mn);
            client.setOnPageFinishedListener(mn);
            web.setWebViewClient(client);
        }
        // The AdMob banner is hidden while the full-screen banner loads. Injector.close shows it
        // again only for moreGame.
        if(mAdView != null){
            mAdView.setVisibility(View.GONE);
        }
        // _bannerUrl must be updated before loadUrl. Otherwise loadStarted would treat the banner
        // page itself as a click and open it externally.
        _bannerUrl = new fullScreenBanner().getFullScreenBannerURL(banner, isWallpaper);
        web.loadUrl(_bannerUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Reads a whole asset into a string, sized by its available byte count and decoded with the
     * platform default charset. It returns null if the asset cannot be opened or read.
     */
    private String getXml(String name)
    {
        String xmlString = null;

        AssetManager am = mn.getAssets();
        try {
            InputStream is = am.open(name);
            int length = is.available();
            byte[] data = new byte[length];
            is.read(data);
            xmlString = new String(data);
        }
        catch (IOException e1) {
            e1.printStackTrace();
        }
        return xmlString;
    }

    @Override
    public boolean loadStarted(WebView view, String url, Bitmap favicon) {
        // Each page start resets the counter that loadFinished compares with timeoutMax.
        timeout = 0;
        // Only one ticker thread is ever started. It adds 1 to timeout after each one-second wait,
        // for as long as stopTime is false.
        if(timeThread == null){
            timeThread = new Thread(new Runnable(){
                boolean stopTime = false;
                @Override
                public void run() {
                    synchronized (this) {
                        while(!stopTime){
                            try {
                                this.wait(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            timeout = timeout + 1;
                        }
                    }
                }
                public void stop(){
                    stopTime = true;
                }
            });
            timeThread.start();
        }
        boolean res = true;
        // Any other URL counts as a click inside the banner, so loading stops and the link opens
        // through ACTION_VIEW. For example, a link ending in "a=1&nostat=1&b=2" opens as
        // "a=1&b=2".
        if(!url.equals(_bannerUrl) && !url.equals("about:blank")){
            view.stopLoading();
            url = url.replaceAll("&nostat=1", "");

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mn.startActivity(i);

            // A stored click URL is reported once and then cleared. Without one, the banner is
            // hidden and Unity gets failBanner.
            if (_clickUrl != null && _clickUrl.length() > 0) {
                _serverClient.sendClickInfo(_clickUrl);
                _clickUrl = null;
            } else {
                web.setVisibility(View.GONE);
                Log.i("Unity", "clieck hander fail");
                UnityPlayer.UnitySendMessage("__ElbelorSDK", "failBanner", bannerMsg);
            }
            // false is returned for navigations intercepted here, and true for the banner page and
            // about:blank.
            res = false;
        }
        return res;
    }

    @Override
    public void loadFinished(WebView view, String url) {
        if(bannerMsg.equals(moreGame) && mAdView!=null) {
            mAdView.setVisibility(View.GONE);
        }
        // A page is on time when fewer than 3 ticks have passed since it started: a timeout of 2
        // passes and 3 fails. moreGame banners skip this limit.
        if(timeout < timeoutMax || bannerMsg.equals(moreGame)){
            // The banner is shown and reported open only after page JavaScript has supplied a
            // click URL. An adMob banner, or a set fullScreenFail flag, suppresses showing without
            // sending any message.
            if (_clickUrl != null && _clickUrl.length() > 0) {
                if(!bannerMsg.equals(adMob) && !fullScreenFail) {
                    web.setVisibility(View.VISIBLE);
                    UnityPlayer.UnitySendMessage("__ElbelorSDK", "openBanner", bannerMsg);
                }
            } else {
                web.setVisibility(View.GONE);
                UnityPlayer.UnitySendMessage("__ElbelorSDK", "failBanner", bannerMsg);
            }
        } else {
            UnityPlayer.UnitySendMessage("__ElbelorSDK", "failBanner", bannerMsg);
        }
    }




    /**
     * Blocking lookup of the advertising ID, for callers that are off the main thread. On a caught
     * failure, or before mn is set, avid and isLAT keep their previous values.
     */
    public static void getIdThread(){
        AdvertisingIdClient.Info adInfo = null;
        try {
            if(mn != null){
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mn);
            }
        } catch (IOException e) {
        } catch (GooglePlayServicesNotAvailableException e) {
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        if (adInfo != null) {
            avid = adInfo.getId();
            isLAT = adInfo.isLimitAdTrackingEnabled();
        }
    }

    public static String getAVID(){
        return avid;
    }

    /**
     * Returns the limit-ad-tracking flag, so true means the user has limited tracking.
     */
    public static boolean getEnableTracking(){
        return isLAT;
    }



    /**
     * Writes the looked-up values on the UI thread. A null result changes nothing.
     */
    private void finished(final AdvertisingIdClient.Info adInfo) {
        if(adInfo != null){
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    avid = adInfo.getId();
                    isLAT = adInfo.isLimitAdTrackingEnabled();
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("Unity", "Stopping Analytics activity");
    }

    @Override
    protected void onPause() {
        // When an AdMob banner is present, it is paused and resumed together with the activity.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
        // Push registration is attempted on every resume, but only once an API key is set.
        if (ElbelorSDK.Apikey != null){
            pushSwitchOn();
        }
    }
    /**
     * With no push account configured, it asks the push client to load one, provided an app GUID
     * exists. Otherwise, an empty GCM registration ID means the device is not registered yet, so
     * it registers with the push account as sender ID. An existing ID is sent through the push
     * client instead. Both configuration values must be non-null, because their length is read
     * directly.
     */
    public static void pushSwitchOn() {
        if(_config.getPushAccount().length() == 0){
            if(_config.getAppGuid().length() > 0){
                updatePushAccount();
            }
        } else {
            final String regId = GCMRegistrar.getRegistrationId(mn);
            if (regId == null || "".equals(regId)){
                registerGCM(_config.getPushAccount());
            } else {
                if(_pushClient == null){
                    _pushClient = new PushServerClient(mn);
                }
                _pushClient.sendRegisteredId(regId);
            }
        }
    }

    public static void updatePushAccount() {
        if(_pushClient == null){
            _pushClient = new PushServerClient(mn);
        }
        _pushClient.loadPushAccount();
    }


    public static void registerGCM(String SENDER_ID) {
        GCMRegistrar.register(mn, SENDER_ID);
    }

    @Override
    public void requestCurrentAppLaunchNotificationId () {
        LocalNotificationsController.GetInstance().requestCurrentAppLaunchNotificationId();
    }


    @Override
    public void ScheduleLocalNotification (String title, String message, String secondsFromNow, String ID) {
        // Both strings must be decimal integers, or parseInt throws NumberFormatException. The
        // delay is given in seconds from now.
        int time = Integer.parseInt(secondsFromNow);
        int nId = Integer.parseInt(ID);
        LocalNotificationsController.GetInstance().scheduleNotification(title, message, time, nId);
    }


    @Override
    public void canselLocalNotification (String ID) {
        // The ID must be a decimal integer, or parseInt throws NumberFormatException.
        int nId = Integer.parseInt(ID);
        LocalNotificationsController.GetInstance().canselNotification(nId);
    }


}
