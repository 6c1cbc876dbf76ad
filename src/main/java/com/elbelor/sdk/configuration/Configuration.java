/*
 * Holds the process-wide app settings in one singleton: the guid and server URL come from load,
 * and the push account from setPushAccount. The fields are volatile because the push client writes
 * and reads them on background threads.
 */
package com.elbelor.sdk.configuration;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class Configuration {
    private static final Configuration instance = new Configuration();

    private volatile String appGuid = "";
    private volatile String serverUrl = "";
    private volatile String pushAccount = "";

    public static Configuration getInstance() {
        return instance;
    }

    // Reads the app guid and the server URL from the configuration asset (a Java properties XML).
    public void load(String xml) {
        Properties properties = new Properties();
        try {
            properties.loadFromXML(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        } catch (IOException e) {
            Log.e("Configuration", "configuration not read", e);
        }
        // If parsing failed, the Properties object is empty, so both values fall back to "" and
        // any earlier values are lost. The push account is never touched here.
        appGuid = properties.getProperty("appGuid", "");
        serverUrl = properties.getProperty("serverUrl", "");
    }

    public String getAppGuid() {
        return appGuid;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getPushAccount() {
        return pushAccount;
    }

    public void setPushAccount(String account) {
        pushAccount = account;
    }
}
