/*
 * Tests New_Doc_WeekView_Screen, which shows doctor 101's slots for one day at a time. Stepping
 * before today is refused and stepping forward loads the next day's slots. A free slot is marked
 * with green_dot and can be booked through a dialog, while a booked slot is marked with red_dot
 * and refuses the tap. Booking is tried once with updateAppointment failing, to check the dialog
 * closes, and then again to check the server's slot changes.
 */
package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import standin.ApiServer;
import start.Launch;

@RunWith(RobolectricTestRunner.class)
public class New_Doc_WeekView_ScreenTest {

    @Test
    public void theDayStepsForwardButNotBeforeTodayAndAFreeSlotIsBooked() throws Exception {
        ApiServer server = Launch.behindLicenceOnAFreshServer();
        Launch.signIn("1001");
        ((MyApplication) RuntimeEnvironment.getApplication()).db.insertDoctorProfiles(server.data().doctors);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), New_Doc_WeekView_Screen.class)
                .putExtra("ID", "101").putExtra("Name", "Dr. Meena Kulkarni");
        New_Doc_WeekView_Screen screen = Launch.start(New_Doc_WeekView_Screen.class, intent).get();
        RecyclerView slots = screen.findViewById(R.id.RecyclerView_Appointments);
        // Today has one slot for this doctor.
        assertEquals(1, slots.getAdapter().getItemCount());

        Launch.tap(screen.findViewById(R.id.LinearLayout_PreviousDate));
        assertTrue(Launch.texts(screen.getWindow().getDecorView()).contains("Can't Schedule Appointment for previous date."));

        Launch.tap(screen.findViewById(R.id.LinearLayout_NextDate));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The selected date is shown as "dd MMM, yyyy" and is compared with tomorrow worked out
        // when the test runs.
        assertEquals(new SimpleDateFormat("dd MMM, yyyy").format(tomorrow.getTime()),
                ((TextView) screen.findViewById(R.id.MyTextView_selectedDate)).getText().toString());
        assertEquals(2, slots.getAdapter().getItemCount());
        slots.measure(0, 0);
        // Without this layout pass the slots have no view holders to read or tap.
        slots.layout(0, 0, 1000, 2000);
        assertEquals(R.drawable.green_dot, dot(slots, 0));
        // The dot's resource id tells the state: green_dot for a free slot, red_dot for a booked
        // one.
        assertEquals(R.drawable.red_dot, dot(slots, 1));
        Launch.tap(slots.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.LinearLayout_MainLay));
        assertTrue(Launch.texts(screen.getWindow().getDecorView()).contains("Appointment already booked."));
        server.failing.put("updateAppointment", 500);
        Launch.tap(slots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.LinearLayout_MainLay));
        // A free slot opens a dialog whose Book button sends updateAppointment. Here that call
        // fails, and the dialog must still close.
        Launch.tap(Launch.dialog().findViewById(R.id.Button_Book));
        assertNull(Launch.dialog());
        server.failing.clear();
        Launch.tap(slots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.LinearLayout_MainLay));
        Launch.tap(Launch.dialog().findViewById(R.id.Button_Book));

        // After a successful booking the slot's text1 becomes "N" and the slot holds patient 1001.
        assertEquals("N", server.data().slots.get(1).getText1());
        assertEquals("1001", server.data().slots.get(1).getPatientId());
    }

    @Test
    public void aServerErrorOnTheSlotsClosesTheLoadingDialog() throws Exception {
        Launch.behindLicenceOnAFreshServer().failing.put("getDoctorAppointments", 500);
        Launch.signIn("1001");
        Launch.start(New_Doc_WeekView_Screen.class, new Intent(RuntimeEnvironment.getApplication(),
                New_Doc_WeekView_Screen.class).putExtra("ID", "101").putExtra("Name", "Dr. Meena Kulkarni"));
        assertNull(Launch.dialog());
    }

    private static int dot(RecyclerView slots, int position) {
        ImageView icon = slots.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ImageView_Icon);
        // Gives back the drawable resource the icon was created from, so the test compares
        // resource ids, not images.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
