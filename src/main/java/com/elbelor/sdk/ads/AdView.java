/*
 * A WebView built from layout XML. It starts hidden with JavaScript on, and starts a refreshAds
 * with itself and the page URL for the banner named "banner".
 */
package com.elbelor.sdk.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.elbelor.player.fullScreenBanner;
import com.elbelor.player.refreshAds;

public class AdView extends WebView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        getSettings().setJavaScriptEnabled(true);
        new refreshAds(0, this, new fullScreenBanner().getFullScreenBannerURL("banner", "false")).start();
    }
}
