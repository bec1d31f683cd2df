/*
 * Tests Doc_Week_View_Screen, which turns one doctor's appointment slots into WeekViewEvents month
 * by month and lets the patient book a free slot. The first test adds a May 2099 slot to the
 * server data before launch. It then calls onMonthChange directly, as the week view would, to
 * check which month each slot falls in and what colour it gets, and books slot 502. The second
 * test makes the load and booking requests fail, and then sends an empty token, expecting no
 * dialog to stay open each time.
 */
package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.RectF;

import com.alamkanak.weekview.WeekViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.database.Prefs;
import schedule.Appointment;
import standin.ApiServer;
import start.Launch;

@RunWith(RobolectricTestRunner.class)
public class Doc_Week_View_ScreenTest {

    @Test
    public void freeAndBookedSlotsShowInTheirMonthInTwoColoursAndAFreeOneIsBooked() throws Exception {
        ApiServer server = Launch.behindLicenceOnAFreshServer();
        Launch.signIn("1001");
        ((MyApplication) RuntimeEnvironment.getApplication()).db.insertDoctorProfiles(server.data().doctors);
        Appointment first = server.data().slots.get(1);
        // Slot 599 is on 2099-05-01 from 12:00. onMonthChange takes a 1-based month, so the slot
        // appears under (2099, 5) and not (2099, 4).
        server.data().slots.add(new Appointment("599", "101", "2099-05-01", "12:00:00", "12:30:00", "Y", "Y"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Doc_Week_View_Screen.class)
                .putExtra("ID", "101").putExtra("Name", "Dr. Meena Kulkarni");
        Doc_Week_View_Screen screen = Launch.start(Doc_Week_View_Screen.class, intent).get();

        assertEquals(0, screen.onMonthChange(2099, 4).size());
        assertEquals(1, screen.onMonthChange(2099, 5).size());
        assertEquals(12, screen.onMonthChange(2099, 5).get(0).getStartTime().get(Calendar.HOUR_OF_DAY));
        List<WeekViewEvent> events = new ArrayList<>();
        // The year and month of slot index 1 are cut from its yyyy-MM-dd day, and only events 502
        // and 503 are kept, because other slots may fall in the same month.
        for (WeekViewEvent event : screen.onMonthChange(Integer.parseInt(first.getDay().substring(0, 4)),
                Integer.parseInt(first.getDay().substring(5, 7)))) {
            if (event.getId() == 502 || event.getId() == 503) {
                events.add(event);
            }
        }
        assertEquals(2, events.size());
        int free = screen.getResources().getColor(R.color.Home__Greenbutton_color);
        // The two events come in no fixed order, so they are told apart by colour: the green free
        // colour and the pocket_color_3 booked colour. The free one must be 502.
        WeekViewEvent freeSlot = events.get(0).getColor() == free ? events.get(0) : events.get(1);
        WeekViewEvent bookedSlot = events.get(0).getColor() == free ? events.get(1) : events.get(0);
        assertEquals(502, freeSlot.getId());
        assertEquals(screen.getResources().getColor(R.color.pocket_color_3), bookedSlot.getColor());

        // Clicking the free slot opens a booking dialog; after Book, the server holds slot index 1
        // with text1 "N" and patient id 1001.
        screen.onEventClick(freeSlot, new RectF());
        Launch.tap(Launch.dialog().findViewById(R.id.Button_Book));
        assertEquals("N", server.data().slots.get(1).getText1());
        assertEquals("1001", server.data().slots.get(1).getPatientId());
    }

    @Test
    public void aServerErrorOrAnExpiredSessionClosesTheLoadingDialog() throws Exception {
        ApiServer server = Launch.behindLicenceOnAFreshServer();
        Launch.signIn("1001");
        // A 500 on getDoctorAppointments must close the loading dialog.
        server.failing.put("getDoctorAppointments", 500);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Doc_Week_View_Screen.class)
                .putExtra("ID", "101").putExtra("Name", "Dr. Meena Kulkarni");
        Doc_Week_View_Screen screen = Launch.start(Doc_Week_View_Screen.class, intent).get();
        assertNull(Launch.dialog());

        // A hand-made event 599 in the free colour is enough to open the booking dialog, even
        // though the server holds no such slot.
        WeekViewEvent slot = new WeekViewEvent(599, "Free", Calendar.getInstance(), Calendar.getInstance());
        slot.setColor(screen.getResources().getColor(R.color.Home__Greenbutton_color));
        server.failing.put("updateAppointment", 500);
        screen.onEventClick(slot, new RectF());
        Launch.tap(Launch.dialog().findViewById(R.id.Button_Book));
        assertNull(Launch.dialog());
        // After a failed updateAppointment, an empty session token is tried, and it must also
        // leave no dialog open.
        Prefs.saveSessionToken(RuntimeEnvironment.getApplication(), "");
        screen.onEventClick(slot, new RectF());
        Launch.tap(Launch.dialog().findViewById(R.id.Button_Book));
        assertNull(Launch.dialog());
    }
}
