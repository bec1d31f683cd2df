/*
 * Robolectric tests of the profile screen for signed-in patient 1001. Opened with the Normal flag,
 * it fetches the profile, stores it in the app database's org_patient_master table and shows the
 * name and address. Each menu item opens its own screen. A new photo is picked, cropped and
 * uploaded, and its URL is stored locally. Opened from a family row, it shows that member and
 * hides editing.
 */
package com.syvivik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import app.database.DatabaseHelper;
import com.syvivik.Change_Password.Change_Password_Screen;
import standin.ApiServer;
import start.Launch;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Profile_ScreenTest {

    private ApiServer server;
    private Context app;
    /**
     * The application's database helper, queried with raw SQL to check what the screen stored.
     */
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        server = Launch.behindLicenceOnAFreshServer();
        app = RuntimeEnvironment.getApplication();
        db = ((MyApplication) app).db;
        Launch.signIn("1001");
    }

    @Test
    public void theProfileIsFetchedStoredAndShownAndItsItemsOpenThePatientsScreens() {
        Profile_Screen profile = start(new Intent(app, Profile_Screen.class).putExtra("Flag", "Normal"));
        // The parentheses after the name hold the patient code; for this record it is empty, while
        // the family member's test shows a filled one.
        assertEquals("Asha Rao ()", text(profile, R.id.MyTextView_Regular_UserName));
        // The address is shown as three lines joined with newlines.
        assertEquals("Pune, Maharashtra\n7 Hill Road 411001\nIndia", text(profile, R.id.MyTextView_Regular_DefaultAddress));
        assertEquals("asha@mail.example", db.queryValue("select patient_email from org_patient_master"));

        // Each call taps an item and takes the next started intent, so the order of taps and
        // checks must stay paired.
        assertOpens(profile, R.id.LinearLayout_Edit, Edit_Profile_Screen.class);
        assertOpens(profile, R.id.LinearLayout_Family, Patient_Members.class);
        assertOpens(profile, R.id.LinearLayout_MyAppointments, My_Appointments_Screen.class);
        assertOpens(profile, R.id.LinearLayout_MyPrescription, My_Prescription_Screen.class);
        assertOpens(profile, R.id.LinearLayout_MyMedications, Medications_Screen.class);
        assertOpens(profile, R.id.LinearLayout_ChangePassword, Change_Password_Screen.class);
    }

    @Test
    public void aNewPhotoIsPickedCroppedUploadedAndStored() throws Exception {
        Profile_Screen profile = start(new Intent(app, Profile_Screen.class).putExtra("Flag", "Normal"));
        Launch.tap(profile.findViewById(R.id.RoundedImageView_UserPic));
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        // Answers the screen's own permission request with its own code and permissions and result
        // 0, which is PERMISSION_GRANTED, so the picker can open.
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        File picture = Launch.pickAndCrop(profile);

        // Index 0 is the signed-in patient's record, whose photo URL must point at the uploaded
        // bytes and match the stored column.
        String photo = server.data().patients.get(0).getPhoto();
        assertArrayEquals(Files.readAllBytes(picture.toPath()), server.files.get(photo.substring(photo.lastIndexOf('/') + 1)));
        assertEquals(photo, db.queryValue("select patient_photo from org_patient_master"));
    }

    @Test
    public void aFamilyMembersProfileShowsThatMember() {
        Patient_Members members = Launch.start(Patient_Members.class).get();
        android.widget.ListView list = members.findViewById(R.id.listView);
        // Clicking row 0 makes the list start the profile screen; that intent is launched by hand
        // so it carries exactly the extras the list set.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(members).getNextStartedActivity();

        Profile_Screen profile = start(intent);
        assertEquals("Ravi Rao (CGH-1002)", text(profile, R.id.MyTextView_Regular_UserName));
        // For a member the edit item is INVISIBLE, so it still takes up its space in the layout.
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.LinearLayout_Edit).getVisibility());
    }

    private static Profile_Screen start(Intent intent) {
        return Launch.start(Profile_Screen.class, intent).get();
    }

    /**
     * Compares the started component by class name; only the edit screen is also checked, for a
     * PID extra of 1001.
     */
    private static void assertOpens(Profile_Screen profile, int item, Class<?> screen) {
        Launch.tap(profile.findViewById(item));
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (screen == Edit_Profile_Screen.class) {
            assertEquals("1001", next.getStringExtra("PID"));
        }
    }

    private static String text(Profile_Screen profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }
}
