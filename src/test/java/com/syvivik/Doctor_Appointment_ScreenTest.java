package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.database.Prefs;
import schedule.Appointment;
import standin.ApiServer;
import standin.Data;
import start.Launch;

@RunWith(RobolectricTestRunner.class)
public class Doctor_Appointment_ScreenTest {

    private ApiServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // The cast to MyApplication holds only because Robolectric builds the application class
        // declared for the app; the profiles go into its db so the screen can read the doctor
        // locally.
        server = Launch.behindLicenceOnAFreshServer();
        app = RuntimeEnvironment.getApplication();
        ((MyApplication) app).db.insertDoctorProfiles(server.data().doctors);
    }

    @Test
    public void aSignedInPatientBooksAFreeSlotOfTheChosenDay() {
        Launch.signIn("1001");
        Doctor_Appointment_Screen screen = start();
        tomorrow(screen);
        Launch.tap(slot(screen, 0));
        Launch.tap(Launch.dialog().findViewById(R.id.Button_Book));

        assertTrue(message().startsWith("Your Appointment has been fixed with Doctor Dr. Meena Kulkarni on "));
        assertEquals("N", slot("502").getText1());
        assertEquals("1001", booking("502").patientId);
        List<notificationhistory.NotificationItem> notes = server.data().notifications.get("1001");
        assertTrue(notes.get(notes.size() - 1).getMessage().startsWith("Your appointment with Dr. Meena Kulkarni on "));
    }

    @Test
    public void aBookedSlotSaysSoAndAPastSlotIsRefused() {
        Launch.signIn("1001");
        Doctor_Appointment_Screen screen = start();
        // No day has been picked yet, and the first slot shown is already past, so the tap only
        // raises a toast and opens no dialog.
        Launch.tap(slot(screen, 0));
        assertEquals("Can not book appointment for past date and time.", ShadowToast.getTextOfLatestToast());

        tomorrow(screen);
        // Tomorrow's second slot, id 503, already belongs to patient 1002, so the tap puts
        // "Appointment already booked." on screen.
        Launch.tap(slot(screen, 1));
        assertTrue(Launch.texts(screen.getWindow().getDecorView()).contains("Appointment already booked."));
        assertEquals("1002", slot("503").getPatientId());

        // The calendar's first child holds one view per day, and the day at index 3 has no slots,
        // so the adapter ends up with zero items.
        ViewGroup days = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.calendar_view)).getChildAt(0);
        Launch.tap(days.getChildAt(3));
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.RecyclerView_Appointments)).getAdapter().getItemCount());
    }

    @Test
    public void aServerErrorOnTheSlotsOrABookingClosesTheLoadingDialog() {
        // The slot request fails with status 500, yet the loading dialog must be gone afterwards.
        // Clearing the failure before picking tomorrow lets the slots load for the steps that
        // follow.
        server.failing.put("getDoctorAppointmentsV2", 500);
        Doctor_Appointment_Screen screen = start();
        assertNull(Launch.dialog());
        server.failing.clear();
        tomorrow(screen);

        Launch.signIn("1001");
        server.failing.put("updateAppointment", 500);
        Launch.tap(slot(screen, 0));
        Launch.tap(Launch.dialog().findViewById(R.id.Button_Book));
        assertNull(Launch.dialog());

        // With guest login on, the slot tap opens the name and email form instead. The failing
        // guest booking must close its dialog and leave slot 502 at "Y", its value before any
        // booking.
        Prefs.setGuestLogin(app, true);
        Prefs.setMobile(app, "9123456780");
        server.failing.put("book_patient_appointment_guest", 500);
        Launch.tap(slot(screen, 0));
        Dialog form = Launch.dialog();
        ((EditText) form.findViewById(R.id.EditText_Name)).setText("Kiran Patil");
        ((EditText) form.findViewById(R.id.EditText_EmailId)).setText("kiran@mail.example");
        Launch.tap(form.findViewById(R.id.Button_Book));
        assertNull(Launch.dialog());
        assertEquals("Y", slot("502").getText1());
    }

    @Test
    public void aGuestFillsTheFormAndBooksByMobileNumber() {
        Prefs.setGuestLogin(app, true);
        Prefs.setMobile(app, "9123456780");
        Doctor_Appointment_Screen screen = start();
        tomorrow(screen);
        Launch.tap(slot(screen, 0));
        Dialog form = Launch.dialog();
        // Book with the fields still empty is refused with a toast, and the same form stays usable
        // for the second try.
        Launch.tap(form.findViewById(R.id.Button_Book));
        assertEquals("Please enter name.", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.EditText_Name)).setText("Kiran Patil");
        ((EditText) form.findViewById(R.id.EditText_EmailId)).setText("kiran@mail.example");
        Launch.tap(form.findViewById(R.id.Button_Book));
        assertTrue(message().startsWith("Your Appointment has been fixed"));
        // A guest booking is recorded under the stored mobile number as guestId rather than under
        // a patient id.
        assertEquals("9123456780", booking("502").guestId);
    }

    private Doctor_Appointment_Screen start() {
        // Img is passed as an empty string. Launch.start returns a controller whose get() yields
        // the activity.
        Intent intent = new Intent(app, Doctor_Appointment_Screen.class).putExtra("ID", "101")
                .putExtra("Name", "Dr. Meena Kulkarni").putExtra("Qual", "MBBS, MD").putExtra("Tel", "020-5550111")
                .putExtra("Img", "");
        return Launch.start(Doctor_Appointment_Screen.class, intent).get();
    }

    /** Taps tomorrow in the one-line calendar. */
    private static void tomorrow(Doctor_Appointment_Screen screen) {
        ViewGroup days = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.calendar_view)).getChildAt(0);
        // Index 1 is the cell after the first one, which the tests treat as tomorrow.
        Launch.tap(days.getChildAt(1));
    }

    private static android.view.View slot(Doctor_Appointment_Screen screen, int position) {
        RecyclerView slots = screen.findViewById(R.id.RecyclerView_Appointments);
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at 1000 by 2000 first; without this, findViewHolderForAdapterPosition returns null.
        slots.measure(0, 0);
        slots.layout(0, 0, 1000, 2000);
        return slots.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.LinearLayout_MainLay);
    }

    private Appointment slot(String id) {
        // Searches the server's slots by id and fails the test with the id when none matches.
        for (Appointment slot : server.data().slots) {
            if (slot.getId().equals(id)) {
                return slot;
            }
        }
        throw new AssertionError(id);
    }

    private Data.Booking booking(String slotId) {
        // Returns the first server booking for the slot, or fails the test with the slot id.
        for (Data.Booking booking : server.data().bookings) {
            if (booking.slotId.equals(slotId)) {
                return booking;
            }
        }
        throw new AssertionError(slotId);
    }

    private static String message() {
        // android.R.id.message is the framework view that holds an AlertDialog's message text.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
