/*
 * Waits a given number of seconds on its own thread. Then, on the UI thread, it shows the WebView
 * and reloads the URL if the device is online. Otherwise it starts a new instance that retries
 * after 10 seconds, and this repeats until the device is online.
 */
package com.elbelor.player;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.elbelor.sdk.ElbelorSDK;

public class refreshAds extends Thread {

    private WebView webview;
    private String url;
    private int timeout;

    public refreshAds(int time, WebView _webview, String _url){
        timeout = time;
        url = _url;
        webview = _webview;
        Log.i("AdMob", "start refresh");

    }
    @Override
    public void run(){
        // Sleeps one second per iteration, so a timeout of 5 waits about 5 seconds. Zero or less
        // does not wait at all, and an interrupt only cuts the current second short.
        for(int time = 0; time < timeout; time++){
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        UnityActivity.mn.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if(ElbelorSDK.isOnline()){
                    Log.i("Ads", "online");
                    webview.setVisibility(View.VISIBLE);
                    webview.loadUrl(url);
                } else {
                    new refreshAds(10, webview, url).start();
                }
                Log.i("Ads", "ads refresh");
            }
        });
        // This logs as soon as the reload is posted, possibly before the reload itself runs.
        Log.i("Ads", "refresh thread stop");
    }

}
