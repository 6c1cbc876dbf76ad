/*
 * Launches UnityActivity under Robolectric against a local ElbelorServer and checks the start-up
 * work: the Unity view, the configuration read from its asset, the advertising id, and the push
 * account fetch and registration that run on successive resumes. pointAt reloads the Configuration
 * singleton so that push requests reach this server.
 */
package com.elbelor.player;

import static com.elbelor.player.Game.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.ViewGroup;

import com.elbelor.sdk.ElbelorSDK;
import com.elbelor.sdk.configuration.Configuration;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import server.ElbelorServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Configuration config = Configuration.getInstance();
    private ElbelorServer server;
    private ActivityController<UnityActivity> controller;

    /**
     * Configuration and the API key are static and outlive a test, so both are reset before the
     * activity starts.
     */
    @Before
    public void launch() throws Exception {
        ElbelorSDK.Apikey = null;
        config.setPushAccount("");
        server = new ElbelorServer(0);
        controller = Robolectric.buildActivity(UnityActivity.class).setup();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launchShowsUnityReadsTheConfigurationAndFetchesTheAdvertisingId() throws Exception {
        UnityActivity activity = controller.get();
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertEquals("jalridor", config.getAppGuid());
        assertEquals("http://localhost:8090/", config.getServerUrl());
        assertSame(activity.getApplication(), ElbelorSDK.application);
        String id = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        // The advertising id is fetched in the background, so the test waits until UnityActivity
        // reports the same id the client returns.
        await(() -> id.equals(UnityActivity.getAVID()));
    }

    @Test
    public void getIdThreadGivesTheInstallsId() throws Exception {
        // Called directly, it fills in the id before returning, so no wait is needed.
        UnityActivity.getIdThread();
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(controller.get()).getId(), UnityActivity.getAVID());
        assertFalse(UnityActivity.getEnableTracking());
    }

    @Test
    public void resumesFetchTheAccountRegisterAndSendTheRegistrationId() throws Exception {
        server.accounts.put("game-guid", "sender-7");
        pointAt("game-guid");
        // The first resume fetches the account sender-7 and registers with it. The second resume
        // sends the resulting registration id, URL-encoded, to /push/register.
        controller.pause().resume();
        await(() -> GCMRegistrar.getRegistrationId(controller.get()).startsWith("sender-7"));
        assertEquals("sender-7", config.getPushAccount());

        controller.pause().resume();
        String regId = GCMRegistrar.getRegistrationId(controller.get());
        await(() -> server.requests.contains("/push/register?guid=game-guid&regid=" + Uri.encode(regId)));
    }

    @Test
    public void anUnknownGuidLeavesTheAccountEmptyAndRegistersNothing() throws Exception {
        pointAt("unknown-guid");
        controller.pause().resume();
        await(() -> !ShadowLog.getLogsForTag("PushServer").isEmpty());
        controller.pause().resume();
        // With no account known for the guid, the account stays empty, so the second resume asks
        // for the account again instead of sending a registration id.
        await(() -> server.requests.size() == 2);
        assertEquals("", config.getPushAccount());
        assertEquals("", GCMRegistrar.getRegistrationId(controller.get()));
        assertTrue(server.requests.get(1).startsWith("/push/account?guid=unknown-guid"));
    }

    private void pointAt(String guid) {
        // The DOCTYPE line is the one Properties.loadFromXML requires; the key cleared in launch
        // is set again.
        config.load("<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">"
                + "<properties><entry key=\"appGuid\">" + guid + "</entry>"
                + "<entry key=\"serverUrl\">http://localhost:" + server.port() + "/</entry></properties>");
        ElbelorSDK.Apikey = "key";
    }
}
