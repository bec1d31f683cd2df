/*
 * Lists the stored rows for today at once. Then, if a connection is available, it fetches the
 * reminders through Medications_Screen.requestReminders and keeps those that are active ("Y") and
 * not deleted ("N"). It replaces the patient_reminders table with them, sets one alarm per kept
 * reminder and redraws the chosen day. Calendar taps call showDay, which rereads the table and
 * filters it by the yyyy-MM-dd day string. selectedDay is shared by the tap handler and the load
 * callback, so a load that finishes after a tap redraws the tapped day rather than today.
 */
package com.syvivik;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nispok.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import Common.CommonUtils;
import Common.MyTextView_Regular;
import Common.onelinecalendar.OneLineCalendarView;
import base.BaseActivity;
import calendar.CalendarDateListener;
import helpers.SnackbarHelper;
import medication.MedicationItem;
import patientmedications.GetPatientMedicationsResponse;
import reminder.MedicationReminder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import usermedication.UserMedication;

/**
 * The patient's ("ID") reminders by day. The current reminders are kept one row per day in
 * patient_reminders, a chosen day's rows are listed, and each reminder's alarm is set: MyReceiver
 * shows it and sets the next one, a frequency later, until the reminder's end date.
 */
public class Reminder_New extends BaseActivity implements View.OnClickListener {

