package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.database.Prefs;

import standin.ApiServer;
import start.Launch;

/** The patient's feedback, and the patient's notifications. */
@RunWith(RobolectricTestRunner.class)
public class Feedback_ScreenTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.behindLicenceOnAFreshServer();
        Launch.signIn("1001");
        ((MyApplication) RuntimeEnvironment.getApplication()).db.insertPatientMaster(server.data().patients.subList(0, 1));
    }

    @Test
    public void feedbackIsCheckedSentAndTheScreenCloses() {
        Feedback_Screen screen = Launch.start(Feedback_Screen.class).get();
        // The email field is prefilled from the locally stored patient row.
        assertEquals("asha@mail.example", ((EditText) screen.findViewById(R.id.EditText_EmailId)).getText().toString());
        // Submitting with no feedback text puts a prompt in the window rather than calling the
        // server.
        Launch.tap(screen.findViewById(R.id.ActionProcessButton_Submit));
        assertTrue(Launch.texts(screen.getWindow().getDecorView()).contains("Please enter your Feedback."));

        Launch.tap(screen.findViewById(R.id.RadioButton_Suggestion));
        ((EditText) screen.findViewById(R.id.EditText_Feedback)).setText("More evening slots, please.");
        // A refused reportFeedback call ends in the generic error toast.
        server.refusing.add("reportFeedback");
        Launch.tap(screen.findViewById(R.id.ActionProcessButton_Submit));
        assertEquals("Error occurred. Please try again.", ShadowToast.getTextOfLatestToast());
        server.refusing.clear();
        // The session token is put aside and blanked for exactly one submit, then restored, so
        // only that try runs without a token.
        String token = Prefs.getToken(RuntimeEnvironment.getApplication());
        Prefs.saveSessionToken(RuntimeEnvironment.getApplication(), "");
        submitAgainstAFailure(screen);
        Prefs.saveSessionToken(RuntimeEnvironment.getApplication(), token);
        // Each status in turn is registered for reportFeedback, and the submit must still end as a
        // failure that frees the form.
        for (int status : new int[]{500, 200}) {
            server.failing.put("reportFeedback", status);
            submitAgainstAFailure(screen);
        }
        server.failing.clear();
        // None of the failed tries may have left feedback on the server.
        assertTrue(server.data().feedback.isEmpty());
        Launch.tap(screen.findViewById(R.id.ActionProcessButton_Submit));
        assertEquals("Thanks for your feedback.", ShadowToast.getTextOfLatestToast());
        // Choosing the suggestion radio button sends feedback_type "Suggestion" together with the
        // typed message.
        assertEquals("Suggestion", server.data().feedback.get(0).get("feedback_type"));
        assertEquals("More evening slots, please.", server.data().feedback.get(0).get("message"));
        assertTrue(screen.isFinishing());
    }

    /** A submit that fails leaves the form free for another try. */
    private static void submitAgainstAFailure(Feedback_Screen screen) {
        // The form counts as free when no dialog is left open and the submit button is enabled
        // again.
        Launch.tap(screen.findViewById(R.id.ActionProcessButton_Submit));
        assertNull(Launch.dialog());
        assertTrue(screen.findViewById(R.id.ActionProcessButton_Submit).isEnabled());
    }

    @Test
    public void aServerErrorOnTheNotificationsClosesTheLoadingDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Notification_Center_Screen.class).putExtra("ID", "1001");
        // The first screen loads normally. The second start, made after the history call is set to
        // fail, must still close its loading dialog. The clear failure is then tried on the first
        // screen.
        Notification_Center_Screen screen = Launch.start(Notification_Center_Screen.class, intent).get();
        server.failing.put("get_notification_history", 500);
        Launch.start(Notification_Center_Screen.class, intent);
        assertNull(Launch.dialog());
        server.failing.put("clearAllNotifications", 500);
        Launch.tap(screen.findViewById(R.id.LinearLayout_Clear));
        // In this confirmation dialog the negative button is the one that goes ahead with
        // clearing.
        Launch.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertNull(Launch.dialog());
    }

    @Test
    public void theNotificationsAreListedAndClearedAfterTheConfirmation() {
        Notification_Center_Screen screen = Launch.start(Notification_Center_Screen.class,
                new Intent(RuntimeEnvironment.getApplication(), Notification_Center_Screen.class).putExtra("ID", "1001")).get();
        // The server data holds two notifications for patient 1001.
        assertEquals(2, ((ListView) screen.findViewById(R.id.ListView_NotificationList)).getAdapter().getCount());

        Launch.tap(screen.findViewById(R.id.LinearLayout_Clear));
        Launch.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        // After a successful clear, the server keeps an empty list for 1001 rather than dropping
        // the key.
        assertEquals(List.of(), server.data().notifications.get("1001"));
        assertEquals("Notifications cleared successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
