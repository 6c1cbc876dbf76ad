/*
 * Lets banner code react to page loads without subclassing. Page start and finish events first run
 * the default WebViewClient handling, then go to whichever listener was last set, and are skipped
 * when none is set.
 */
package com.elbelor.sdk.ads;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdsBannerWebViewClient extends WebViewClient {

    public interface OnPageStartedListener {
        boolean loadStarted(WebView view, String url, Bitmap favicon);
    }

    public interface OnPageFinishedListener {
        void loadFinished(WebView view, String url);
    }

    /**
     * Null until its setter is called; a later setter call replaces the earlier listener.
     */
    private OnPageStartedListener onPageStartedListener;
    private OnPageFinishedListener onPageFinishedListener;

    public void setOnPageStartedListener(OnPageStartedListener listener) {
        onPageStartedListener = listener;
    }

    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        onPageFinishedListener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (onPageStartedListener != null) {
            onPageStartedListener.loadStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (onPageFinishedListener != null) {
            onPageFinishedListener.loadFinished(view, url);
        }
    }
}