    /**
     * Day keys are yyyy-MM-dd strings, the form compared against reminder_date in showDay. With no
     * locale given, SimpleDateFormat uses the device's default locale and time zone.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private LinearLayout backLayout;
    private ListView reminderList;
    private MyTextView_Regular errorMessage;
    private String patientId = "";
    private String selectedDay;

    @Override
    protected int getLayoutId() {
        return R.layout.reminder__new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backLayout = (LinearLayout) findViewById(R.id.LinearLayout_Back);
        reminderList = (ListView) findViewById(R.id.ListView_Reminders);
        errorMessage = (MyTextView_Regular) findViewById(R.id.MyTextView_ErrorMsg);
        OneLineCalendarView calendarView = (OneLineCalendarView) findViewById(R.id.calendar_view);
        backLayout.setOnClickListener(this);
        calendarView.setOnDateClickListener(new CalendarDateListener() {
            @Override
            public boolean isEnabled() {
                // Every day of the calendar accepts taps.
                return true;
            }

            @Override
            public boolean onDateClick(Date date) {
                // The tapped date is formatted the same way as selectedDay, so showDay matches
                // stored rows by plain string equality.
                showDay(dayFormat.format(date));
                return true;
            }
        });
        patientId = getIntent().getStringExtra("ID");
        selectedDay = dayFormat.format(new Date());
        // Rows kept from the previous load show straight away, before the network call or without
        // it.
        showDay(selectedDay);
        if (CommonUtils.isNetworkAvailable(this)) {
            loadReminders();
        } else {
            SnackbarHelper.show(Snackbar.with(this).text(R.string.Internet_error));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backLayout) {
            finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
    }

    private void loadReminders() {
        Medications_Screen.requestReminders(this, patientId).enqueue(new Callback<GetPatientMedicationsResponse>() {
            @Override
            public void onResponse(Call<GetPatientMedicationsResponse> call,
                                   Response<GetPatientMedicationsResponse> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                if (!response.body().getValidSession().equalsIgnoreCase("true")) {
                    CommonUtils.showMessage("Your session has expired.", Reminder_New.this);
                    return;
                }
                List<MedicationReminder> current = new ArrayList<>();
                for (MedicationReminder reminder : response.body().getData()) {
                    if (reminder.getActiveStatus().equalsIgnoreCase("Y")
                            && reminder.getDeletedStatus().equalsIgnoreCase("N")) {
                        current.add(reminder);
                    }
                }
                // The table is wiped before the insert, so reminders that are no longer current on
                // the server drop out of the local copy. When no reminder is current, the table is
                // left empty.
                db.runSql("delete from patient_reminders");
                db.insertMedicineReminders(current);
                for (MedicationReminder reminder : current) {
                    // Scheduling runs on every successful load. With FLAG_UPDATE_CURRENT and the
                    // same request code, a repeat load updates an existing alarm rather than
                    // adding another.
                    scheduleAlarm(reminder);
                }
                // Redraws the last chosen day now that the table holds fresh rows.
                showDay(selectedDay);
            }

            // A failed call leaves the table and the list as they were.
            @Override
            public void onFailure(Call<GetPatientMedicationsResponse> call, Throwable t) {
            }
        });
    }

    /** The rows of one day, read back in the column order that queryReminders expects. */
    private void showDay(String day) {
        // Stored first, so the next load callback redraws this day.
        selectedDay = day;
        List<String> rows = new ArrayList<>();
        // row_id and reminder_date are each selected twice to fill the positions queryReminders
        // expects. Changing this column list shifts the fields it maps.
        for (MedicationReminder reminder : db.queryReminders("select row_id, row_id, reminder_date, user_medicine_id,"
                + " dosage, frequency, reminder_date, reminder_time, notes, medication_end_date, medicine_id,"
                + " active_status from patient_reminders order by reminder_time")) {
            // Every row is read and the day is filtered in Java. Times are HH:mm:ss text, the form
            // scheduleAlarm parses, so text order is clock order: "08:00:00" sorts before
            // "20:30:00".
            if (reminder.getReminderDate().equals(day)) {
                // Each line reads as the formatted time, two spaces, the medicine, ", take" with
                // the dosage, and the frequency in brackets. An unknown medicine leaves the name
                // blank.
                rows.add(CommonUtils.formatTime(reminder.getReminderTime()) + "  " + medicineName(reminder)
                        + ", take " + reminder.getDosage() + " (" + reminder.getFrequency() + ")");
            }
        }
        // The error text shows when the day has no rows. The adapter is set either way, so an
        // empty day clears the old lines.
        errorMessage.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        reminderList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private String medicineName(MedicationReminder reminder) {
        // A medicine id of "0" or empty sends the lookup to org_user_medication by
        // user_medicine_id. Any other id is looked up in org_medication.
        if (reminder.getMedicineId().equals("0") || reminder.getMedicineId().isEmpty()) {
            // Each call reads the whole table, and showDay calls this once for every row of the
            // chosen day.
            for (UserMedication medication : db.queryUserMedications("select * from org_user_medication")) {
                if (medication.getId().equals(reminder.getUserMedicineId())) {
                    return medication.getName();
                }
            }
        } else {
            for (MedicationItem medication : db.queryMedications("select * from org_medication")) {
                if (medication.getId().equals(reminder.getMedicineId())) {
                    return medication.getName();
                }
            }
        }
        // No match in either table gives an empty name.
        return "";
    }

    /** The time between two alarms of a reminder of this frequency, in milliseconds. */
    private static long interval(String frequency) {
        // Frequencies match exact strings, case included, and any other text falls back to one
        // day. For example, "Thrice a day" gives 8 × 3,600,000 = 28,800,000 ms.
        switch (frequency) {
            case "Twice a day":
                return AlarmManager.INTERVAL_HALF_DAY;
            case "Thrice a day":
                return AlarmManager.INTERVAL_HOUR * 8;
            case "Hourly":
                return AlarmManager.INTERVAL_HOUR;
            case "Weekly":
                return AlarmManager.INTERVAL_DAY * 7;
            case "Monthly":
                // A month counts as 30 days, so in months of 31 days the alarm day shifts against
                // the calendar date.
                return AlarmManager.INTERVAL_DAY * 30;
            default:
                return AlarmManager.INTERVAL_DAY;
        }
    }

    /**
     * Sets the reminder's next alarm at its time, from its start date on. The request code is the
     * (int) of the reminder time on the alarm's day, as Add_Reminder_Screen cancels it, and
     * MyReceiver keeps it for the next.
     */
    private void scheduleAlarm(MedicationReminder reminder) {
        long interval = interval(reminder.getFrequency());
        long alarmMillis;
        long endMillis;
        try {
            SimpleDateFormat dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The start date and the reminder time join into the first alarm instant. The time
            // must be HH:mm:ss, or parsing fails.
            alarmMillis = dateTime.parse(reminder.getStartDate() + " " + reminder.getReminderTime()).getTime();
            // The end is the last second of the end date, so an alarm on that day still fires.
            endMillis = dateTime.parse(reminder.getEndDate() + " 23:59:59").getTime();
        } catch (ParseException e) {
            // An unparsable date or time skips only this reminder; the others are still scheduled.
            return;
        }
        // The first instant is kept to work out the day anchor after the loop moves alarmMillis.
        final long startMillis = alarmMillis;
        long now = Calendar.getInstance().getTimeInMillis();
        // Steps forward in whole intervals from the start to the first instant after now, so
        // alarms keep their phase. For example, with a start at 08:00 and a 12-hour interval, at
        // 15:00 the next alarm is 20:00. An old start with an hourly interval loops once for each
        // hour that has passed.
        while (alarmMillis <= now) {
            alarmMillis += interval;
        }
        // If the next step lands past the end date, the reminder is over and no alarm is set.
        if (alarmMillis > endMillis) {
            return;
        }
        // Subtracting the offset from the start, modulo one day, gives the start-time instant on
        // the alarm's day. With a start at 08:00 and an alarm at 20:00 the same day, the offset is
        // 12 h mod 24 h = 12 h, so unique is that day's 08:00. The int cast keeps only the low 32
        // bits of the milliseconds.
        int unique = (int) (alarmMillis - (alarmMillis - startMillis) % AlarmManager.INTERVAL_DAY);
        Intent alarm = new Intent(this, MyReceiver.class);
        // MyReceiver gets the request code, the message, the patient id, the formatted time, the
        // interval and the end date, so it can show this alarm and set the next one.
        alarm.putExtra("UNIQUE", unique);
        alarm.putExtra("UNIQUEMsg", "Take " + reminder.getDosage() + " of " + medicineName(reminder));
        alarm.putExtra("ID", patientId);
        alarm.putExtra("Date", CommonUtils.formatMillis(alarmMillis));
        // The interval is sent as a string of milliseconds.
        alarm.putExtra("triggerTime", String.valueOf(interval));
        alarm.putExtra("End_date", reminder.getEndDate());
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code instead of creating another.
        PendingIntent pending = PendingIntent.getBroadcast(this, unique, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // From API 23, setExactAndAllowWhileIdle lets the alarm fire during Doze. Older versions
        // use setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmMillis, pending);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmMillis, pending);
        }
    }
}
