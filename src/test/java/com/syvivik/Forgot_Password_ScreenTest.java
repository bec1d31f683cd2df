package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.Prefs;
import standin.ApiServer;
import start.Launch;

@RunWith(RobolectricTestRunner.class)
public class Forgot_Password_ScreenTest {

    private ApiServer server;
    private Context app;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = Launch.behindLicenceOnAFreshServer();
        app = RuntimeEnvironment.getApplication();
        // Kept so the first test can show that a reset leaves the session token as it was.
        token = Prefs.getToken(app);
    }

    @Test
    public void aKnownPatientGetsANewPasswordAndReturnsToTheLogin() {
        Forgot_Password_Screen screen = Launch.start(Forgot_Password_Screen.class).get();
        ((EditText) screen.findViewById(R.id.EditText_Patient_ID)).setText("1002");
        Launch.tap(screen.findViewById(R.id.LinearLayout_ForgotPassword));

        // Any new value passes, as long as patient 1002's entry no longer holds its starting
        // password.
        assertNotEquals("ravi@123", server.data().passwords.get("ravi"));
        assertEquals(token, Prefs.getToken(app));
        assertEquals(Login_Screen.class.getName(), Launch.started(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aServerErrorIsNamedAndTheScreenIsFreed() {
        server.failing.put("forgot_password", 500);
        Forgot_Password_Screen screen = Launch.start(Forgot_Password_Screen.class).get();
        ((EditText) screen.findViewById(R.id.EditText_Patient_ID)).setText("1002");
        Launch.tap(screen.findViewById(R.id.LinearLayout_ForgotPassword));

        assertNull(Launch.dialog());
        assertTrue(Launch.texts(screen.getWindow().getDecorView()).contains("Server is not responding. Please try again."));
        assertEquals("ravi@123", server.data().passwords.get("ravi"));
    }

    @Test
    public void anEmptyPatientIdIsAskedFor() {
        Forgot_Password_Screen screen = Launch.start(Forgot_Password_Screen.class).get();
        Launch.tap(screen.findViewById(R.id.LinearLayout_ForgotPassword));

        assertTrue(Launch.texts(screen.getWindow().getDecorView()).contains("Please enter Patient ID."));
        // Launch.started gives null here because the screen started nothing.
        assertEquals(null, Launch.started(screen));

        TextView link = screen.findViewById(R.id.MyTextView_Regular_SignIn);
        assertEquals("First time here? Sign in", link.getText().toString());
        Launch.tap(link);
        assertEquals(SetUp_Screen.class.getName(), Launch.started(screen));
    }
}
