/*
 * Drives the patient set-up flow in Robolectric against a freshly reset ApiServer: the patient ID
 * lookup, a confirm dialog, the birth-date and phone check, the verification code and the first
 * password. Each next screen comes from the Intent the previous activity started. next checks that
 * Intent's class and launches the screen with that same Intent, so the extras the app attached are
 * carried along. The server's data supplies expected values such as the issued code and also
 * records results such as the new password. Prefs and the application's DatabaseHelper show what
 * the app stored locally.
 */
package com.syvivik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.database.DatabaseHelper;
import app.database.Prefs;
import patient.PatientRecord;
import standin.ApiServer;
import start.Launch;

/** The first-time set-up of an existing patient: details, verification code, first password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetUp_ScreenTest {

    /**
     * Started and reset before each test by Launch.behindLicenceOnAFreshServer, which also sets
     * the device id and saves a session token in Prefs.
     */
    private ApiServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = Launch.behindLicenceOnAFreshServer();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void anExistingPatientIsVerifiedSetsAPasswordAndIsSignedIn() {
        SetUp_Screen setUp = Launch.start(SetUp_Screen.class).get();
        ((EditText) setUp.findViewById(R.id.EditText_Patient_ID)).setText("CGH-1001");
        // Next looks the ID up, and the alert's message names the patient found. Its negative
        // button is the one that leads on to the confirm screen.
        Launch.tap(setUp.findViewById(R.id.ActionProcessButton_Next));
        assertEquals("Are you Asha Rao?", message());
        Launch.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));

        // Using the started Intent rather than a new one keeps the patient details SetUp_Screen
        // attached, so the confirm screen can show the name.
        Confirm_Details_Screen confirm = next(setUp, Confirm_Details_Screen.class);
        assertEquals("Asha Rao", ((TextView) confirm.findViewById(R.id.MyTextView_Bold_PatientName)).getText().toString());
        // Months are zero-based as DatePickerDialog.updateDate takes them, so 1985, 3, 12 is 12
        // April 1985. The date and phone must match the patient for the alert that follows to
        // appear.
        confirmDetails(confirm, 1985, 3, 12, "9876543210");
        Launch.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));

        Verification_Code_Screen verification = next(confirm, Verification_Code_Screen.class);
        ((EditText) verification.findViewById(R.id.EditText_Code)).setText(server.data().codes.get("asha"));
        Launch.tap(verification.findViewById(R.id.ActionProcessButton_Submit));
        // The login id is stored only once a correct code is accepted; the second test checks that
        // it stays empty after a wrong one.
        assertEquals("asha", Prefs.getLoginId(app));

        Enter_New_Password_Screen password = next(verification, Enter_New_Password_Screen.class);
        ((EditText) password.findViewById(R.id.EditText_Password)).setText("asha-new");
        ((EditText) password.findViewById(R.id.EditText_Confirm_Password)).setText("asha-new");
        Launch.tap(password.findViewById(R.id.ActionProcessButton_Submit));
        // The negative button of the alert shown after Submit leads on to Home_Screen.
        Launch.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));

        // Both Prefs ids hold 1001, not the CGH-1001 that was typed in. The local
        // org_patient_master row carries the login id.
        assertEquals("asha-new", server.data().passwords.get("asha"));
        assertEquals("1001", Prefs.getPatientId(app));
        assertEquals("1001", Prefs.getUserId(app));
        DatabaseHelper db = ((MyApplication) app).db;
        assertEquals("asha", db.queryValue("select patient_user_id from org_patient_master"));
        assertEquals(Home_Screen.class.getName(), Launch.started(password));
        // The password screen finishes itself, so Back from Home_Screen does not return to it.
        assertTrue(password.isFinishing());
    }

    @Test
    public void anUnknownPatientAWrongBirthDateOrPhoneAndAWrongCodeAreRefused() {
        SetUp_Screen setUp = Launch.start(SetUp_Screen.class).get();
        ((EditText) setUp.findViewById(R.id.EditText_Patient_ID)).setText("CGH-9999");
        Launch.tap(setUp.findViewById(R.id.ActionProcessButton_Next));
        assertEquals("No patient found with this Patient ID.", message());

        // The confirm screen is launched directly with the first patient's record, because the
        // unknown ID above gives no Intent to follow.
        Confirm_Details_Screen confirm = confirmScreen();
        // The date is one day off (13 instead of 12) while the phone is right, and that alone is
        // refused.
        confirmDetails(confirm, 1985, 3, 13, "9876543210");
        assertTrue(Launch.texts(confirm.getWindow().getDecorView()).contains("Please enter valid DOB."));
        // The date is correct and only the last digit of the phone is changed.
        confirmDetails(confirm, 1985, 3, 12, "9876543219");
        assertTrue(Launch.texts(confirm.getWindow().getDecorView()).contains("Please enter valid Phone no."));
        // Neither refusal made the server issue a code.
        assertTrue(server.data().codes.isEmpty());

        // A known code is planted for asha, so that 654321 is certainly wrong.
        server.data().codes.put("asha", "123456");
        // Verification_Code_Screen takes the login id from the UserID extra.
        Intent intent = new Intent(app, Verification_Code_Screen.class).putExtra("UserID", "asha");
        Verification_Code_Screen verification = Launch.start(Verification_Code_Screen.class, intent).get();
        ((EditText) verification.findViewById(R.id.EditText_Code)).setText("654321");
        Launch.tap(verification.findViewById(R.id.ActionProcessButton_Submit));
        assertTrue(Launch.texts(verification.getWindow().getDecorView()).contains("Invalid Verification Code."));
        // A refused code leaves the login id empty and starts no screen.
        assertEquals("", Prefs.getLoginId(app));
        assertEquals(null, Launch.started(verification));

        // With an empty session token, tapping Next again must still leave the button enabled so
        // the user can retry.
        Prefs.saveSessionToken(app, "");
        Launch.tap(setUp.findViewById(R.id.ActionProcessButton_Next));
        assertTrue(setUp.findViewById(R.id.ActionProcessButton_Next).isEnabled());
    }

    @Test
    public void thePatientsPhotoIsPickedCroppedUploadedAndStored() throws Exception {
        Confirm_Details_Screen confirm = confirmScreen();
        // Tapping the photo asks for a permission. The test answers with 0, which is
        // PackageManager.PERMISSION_GRANTED, so the screen goes on to open the picker.
        Launch.tap(confirm.findViewById(R.id.RoundedImageView_UserPic));
        ShadowActivity.PermissionsRequest asked = shadowOf(confirm).getLastRequestedPermission();
        confirm.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        // pickAndCrop answers the picker and then the crop request with the same image and returns
        // that image.
        File picture = Launch.pickAndCrop(confirm);

        String photo = server.data().patients.get(0).getPhoto();
        // The stored photo value ends with the uploaded file's name. pickAndCrop writes the picked
        // image as the crop output, so the bytes stored under that name must equal the picked
        // file.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), server.files.get(photo.substring(photo.lastIndexOf('/') + 1)));
    }

    /**
     * Launches the confirm screen with the server's first patient record as the Result_Data extra,
     * as if the lookup had found that patient.
     */
    private Confirm_Details_Screen confirmScreen() {
        PatientRecord asha = server.data().patients.get(0);
        return Launch.start(Confirm_Details_Screen.class,
                new Intent(app, Confirm_Details_Screen.class).putExtra("Result_Data", asha)).get();
    }

    /** The birth date picked in the date dialog and the phone number, then Submit. */
    private static void confirmDetails(Confirm_Details_Screen confirm, int year, int month, int day, String phone) {
        // Tapping the DOB field opens a DatePickerDialog, and its positive button sets the chosen
        // date on the screen.
        Launch.tap(confirm.findViewById(R.id.MyTextView_Regular_DOB));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        Launch.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        ((EditText) confirm.findViewById(R.id.EditText_Phone)).setText(phone);
        Launch.tap(confirm.findViewById(R.id.ActionProcessButton_Submit));
    }

    /**
     * Asserts that the activity's last started Intent targets the expected screen, then launches
     * that screen with the same Intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Launch.start(screen, intent).get();
    }

    private static String message() {
        // Reads the message of the most recently created AlertDialog, whether or not it is still
        // showing.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
