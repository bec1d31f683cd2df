/*
 * Drives Add_Reminder_Screen under Robolectric in both its "Add" and "Edit" modes and judges each
 * outcome by the ApiServer's data, not only by the screen. setUp signs in patient 1001 and copies
 * the server's catalogue medications and that patient's own medications into the application's
 * DatabaseHelper, so the medication picker has rows to list. Popups are reached through
 * ShadowDialog.getLatestDialog, so each tap that opens a dialog must come directly before the
 * dialog is fetched, or an older dialog is returned. The start and pickDate helpers wrap the
 * activity launch and the date-picker round trip.
 */
package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import Common.CommonUtils;
import app.database.DatabaseHelper;
import reminder.MedicationReminder;
import standin.ApiServer;
import start.Launch;

@RunWith(RobolectricTestRunner.class)
public class Add_Reminder_ScreenTest {

    private ApiServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = Launch.behindLicenceOnAFreshServer();
        app = RuntimeEnvironment.getApplication();
        Launch.signIn("1001");
        DatabaseHelper db = ((MyApplication) app).db;
        db.insertMedications(server.data().medications);
        db.insertUserMedications(server.data().userMedications.get("1001"));
        // This static flag is reset here because the add test asserts that it turns true; a value
        // left over from an earlier test would let that assertion pass on its own.
        CommonUtils.dataChanged = false;
    }

    @Test
    public void aNewReminderForACatalogueMedicationIsCheckedInOrderAndAdded() {
        // Tapping Add with nothing chosen must stop at the medication message, the first of the
        // checks.
        Add_Reminder_Screen screen = start(new Intent(app, Add_Reminder_Screen.class).putExtra("Flag", "Add"));
        Launch.tap(screen.findViewById(R.id.ActionProcessButton_Add));
        assertTrue(Launch.texts(screen.getWindow().getDecorView()).contains("Please select Medication."));

        Launch.tap(screen.findViewById(R.id.MyTextView_Regular_SelectMedication));
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView medications = popup.findViewById(R.id.ListView_MedicationList);
        ((EditText) popup.findViewById(R.id.EditText_SearchText)).setText("zzz");
        // Until the ListView is measured and laid out it has no children at all, so laying it out
        // first is what makes the zero count after "zzz" a real test of the search filter.
        medications.measure(0, 0);
        medications.layout(0, 0, 480, 800);
        assertEquals(0, medications.getChildCount());
        ((EditText) popup.findViewById(R.id.EditText_SearchText)).setText("Metf");
        // "Metf" narrows the adapter to exactly one row, and tapping that row's
        // LinearLayout_MainLay selects it.
        assertEquals(1, medications.getAdapter().getCount());
        Launch.tap(medications.getAdapter().getView(0, null, medications).findViewById(R.id.LinearLayout_MainLay));
        // With a medication chosen, the next refusal names the dosage, so the checks run in a
        // fixed order.
        Launch.tap(screen.findViewById(R.id.ActionProcessButton_Add));
        assertTrue(Launch.texts(screen.getWindow().getDecorView()).contains("Please enter Dosage."));

        ((EditText) screen.findViewById(R.id.EditText_Dosage)).setText("1 tablet");
        Launch.tap(screen.findViewById(R.id.MyTextView_Regular_Frequency));
        Dialog frequency = ShadowDialog.getLatestDialog();
        Launch.tap(frequency.findViewById(R.id.LinearLayout_Twice_day));
        Launch.tap(frequency.findViewById(R.id.Button_Done));
        // The start date is today and the end date is ten days later.
        pickDate(screen, R.id.MyTextView_Regular_Start_Date, 0);
        pickDate(screen, R.id.MyTextView_Regular_End_Date, 10);
        Launch.tap(screen.findViewById(R.id.MyTextView_Regular_Reminder_Time));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time 00:30 chosen here is what the server later stores as reminder_time "00:30:00".
        time.updateTime(0, 30);
        Launch.tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        // A 500 from submitPatientMedication must leave the Add button enabled for a retry; once
        // the failure is cleared, the second tap submits.
        server.failing.put("submitPatientMedication", 500);
        Launch.tap(screen.findViewById(R.id.ActionProcessButton_Add));
        assertTrue(screen.findViewById(R.id.ActionProcessButton_Add).isEnabled());
        server.failing.clear();
        Launch.tap(screen.findViewById(R.id.ActionProcessButton_Add));

        // The new reminder is expected at index 2 of patient 1001's list. A catalogue pick stores
        // medicine id 503 with user medicine id "0"; the edit test below has the reverse.
        MedicationReminder added = server.data().reminders.get("1001").get(2);
        assertEquals(List.of("503", "0", "1 tablet", "Twice a day", "00:30:00"), List.of(added.getMedicineId(),
                added.getUserMedicineId(), added.getDosage(), added.getFrequency(), added.getReminderTime()));
        assertTrue(CommonUtils.dataChanged);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void editingCancelsTheOldAlarmsAndSavesAMedicationOfThePatientsOwn() {
        // Thrice a day from four hours ago: the next alarm falls four hours from now, not at the
        // reminder time of a day.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, -4);
        // The reminder is rewritten through Gson's JSON tree so its fields can be set by their
        // serialised names and then read back as a MedicationReminder.
        JsonObject thrice = new Gson().toJsonTree(server.data().reminders.get("1001").get(0)).getAsJsonObject();
        thrice.addProperty("frequency", "Thrice a day");
        thrice.addProperty("start_date", new SimpleDateFormat("yyyy-MM-dd").format(start.getTime()));
        thrice.addProperty("reminder_time", new SimpleDateFormat("HH:mm:ss").format(start.getTime()));
        server.data().reminders.get("1001").set(0, new Gson().fromJson(thrice, MedicationReminder.class));
        // Opening Reminder_New for patient 1001 schedules exactly one alarm, which the edit below
        // must cancel, leaving zero.
        Reminder_New reminders = Launch.start(Reminder_New.class,
                new Intent(app, Reminder_New.class).putExtra("ID", "1001")).get();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        reminders.finish();

        MedicationReminder reminder = server.data().reminders.get("1001").get(0);
        // Edit mode receives the reminder object itself as the Medication_Class extra and fills
        // the medication field from it.
        Add_Reminder_Screen screen = start(new Intent(app, Add_Reminder_Screen.class).putExtra("Flag", "Edit")
                .putExtra("Medication_Class", reminder));
        assertEquals("Vitamin D drops", ((TextView) screen.findViewById(R.id.MyTextView_Regular_SelectMedication)).getText().toString());
        Launch.tap(screen.findViewById(R.id.MyTextView_Regular_SelectMedication));
        // In the picker, LinearLayout_Add opens a second dialog for a medication of the patient's
        // own; that dialog's own LinearLayout_Add saves the typed name.
        Launch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.LinearLayout_Add));
        Dialog own = ShadowDialog.getLatestDialog();
        ((EditText) own.findViewById(R.id.EditText_Med_Name)).setText("Fish oil");
        Launch.tap(own.findViewById(R.id.LinearLayout_Add));
        Launch.tap(screen.findViewById(R.id.ActionProcessButton_Add));

        // The new own medication "Fish oil" lands at index 1 of the patient's list, and the
        // reminder points to it by user medicine id, with medicine id "0".
        MedicationReminder saved = server.data().reminders.get("1001").get(0);
        assertEquals("Fish oil", server.data().userMedications.get("1001").get(1).getName());
        assertEquals(server.data().userMedications.get("1001").get(1).getId(), saved.getUserMedicineId());
        assertEquals("0", saved.getMedicineId());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertTrue(screen.isFinishing());
    }

    /**
     * Launches the activity through Launch.start and returns the running instance.
     */
    private static Add_Reminder_Screen start(Intent intent) {
        return Launch.start(Add_Reminder_Screen.class, intent).get();
    }

    /**
     * Taps a date field, sets its DatePickerDialog to today plus daysFromToday, and confirms it.
     * Calendar.add carries over into the next month and year, so ten days after 25 December gives
     * 4 January of the next year.
     */
    private static void pickDate(Add_Reminder_Screen screen, int field, int daysFromToday) {
        Launch.tap(screen.findViewById(field));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        Launch.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
