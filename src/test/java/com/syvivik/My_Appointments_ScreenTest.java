/*
 * Tests My_Appointments_Screen against a fresh ApiServer: a signed-in patient confirms and cancels
 * appointments, a guest's bookings are found by mobile number, and failing requests or an empty
 * session leave no loading dialog. answerYes taps a row button and then the alert's negative
 * button, which is the one that carries on with the action. Rows are rebuilt from the adapter on
 * each read, so each read sees the list after the last change.
 */
package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import app.database.Prefs;
import standin.ApiServer;
import standin.Data;
import start.Launch;

@RunWith(RobolectricTestRunner.class)
public class My_Appointments_ScreenTest {

    private ApiServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // The server's bookings and slots are checked directly after each action.
        server = Launch.behindLicenceOnAFreshServer();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void thePatientsAppointmentsAreConfirmedAndCancelledUntilNoneIsLeft() {
        Launch.signIn("1001");
        My_Appointments_Screen screen = Launch.start(My_Appointments_Screen.class,
                new Intent(app, My_Appointments_Screen.class).putExtra("ID", "1001")).get();
        // Dr. Arjun Shah's appointment is listed first, ahead of Dr. Meena Kulkarni's.
        assertEquals("Dr. Arjun Shah", text(row(screen, 0), R.id.MyTextView_Bold_DocName));
        assertEquals("Dr. Meena Kulkarni", text(row(screen, 1), R.id.MyTextView_Bold_DocName));

        answerYes(row(screen, 0).findViewById(R.id.Button_Confirm));
        // Confirming row 0 changes the third server booking, and the row's buttons are then
        // hidden.
        assertEquals("Confirmed", server.data().bookings.get(2).status);
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.LinearLayout_Button).getVisibility());

        // After the first cancel the other appointment moves up to row 0, so the second cancel
        // also targets row 0.
        answerYes(row(screen, 0).findViewById(R.id.Button_Cancel));
        answerYes(row(screen, 0).findViewById(R.id.Button_Cancel));
        assertTrue(Launch.texts(screen.getWindow().getDecorView()).contains("Appointment Cancelled."));
        // With both cancelled the list is empty and the error message is shown.
        assertEquals(0, ((ListView) screen.findViewById(R.id.ListView_AppointmentList)).getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.MyTextView_ErrorMsg).getVisibility());
        // A cancelled slot is released, so its text1 goes back to "Y".
        assertEquals("Y", server.data().slots.get(3).getText1());
        // Two of the three bookings were removed, which leaves one on the server.
        assertEquals(1, server.data().bookings.size());
    }

    @Test
    public void aGuestSeesTheAppointmentsBookedWithTheMobileNumber() {
        // A booking with no patient, tied only to guestId, is made for slot 505, which belongs to
        // Dr. Arjun Shah.
        Data.Booking booking = new Data.Booking();
        booking.slotId = "505";
        booking.guestId = "9123456780";
        booking.status = "Booked";
        server.data().bookings.add(booking);
        Prefs.saveGuestLoginId(app, "9123456780");
        // The guest has no patient id, so "ID" is empty and the mobile number is passed as
        // GuestLogindata.
        Intent intent = new Intent(app, My_Appointments_Screen.class).putExtra("ID", "")
                .putExtra("GuestLogindata", new ArrayList<>(java.util.List.of("9123456780")));
        My_Appointments_Screen screen = Launch.start(My_Appointments_Screen.class, intent).get();

        assertEquals(1, ((ListView) screen.findViewById(R.id.ListView_AppointmentList)).getAdapter().getCount());
        assertEquals("Dr. Arjun Shah", text(row(screen, 0), R.id.MyTextView_Bold_DocName));
    }

    @Test
    public void aServerErrorOrAnExpiredSessionClosesTheLoadingDialog() {
        Launch.signIn("1001");
        Intent intent = new Intent(app, My_Appointments_Screen.class).putExtra("ID", "1001");
        server.failing.put("getPatientAppointmentsV2", 500);
        Launch.start(My_Appointments_Screen.class, intent);
        assertNull(Launch.dialog());

        server.failing.clear();
        // A normal launch is needed first, so that there are rows whose confirm and cancel calls
        // can fail.
        My_Appointments_Screen screen = Launch.start(My_Appointments_Screen.class, intent).get();
        server.failing.put("confirm_appointment", 500);
        server.failing.put("cancelAppointment", 500);
        answerYes(row(screen, 0).findViewById(R.id.Button_Confirm));
        assertNull(Launch.dialog());
        answerYes(row(screen, 0).findViewById(R.id.Button_Cancel));
        assertNull(Launch.dialog());

        server.failing.clear();
        // An empty session token stands in for an expired session, and loading must still close
        // its dialog.
        Prefs.saveSessionToken(app, "");
        Launch.start(My_Appointments_Screen.class, intent);
        assertNull(Launch.dialog());
    }

    private static View row(My_Appointments_Screen screen, int position) {
        ListView list = screen.findViewById(R.id.ListView_AppointmentList);
        return list.getAdapter().getView(position, null, list);
    }

    private static void answerYes(View button) {
        Launch.tap(button);
        // On this dialog the negative button is the one that confirms the action.
        Launch.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
