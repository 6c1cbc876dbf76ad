/*
 * Sends plain HTTP GET requests. get returns a response body as text and is also used by the push
 * client, while sendClickInfo sends one on its own thread and only logs the outcome.
 */
package com.elbelor.sdk.ads;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StatServerClient {

    public void sendClickInfo(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    get(url);
                    Log.i("StatServer", "click sent " + url);
                } catch (IOException e) {
                    Log.e("StatServer", "click not sent " + url, e);
                }
            }
        }).start();
    }

    // HTTP GET; the answer's body, or an IOException for a failure or an error status.
    public static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4 KB at a time until read returns -1 at end of stream. The body is decoded as
            // UTF-8 only once complete, so characters split across reads stay intact.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
