package com.elbelor.player;

import android.net.Uri;

import com.elbelor.sdk.ElbelorSDK;
import com.elbelor.sdk.configuration.Configuration;

public class fullScreenBanner {

    public String getFullScreenBannerURL(String banner, String isWallpaper) {
        return Uri.parse(Configuration.getInstance().getServerUrl() + "banner").buildUpon()
                .appendQueryParameter("apikey", ElbelorSDK.Apikey)
                .appendQueryParameter("banner", banner)
                .appendQueryParameter("wallpaper", isWallpaper)
                .appendQueryParameter("avid", UnityActivity.getAVID())
                .appendQueryParameter("code", BaseSecureJsInterface.securityCode)
                .build().toString();
    }
}
