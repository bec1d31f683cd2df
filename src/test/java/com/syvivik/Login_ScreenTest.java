/*
 * Tests Login_Screen by filling its fields and tapping its buttons against a fresh ApiServer.
 * After each action the test checks what sign-in left in Prefs and in the patient table of the
 * application's DatabaseHelper, the messages shown for bad input, which activity was started next,
 * and whether the login screen finished. Guest entry is covered as a separate path keyed by a
 * mobile number.
 */
package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.database.DatabaseHelper;
import app.database.Prefs;
import standin.ApiServer;
import start.Launch;

@RunWith(RobolectricTestRunner.class)
public class Login_ScreenTest {

    private Context app;
    /**
     * The same database helper that the application holds, read here after sign-in.
     */
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        Launch.behindLicenceOnAFreshServer();
        app = RuntimeEnvironment.getApplication();
        db = ((MyApplication) app).db;
    }

    @Test
    public void signingInStoresThePatientAndOpensHome() {
        Login_Screen login = Launch.start(Login_Screen.class).get();
        // The server accepts this user id and password pair and answers with patient 1001.
        signIn(login, "asha", "asha@123");

        assertEquals("1001", Prefs.getPatientId(app));
        // The stored first and last name come back joined as one string, "Asha Rao".
        assertEquals("Asha Rao", db.queryFirstTwoColumns("select patient_firstname,patient_lastname from org_patient_master"));
        assertEquals(Home_Screen.class.getName(), Launch.started(login));
        // Login finishes itself once Home opens, so Back does not return to it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndEmptyFieldsAreNamed() {
        Login_Screen login = Launch.start(Login_Screen.class).get();
        // An empty password is reported by name, and no patient id is saved.
        signIn(login, "asha", "");
        assertTrue(texts(login).contains("Please enter Password."));

        signIn(login, "asha", "wrong");
        // A wrong password shows the message text the server returns, the stored patient id stays
        // empty, and the screen does not finish.
        assertTrue(texts(login).contains("Invalid User ID or Password."));
        assertEquals("", Prefs.getPatientId(app));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aGuestIsKnownByTheMobileNumberThatHomeAndTheBookingsRead() {
        Login_Screen login = Launch.start(Login_Screen.class).get();
        ((EditText) login.findViewById(R.id.EditText_Mobile)).setText("98765");
        Launch.tap(login.findViewById(R.id.LinearLayout_Guest));
        assertTrue(texts(login).contains("Please enter valid Phone number."));

        ((EditText) login.findViewById(R.id.EditText_Mobile)).setText("9123456780");
        Launch.tap(login.findViewById(R.id.LinearLayout_Guest));
        Intent home = shadowOf(login).getNextStartedActivity();
        // A guest sign-in sets the guest flag and stores the number that Home and the bookings
        // read later.
        assertTrue(Prefs.isGuestLogin(app));
        assertEquals("9123456780", Prefs.getGuestLoginId(app));
        assertEquals(Home_Screen.class.getName(), home.getComponent().getClassName());
        // Home gets the guest data as an extra, not only through Prefs.
        assertTrue(home.hasExtra("GuestLogindata"));
    }

    @Test
    public void itLeadsToSignUpAndToTheForgottenPassword() {
        Login_Screen login = Launch.start(Login_Screen.class).get();
        Launch.tap(login.findViewById(R.id.MyTextView_Regular_SignUp));
        // Launch.started gives the class name of the next activity the screen started, which is
        // how each link's target is checked.
        assertEquals(Registration_Screen.class.getName(), Launch.started(login));
        Launch.tap(login.findViewById(R.id.MyTextView_Regular_ForgotPassword));
        assertEquals(Forgot_Password_Screen.class.getName(), Launch.started(login));
    }

    /**
     * The button is tapped only after both fields are filled, because the sign-in button reads
     * them at the moment of the click.
     */
    private static void signIn(Login_Screen login, String userId, String password) {
        ((EditText) login.findViewById(R.id.EditText_UserId)).setText(userId);
        ((EditText) login.findViewById(R.id.EditText_Password)).setText(password);
        Launch.tap(login.findViewById(R.id.ActionProcessButton_SignIn));
    }

    private static List<String> texts(Login_Screen login) {
        return Launch.texts(login.getWindow().getDecorView());
    }
}
