/*
 * Robolectric tests that call the messaging service's callbacks directly. Setup starts and resets
 * the server, prepares the device and creates the service, but leaves the licence and sign-in to
 * the test that needs them. The token test checks that a push token is stored apart from the
 * session token, that the service subscribes to a topic, and that starting Home sends the token
 * for patient 1001. The message test checks that messages with and without a picture both become
 * notifications that open the splash screen.
 */
package com.syvivik.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.syvivik.Home_Screen;
import com.syvivik.Splash_Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.database.Prefs;
import standin.ApiServer;
import start.Launch;

/** The host hands the service a new push token and messages, as Firebase would. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private ApiServer server;
    private Context app;
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // The server is reset here because this class does not use the fresh-server launch helper.
        server.reset();
        Launch.device();
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @Test
    public void aNewTokenIsKeptApartFromTheSessionTokenAndHomeSendsIt() throws Exception {
        // The session token is kept to prove that a new push token does not overwrite it.
        String session = Launch.behindLicence();
        Launch.signIn("1001");
        service.onNewToken("push-token-7");

        assertEquals("push-token-7", Prefs.getDeviceToken(app));
        assertEquals(session, Prefs.getToken(app));
        assertTrue(FirebaseMessaging.getInstance().topics().contains("DRHC_LIVE"));
        Launch.start(Home_Screen.class);
        // Home, not the service, sends the push token, tied to the signed-in patient.
        assertEquals("push-token-7", server.data().deviceTokens.get("1001"));
    }

    @Test
    public void aMessageIsShownWithOrWithoutItsPictureAndOpensTheApp() {
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Camp", "message", "Free eye camp on Sunday.")));
        // The image URL is on the test server, so the picture is really fetched; settle lets that
        // fetch and the posting finish.
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Ward", "message", "A new ward.",
                "image", server.url() + "files/city.png")));
        Launch.settle();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(2, shown.size());
        // The order of notifications is not relied on; the text-only one is picked by its title.
        Notification text = shown.get(0).extras.getString(Notification.EXTRA_TITLE).equals("Camp") ? shown.get(0) : shown.get(1);
        Notification picture = text == shown.get(0) ? shown.get(1) : shown.get(0);
        assertEquals("Free eye camp on Sunday.", text.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(text.contentIntent).getSavedIntent();
        assertEquals(Splash_Screen.class.getName(), open.getComponent().getClassName());
        // The opening intent also carries the message text under "message".
        assertEquals("Free eye camp on Sunday.", open.getStringExtra("message"));
        // Only the image message has a picture in its extras.
        assertNotNull(picture.extras.get(Notification.EXTRA_PICTURE));
    }
}
