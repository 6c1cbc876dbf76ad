// Stand-in for Google Cloud Messaging's registrar: registering makes a registration id for the sender,
// kept in the app's preferences.
package com.google.android.gcm;

import android.content.Context;

import java.util.UUID;

public final class GCMRegistrar {
    private static final String PREFERENCES = "gcm";
    private static final String REGISTRATION_ID = "registration_id";

    public static void register(Context context, String senderId) {
        // The id is stored at once, unlike GCM, whose id arrives later by broadcast.
        String regId = senderId + ":" + UUID.randomUUID();
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(REGISTRATION_ID, regId).commit();
    }

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(REGISTRATION_ID, "");
    }
}
