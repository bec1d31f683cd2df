/*
 * Robolectric test for editing a patient profile. With patient 1001 signed in and that patient's
 * master row copied locally, it opens the edit screen and checks the loaded first name. It then
 * asserts that a blank email is refused and the screen stays open. Finally it enters an address
 * through the dialog behind the phone-edit layout, saves, and checks that city and email changed
 * both in the server's patient record and in org_patient_master, and that the screen finishes.
 */
package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.database.DatabaseHelper;
import standin.ApiServer;
import start.Launch;

@RunWith(RobolectricTestRunner.class)
public class Edit_Profile_ScreenTest {

    @Test
    public void theEditedProfileIsSavedOnTheServerAndInTheLocalRowAndABlankEmailIsRefused() throws Exception {
        ApiServer server = Launch.behindLicenceOnAFreshServer();
        Launch.signIn("1001");
        DatabaseHelper db = ((MyApplication) RuntimeEnvironment.getApplication()).db;
        // Only the first server patient is inserted, so the unfiltered single-value queries
        // further down read exactly that row.
        db.insertPatientMaster(server.data().patients.subList(0, 1));
        Edit_Profile_Screen screen = Launch.start(Edit_Profile_Screen.class,
                new Intent(RuntimeEnvironment.getApplication(), Edit_Profile_Screen.class).putExtra("PID", "1001")).get();
        assertEquals("Asha", field(screen, R.id.EditText_FirstName).getText().toString());

        field(screen, R.id.EditText_EmailId).setText("");
        Launch.tap(screen.findViewById(R.id.ActionProcessButton_Save));
        assertEquals("Email Id cannot be blank.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        field(screen, R.id.EditText_EmailId).setText("asha.rao@mail.example");
        // The address dialog's Save must be tapped before the profile Save so that the new city is
        // part of the update.
        Launch.tap(screen.findViewById(R.id.LinearLayout_PhoneEditLay));
        Dialog address = Launch.dialog();
        ((EditText) address.findViewById(R.id.EditText_Street_Name)).setText("9 Lake View");
        ((EditText) address.findViewById(R.id.EditText_City_Name)).setText("Nashik");
        Launch.tap(address.findViewById(R.id.Button_Save));
        Launch.tap(screen.findViewById(R.id.ActionProcessButton_Save));

        assertEquals("Profile Updated Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("Nashik", server.data().patients.get(0).getCity());
        assertEquals("asha.rao@mail.example", server.data().patients.get(0).getEmail());
        // queryValue runs without a where clause, which is only meaningful because the table holds
        // a single row.
        assertEquals("Nashik", db.queryValue("select patient_city from org_patient_master"));
        assertEquals("asha.rao@mail.example", db.queryValue("select patient_email from org_patient_master"));
        assertTrue(screen.isFinishing());
    }

    private static EditText field(Edit_Profile_Screen screen, int id) {
        return screen.findViewById(id);
    }
}
