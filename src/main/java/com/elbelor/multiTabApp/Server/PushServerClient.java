/*
 * Asks the configured server, each time on a new background thread, for this app's push account,
 * and later reports the device's registration id back to it. Both calls read the server URL and
 * guid from the Configuration singleton. A fetched account is stored there and passed to
 * UnityActivity.registerGCM. Failures are only logged.
 */
package com.elbelor.multiTabApp.Server;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.elbelor.player.UnityActivity;
import com.elbelor.sdk.ads.StatServerClient;
import com.elbelor.sdk.configuration.Configuration;

import java.io.IOException;

public class PushServerClient {
    private final Configuration config = Configuration.getInstance();

    public PushServerClient(Context context) {
    }

    public void loadPushAccount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String account = StatServerClient.get(config.getServerUrl() + "push/account?guid=" + Uri.encode(config.getAppGuid())).trim();
                    config.setPushAccount(account);
                    UnityActivity.registerGCM(account);
                } catch (IOException e) {
                    Log.e("PushServer", "push account not loaded", e);
                }
            }
        }).start();
    }

    public void sendRegisteredId(final String regId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StatServerClient.get(config.getServerUrl() + "push/register?guid=" + Uri.encode(config.getAppGuid()) + "&regid=" + Uri.encode(regId));
                    Log.i("PushServer", "registration id sent " + regId);
                } catch (IOException e) {
                    Log.e("PushServer", "registration id not sent", e);
                }
            }
        }).start();
    }
}
