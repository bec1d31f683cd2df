/*
 * Launches Splash_Screen on a reset ApiServer, with the device id set by Launch.device, and checks
 * where start-up ends. One test expects the licence-expired dialog after a device footprint is
 * recorded; the other expects the push token to be saved in Prefs.
 */
package com.syvivik;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.FirebaseMessaging;

import app.database.Prefs;
import standin.ApiServer;
import start.Launch;

@RunWith(RobolectricTestRunner.class)
public class Splash_ScreenTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // No session token is saved beforehand, so the splash runs the whole start-up by itself.
        server = ApiServer.start();
        server.reset();
        Launch.device();
    }

    @Test
    public void theLauncherEndsAtTheLicenceExpiredDialogAfterTheFootprint() {
        Launch.start(Splash_Screen.class);

        AlertDialog dialog = (AlertDialog) Launch.dialog();
        assertEquals("Your license for this app has expired.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The footprint carries the ANDROID_ID that Launch.device set.
        assertEquals("a1b2c3d4e5f60718", server.data().footprints.get(0).deviceId);
        assertEquals("true", Prefs.getLicenseExpired(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theDeviceIsRegisteredForPushMessagesAndItsTokenKept() {
        Launch.start(Splash_Screen.class);

        // The token FirebaseMessaging hands out in the test environment is expected to be kept in
        // Prefs.
        assertEquals(FirebaseMessaging.getInstance().getToken(), Prefs.getDeviceToken(RuntimeEnvironment.getApplication()));
    }
}
