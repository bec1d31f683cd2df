/*
 * Handles a fired alarm broadcast. It reads the reminder extras and shows a "Medication Reminder"
 * notification only when CommonUtils.checkDateStatus reports the alarm's "Date" as "Future". When
 * a repeat interval "triggerTime" is present and "End_date" is still in the future, it schedules
 * the next exact alarm back to this same receiver with the same extras and a later "Date", so the
 * chain continues until the end date passes. The "UNIQUE" extra supplies both the notification id
 * and the PendingIntent request codes, which ties each alarm series to one notification slot.
 */
package com.syvivik;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import Common.CommonUtils;

import java.util.Calendar;

public class MyReceiver extends BroadcastReceiver {
    /**
     * uniqueId and notifyId both hold the "UNIQUE" extra; notifyId is static and so is shared
     * across receiver instances.
     */
    private int uniqueId;
    private static int notifyId;
    private String triggerTime;
    private String alarmMessage;
    PendingIntent pendingIntent;
    private String patientId;
    private String dateValue = "";
    private String endDate;


    /**
     * Reads patientId and notifyId from the fields, so onReceive must fill them before calling
     * this.
     */
    private void showNotification(Context context, String title, String message) {

        Intent intent = new Intent(context.getApplicationContext(), Splash_Screen.class);
        intent.putExtra("ID", patientId);


        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // FLAG_ONE_SHOT lets the tap intent be used once. The request code notifyId keeps each
        // alarm's pending intent and its "ID" extra separate.
        pendingIntent = PendingIntent
                .getActivity(context.getApplicationContext(), notifyId, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("default", "Default", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // NotificationCompat ignores the channel id below Android O, so one builder works on every
        // version.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), "default")
                .setTicker("Medication Reminder")
                .setContentTitle("Medication Reminder:")
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notification);

        // From Lollipop the accent colour tints the small icon's background; the icon itself is
        // the same in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setColor(context.getResources().getColor(R.color.Action_Bar_Color));
        } else {
            builder.setSmallIcon(R.drawable.ic_notification);
        }
        // The same id as earlier posts replaces the earlier notification instead of adding
        // another.
        notificationManager.notify(notifyId, builder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CommonUtils.receiveCount++;
        // The broadcast must carry extras, because getExtras() is dereferenced with no null check
        // or catch.
        uniqueId = intent.getExtras().getInt("UNIQUE");
        notifyId = intent.getExtras().getInt("UNIQUE");
        endDate = intent.getExtras().getString("End_date");
        triggerTime = intent.getExtras().getString("triggerTime");
        alarmMessage = intent.getExtras().getString("UNIQUEMsg");
        patientId = intent.getExtras().getString("ID");
        dateValue = intent.getExtras().getString("Date");
        // Only a status of "Future" (in any case) lets this alarm notify. Any other result skips
        // both the notification and the re-arm below, which ends the chain.
        String futureDateStatus = CommonUtils.checkDateStatus(dateValue);// checks whether the date is future date or past date.
        if (futureDateStatus.equalsIgnoreCase("Future")) {
            // Started service implementation
            Intent i1 = new Intent(context, MyAlarmService.class);
            i1.putExtra("UNIQUE", uniqueId);
            i1.putExtra("UNIQUEMsg", alarmMessage);
            i1.putExtra("ID", patientId);
            i1.putExtra("triggerTime", triggerTime);
            showNotification(context, "", alarmMessage);

            // From API 23 the reminder is posted only by this receiver. Below that, MyAlarmService
            // is also queued with i1; it posts under the same "UNIQUE" id, so its notification
            // replaces this one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showNotification(context, "", alarmMessage);

            } else {
                MyAlarmService.enqueueWork(context, i1);
            }

            //Repeat calling the Alarm
            if (triggerTime != null && !triggerTime.equalsIgnoreCase("")) {

                // Getting current date and time
                Calendar cal = Calendar.getInstance();
                // The next alarm fires at now plus triggerTime milliseconds, so a triggerTime of
                // "3600000" fires again one hour from now. Non-numeric text makes Long.parseLong
                // throw NumberFormatException, which nothing here catches.
                Long timeMillis = cal.getTimeInMillis();
                // adding triggerTime to current time
                timeMillis += Long.parseLong(triggerTime);
                // The formatted new time becomes the next alarm's "Date", which the next onReceive
                // checks against "Future".
                String newDate = CommonUtils.formatMillis(timeMillis);
                Intent alarmIntent;
                PendingIntent pendingIntent;
                // Once End_date is no longer in the future, no further alarm is set.
                String dateStatus = CommonUtils.checkDateStatus(endDate);

                if (dateStatus.equalsIgnoreCase("Future")) {
                    // sending Alarm intent
                    alarmIntent = new Intent(context.getApplicationContext(), MyReceiver.class);
                    alarmIntent.putExtra("UNIQUE", uniqueId);
                    alarmIntent.putExtra("UNIQUEMsg", alarmMessage);
                    alarmIntent.putExtra("ID", patientId);
                    alarmIntent.putExtra("Date", newDate);
                    alarmIntent.putExtra("triggerTime", triggerTime);
                    alarmIntent.putExtra("End_date", endDate);
                    // Request code uniqueId with FLAG_CANCEL_CURRENT cancels any pending alarm for
                    // this id and replaces it with one carrying the fresh extras, so each series
                    // keeps one pending alarm.
                    pendingIntent = PendingIntent
                            .getBroadcast(context, uniqueId, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // setExactAndAllowWhileIdle still fires during Doze on API 23 and later;
                    // RTC_WAKEUP uses wall-clock time and wakes the device.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
                    } else {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
                    }

                }

            }

        }
    }

}
