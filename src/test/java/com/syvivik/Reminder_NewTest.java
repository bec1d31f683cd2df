/*
 * Robolectric tests of medication reminders for patient 1001. Setup copies that patient's
 * medications from the server into the app database, so the reminder screen has rows to list. The
 * first test reads the rows per calendar day and the alarm that the screen schedules for
 * MyReceiver. The second calls MyReceiver directly and checks the notification and the
 * rescheduling while the end date has not passed. The third uses MyAlarmService, and both of the
 * later tests check that each notification opens the splash screen with its own patient id.
 */
package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import standin.ApiServer;
import start.Launch;

/** The reminders by day, their alarms, and the reminder that an alarm shows. */
@RunWith(RobolectricTestRunner.class)
public class Reminder_NewTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        ApiServer server = Launch.behindLicenceOnAFreshServer();
        app = RuntimeEnvironment.getApplication();
        Launch.signIn("1001");
        ((MyApplication) app).db.insertUserMedications(server.data().userMedications.get("1001"));
    }

    @Test
    public void theCurrentRemindersAreListedByDayAndTheirAlarmIsSet() {
        Reminder_New screen = Launch.start(Reminder_New.class, new Intent(app, Reminder_New.class).putExtra("ID", "1001")).get();
        // A row reads as time, two spaces, medicine and dose, then the frequency in parentheses.
        assertEquals(List.of("9:00 PM  Vitamin D drops, take 5 drops (Once a day)"), rows(screen));
        // Day cells count from today; the reminder still shows six days ahead but not seven, so
        // its range ends between them.
        day(screen, 6);
        assertEquals(1, rows(screen).size());
        day(screen, 7);
        assertEquals(List.of(), rows(screen));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MyReceiver.class.getName(), intent.getComponent().getClassName());
        // UNIQUEMsg is the notification text, and triggerTime is the repeat interval as a string,
        // here one day.
        assertEquals("Take 5 drops of Vitamin D drops", intent.getStringExtra("UNIQUEMsg"));
        assertEquals(String.valueOf(AlarmManager.INTERVAL_DAY), intent.getStringExtra("triggerTime"));
        // UNIQUE is the trigger time in milliseconds cast to int, so only its low 32 bits survive.
        assertEquals((int) alarm.getTriggerAtMs(), intent.getIntExtra("UNIQUE", 0));
        // Hour 21 in local time, matching the 9:00 PM row.
        assertEquals(21, hourOf(alarm.getTriggerAtMs()));
    }

    @Test
    public void anAlarmShowsTheReminderAndSetsTheNextUntilTheEndDate() {
        // An end date three days ahead keeps the reminder active, so a next alarm is expected.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 3);
        Intent alarm = new Intent(app, MyReceiver.class).putExtra("UNIQUE", 77).putExtra("UNIQUEMsg", "Take 5 drops")
                .putExtra("ID", "1001").putExtra("Date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(end.getTime()))
                .putExtra("triggerTime", String.valueOf(AlarmManager.INTERVAL_HOUR))
                .putExtra("End_date", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
        // Taken before onReceive, so a next trigger computed from the current time is at least one
        // hour later.
        long before = System.currentTimeMillis();
        new MyReceiver().onReceive(app, alarm);

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(77);
        assertEquals("Medication Reminder:", shadowOf(shown).getContentTitle().toString());
        assertEquals("Take 5 drops", shadowOf(shown).getContentText().toString());
        assertEquals(Splash_Screen.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertTrue(next.getTriggerAtMs() >= before + AlarmManager.INTERVAL_HOUR);

        // Clearing first makes the null check below reflect only the call with the past end date.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().clear();
        new MyReceiver().onReceive(app, alarm.putExtra("End_date", "2020-01-01"));
        assertEquals(null, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        // A copy of the alarm with a second notification id and patient; the checks show that each
        // notification keeps its own patient id.
        new MyReceiver().onReceive(app, new Intent(alarm).putExtra("UNIQUE", 78).putExtra("ID", "1002"));
        assertEquals("1001", tapped(77));
        assertEquals("1002", tapped(78));
    }

    @Test
    public void theAlarmServiceCanBeBoundForItsJobsAndPostsEachReminderOnAChannel() {
        // Built through Robolectric so the service is created as the system would create it.
        MyAlarmService service = Robolectric.buildService(MyAlarmService.class).create().get();
        assertNotNull(service.onBind(new Intent(app, MyAlarmService.class)));
        service.onHandleWork(new Intent().putExtra("UNIQUE", 77).putExtra("UNIQUEMsg", "Take 5 drops").putExtra("ID", "1001"));
        service.onHandleWork(new Intent().putExtra("UNIQUE", 78).putExtra("UNIQUEMsg", "Take 1 tablet").putExtra("ID", "1002"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's channel must exist in the manager, or it would not be shown on
        // Android 8 and later.
        assertNotNull(manager.getNotificationChannel(shadowOf(manager).getNotification(77).getChannelId()));
        assertEquals("1001", tapped(77));
        assertEquals("1002", tapped(78));
    }

    /** The patient id that tapping the notification hands to the splash screen. */
    private String tapped(int notification) {
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(notification);
        return shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("ID");
    }

    private static void day(Reminder_New screen, int daysFromToday) {
        // The first child of calendar_view holds the day cells; index 0 is today, and each further
        // index is one day on.
        ViewGroup days = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.calendar_view)).getChildAt(0);
        Launch.tap(days.getChildAt(daysFromToday));
    }

    /**
     * Uses String.valueOf on each adapter item, so the expected rows depend on the items'
     * toString.
     */
    private static List<String> rows(Reminder_New screen) {
        ListView list = screen.findViewById(R.id.ListView_Reminders);
        List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /**
     * Uses the default time zone, the same local time in which the screen's rows are read.
     */
    private static int hourOf(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }
}
