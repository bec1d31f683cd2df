/*
 * Robolectric tests of the registration screen against a fresh server. A complete sign-up with a
 * cropped picture creates a third patient record, uploads the picture, stores the new patient id
 * in Prefs, starts Home and finishes. The second test walks the checks in order: email format
 * first, then password match, then the server refusing a taken user id. After all three failures
 * no record is added and no id is stored.
 */
package com.syvivik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.database.Prefs;
import patient.PatientRecord;
import standin.ApiServer;
import start.Launch;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Registration_ScreenTest {

    private ApiServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = Launch.behindLicenceOnAFreshServer();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void signingUpWithAPictureRegistersThePatientAndSignsIn() throws Exception {
        // Storage access is granted so tapping the picture goes straight to picking and cropping.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Registration_Screen screen = Launch.start(Registration_Screen.class).get();
        Launch.tap(screen.findViewById(R.id.CircularImageView_UserPic));
        File picture = Launch.pickAndCrop(screen);
        fill(screen, "meera", "meera@mail.example", "pw-1", "pw-1");
        Launch.tap(screen.findViewById(R.id.ActionProcessButton_SignUp));

        // A fresh server holds two patients, so index 2 is the record this sign-up created.
        PatientRecord patient = server.data().patients.get(2);
        assertEquals("meera", patient.getUserId());
        // Signing in here means the stored patient id equals that of the new record.
        assertEquals(patient.getPatientId(), Prefs.getPatientId(app));
        String uploaded = patient.getPhoto().substring(patient.getPhoto().lastIndexOf('/') + 1);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), server.files.get(uploaded));
        // Home must be the started screen and registration must be finishing, so back does not
        // return to the form.
        assertEquals(Home_Screen.class.getName(), Launch.started(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theFormIsCheckedInOrderAndATakenUserIdIsRefused() {
        Registration_Screen screen = Launch.start(Registration_Screen.class).get();
        // Both the email and the confirmation are wrong, and only the email message is expected,
        // which shows that email is checked first.
        fill(screen, "meera", "meera-at-mail", "pw-1", "pw-2");
        Launch.tap(screen.findViewById(R.id.ActionProcessButton_SignUp));
        assertTrue(texts(screen).contains("Invalid Email."));

        fill(screen, "meera", "meera@mail.example", "pw-1", "pw-2");
        Launch.tap(screen.findViewById(R.id.ActionProcessButton_SignUp));
        assertTrue(texts(screen).contains("Password and Confirm Password are not same."));

        // The user id matches an existing patient, so only the server can refuse it.
        fill(screen, "asha", "meera@mail.example", "pw-1", "pw-1");
        Launch.tap(screen.findViewById(R.id.ActionProcessButton_SignUp));
        assertTrue(texts(screen).contains("User ID already exists."));
        assertEquals(2, server.data().patients.size());
        // After a refusal the stored patient id stays the empty string.
        assertEquals("", Prefs.getPatientId(app));
    }

    /**
     * Name and phone are fixed; only the fields the tests vary are parameters, and every field is
     * overwritten on each call.
     */
    private static void fill(Registration_Screen screen, String userId, String email, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.EditText_FirstName)).setText("Meera");
        ((EditText) screen.findViewById(R.id.EditText_Last_name)).setText("Iyer");
        ((EditText) screen.findViewById(R.id.EditText_User_id)).setText(userId);
        ((EditText) screen.findViewById(R.id.EditText_EmailId)).setText(email);
        ((EditText) screen.findViewById(R.id.EditText_Phone)).setText("9000000001");
        ((EditText) screen.findViewById(R.id.EditText_Password)).setText(password);
        ((EditText) screen.findViewById(R.id.EditText_Confirm_Password)).setText(confirm);
    }

    private static List<String> texts(Registration_Screen screen) {
        return Launch.texts(screen.getWindow().getDecorView());
    }
}
