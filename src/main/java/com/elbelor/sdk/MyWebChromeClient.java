/*
 * Relays JavaScript alert() text from a WebView to a Unity object. Each alert whose text contains
 * "img=>", "link=>" or "imp=>" stores that text, minus the marker, in the matching field, and the
 * fields keep their values across alerts. After every alert, a task on the UnityActivity UI thread
 * sends each non-null field to the Unity object named at construction. The alert is then
 * confirmed, and console messages are only logged.
 */
package com.elbelor.sdk;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elbelor.player.UnityActivity;
import com.unity3d.player.UnityPlayer;

final class MyWebChromeClient extends WebChromeClient {
            public String img;
            public String imp;
            public String link;
            private String objectName;

            public MyWebChromeClient(String _objectName) {
                this.objectName = _objectName;
            }

            @Override
            public boolean onJsAlert(WebView view, final String url, String message, JsResult result) {
                Log.d("textureBanner", "js execute " + message);
                // Only this marker is removed, so "link=>abc" stores "abc", but a message holding
                // two markers leaves the other marker in the stored text.
                if (message.contains("link=>")) {
                    this.link = message.replace("link=>", "");
                }

                if (message.contains("imp=>")) {
                    this.imp = message.replace("imp=>", "");
                }

                if (message.contains("img=>")) {
                    this.img = message.replace("img=>", "");
                }

                // The task reads the fields when it runs, so a later alert may already have
                // overwritten them.
                UnityActivity.mn.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (img != null) {
                            UnityPlayer.UnitySendMessage(objectName, "ReciveImage", img);
                            Log.d("textureBanner", "send image " + objectName);
                        } else {
                            Log.i("textureBanner", "img is null " + objectName);
                        }

                        if (link != null) {
                            UnityPlayer.UnitySendMessage(objectName, "ReciveLink", link);
                        } else {
                            Log.i("textureBanner", "link is null " + objectName);
                        }

                        if (imp != null) {
                            UnityPlayer.UnitySendMessage(objectName, "ReciveImp", imp);
                        } else {
                            Log.i("textureBanner", "imp is null " + objectName);
                        }

                    }
                });
                // Confirming and returning true marks the alert as handled.
                result.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                Log.i("Unity", cmsg.toString());
                return true;
            }
        }
