/*
 * Checks Doc_detail_Screen for doctor 101. Profile fields come from the doctor profiles copied
 * into the local database, while the weekly timing comes from the getDoctorSchedule request, which
 * the second test makes fail. Tapping the week-view button starts the slots screen with the
 * doctor's name and phone number.
 */
package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;
import start.Launch;

@RunWith(RobolectricTestRunner.class)
public class Doc_detail_ScreenTest {

    @Test
    public void theDoctorsDetailsScheduleAndFullDescriptionAreShownAndBookOpensTheSlots() throws Exception {
        ApiServer server = Launch.behindLicenceOnAFreshServer();
        ((MyApplication) RuntimeEnvironment.getApplication()).db.insertDoctorProfiles(server.data().doctors);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Doc_detail_Screen.class).putExtra("ID", "101");
        Doc_detail_Screen screen = Launch.start(Doc_detail_Screen.class, intent).get();
        assertEquals("meena@city.example", text(screen, R.id.MyTextView_Regular_EmaiID));
        assertEquals("English, Marathi", text(screen, R.id.MyTextView_Regular_Language));
        // Each schedule day gives two lines, the day name and then its Timing range in h:mm AM/PM,
        // and all lines are joined with newlines.
        assertEquals("Monday\nTiming: 9:00 AM - 1:00 PM\nWednesday\nTiming: 11:00 AM - 2:00 PM",
                text(screen, R.id.MyTextView_Regular_DocTiming));

        // Read opens a dialog holding the full description text.
        Launch.tap(screen.findViewById(R.id.MyTextView_Regular_Read));
        assertTrue(Launch.texts(Launch.dialog().getWindow().getDecorView())
                .contains("Dr. Kulkarni has treated heart and nerve disease for twenty years."));

        // The week-view button starts Doctor_Appointment_Screen, passing the doctor's name and
        // telephone number as extras.
        Launch.tap(screen.findViewById(R.id.LinearLayout_WeekView));
        Intent slots = shadowOf(screen).getNextStartedActivity();
        assertEquals(Doctor_Appointment_Screen.class.getName(), slots.getComponent().getClassName());
        assertEquals("Dr. Meena Kulkarni", slots.getStringExtra("Name"));
        assertEquals("020-5550111", slots.getStringExtra("Tel"));
    }

    @Test
    public void aServerErrorOnTheScheduleClosesTheLoadingDialog() throws Exception {
        // A 500 on getDoctorSchedule must still close the loading dialog.
        Launch.behindLicenceOnAFreshServer().failing.put("getDoctorSchedule", 500);
        Launch.start(Doc_detail_Screen.class, new Intent(RuntimeEnvironment.getApplication(), Doc_detail_Screen.class)
                .putExtra("ID", "101"));
        assertNull(Launch.dialog());
    }

    /**
     * Reads a TextView's text as a String for the assertions.
     */
    private static String text(Doc_detail_Screen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
