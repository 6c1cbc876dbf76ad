// Stand-in for Google's full-screen ad: an ad unit id loads, an empty one fails; a run plays the user
// closing the ad or leaving the app through getAdListener().
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        // The listener runs at once on this thread; the library calls it later.
        if (adUnitId != null && adUnitId.length() > 0) {
            adListener.onAdLoaded();
        } else {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
    }

    public void show() {
        adListener.onAdOpened();
    }
}
