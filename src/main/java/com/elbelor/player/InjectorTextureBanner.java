/*
 * Offers the same JavaScript methods as the full-screen banner bridge, but only setClickUrl does
 * anything. After the hash check it forwards the click to the Unity object named at construction.
 */
package com.elbelor.player;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.unity3d.player.UnityPlayer;

public class InjectorTextureBanner extends BaseSecureJsInterface {
    private String objectName;
    public static String _adUnitID;
    public InjectorTextureBanner(String _objectName){
        objectName = _objectName;
    }

    @JavascriptInterface
    public void stayAlive(){
    }

    @JavascriptInterface
    public void close() {
    }

    @JavascriptInterface
    public void showAdMobFullScreenBanner(String _adUnitID, String keywords, String minGoogleSearchAppVer, String birthday, String latitude, String longitude){
    }
    @JavascriptInterface
    public void takeScreenShot() {
    }
    @JavascriptInterface
    public void dismissAdMobOnTimeout(int timeout_milliseconds){
    }

    @JavascriptInterface
    public void setClickUrl(String click, String hash){
        if(_checkSecurityCode(hash)){
            // Unity receives the click string through ReciveClick with
            // "&action=texture&testfsgame=true" appended to it unchanged.
            UnityPlayer.UnitySendMessage(objectName, "ReciveClick", click+"&action=texture&testfsgame=true");
            Log.i("sendclick",click);
        }
    }
}
