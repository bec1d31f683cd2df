/*
 * Tests Change_Password_Screen for signed-in patient 1001, whose password the server stores under
 * the key "asha". setUp copies only the first server patient into the local patient table. The
 * change helper fills both password fields and taps the change button. Outcomes are read from the
 * server's password map, the latest toast, and the texts on screen.
 */
package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.syvivik.Change_Password.Change_Password_Screen;

import standin.ApiServer;
import start.Launch;

@RunWith(RobolectricTestRunner.class)
public class Change_Password_ScreenTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.behindLicenceOnAFreshServer();
        Context app = RuntimeEnvironment.getApplication();
        Launch.signIn("1001");
        ((MyApplication) app).db.insertPatientMaster(server.data().patients.subList(0, 1));
    }

    @Test
    public void theSignedInPatientsPasswordIsChanged() {
        Change_Password_Screen screen = Launch.start(Change_Password_Screen.class).get();
        change(screen, "asha-2026", "asha-2026");

        // Success is judged on the server: the map holds the new password, and the screen then
        // closes.
        assertEquals("asha-2026", server.data().passwords.get("asha"));
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMismatchIsNamedAndTheOldPasswordIsRefused() {
        Change_Password_Screen screen = Launch.start(Change_Password_Screen.class).get();
        // Passwords that differ only in letter case count as a mismatch.
        change(screen, "asha-2026", "Asha-2026");
        assertTrue(Launch.texts(screen.getWindow().getDecorView()).contains("Both New password and Confirm password does not match."));

        // Reusing the current password "asha@123" is refused with an error toast, and the screen
        // stays open.
        change(screen, "asha@123", "asha@123");
        assertEquals("Error occurred. Please try again. ", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // A 500 on change_password closes the loading dialog, shows the not-responding text, and
        // leaves the stored password as it was.
        server.failing.put("change_password", 500);
        change(screen, "asha-2026", "asha-2026");
        assertNull(Launch.dialog());
        assertTrue(Launch.texts(screen.getWindow().getDecorView()).contains("Server is not responding. Please try again."));
        assertEquals("asha@123", server.data().passwords.get("asha"));
    }

    private static void change(Change_Password_Screen screen, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.EditText_NewPassword)).setText(password);
        ((EditText) screen.findViewById(R.id.EditText_ConfirmPassword)).setText(confirm);
        Launch.tap(screen.findViewById(R.id.LinearLayout_Change_Password));
    }
}
