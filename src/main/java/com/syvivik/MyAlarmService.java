/*
 * Turns an alarm intent into a "Medication Reminder" status-bar notification, either as queued
 * work in onHandleWork or through the legacy onStart path. Both paths read the same extras into
 * fields: "UNIQUE" as the notification id, "UNIQUEMsg" as HTML text and "ID". They post only when
 * that text is non-empty. Tapping the notification opens Splash_Screen with the "ID" extra, and
 * after posting the shared CommonUtils.alarmScheduled flag is set to true. Callers queue work
 * through the static enqueueWork.
 */
package com.syvivik;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;

import androidx.core.app.JobIntentService;

import Common.CommonUtils;

public class MyAlarmService extends JobIntentService {

    /**
     * Static, so one value is shared by every instance of this service and each new job overwrites
     * it; it is both the notification id and the PendingIntent request code.
     */
    private static int notifyId;
    private NotificationManager notificationManager;
    /**
     * Defaults to empty, and empty text means no notification is posted.
     */
    String alarmText = "";
    String alarmId = "";
    PendingIntent contentIntent;
    Context appContext;

    @Override
    protected void onHandleWork(Intent intent) {

        try {
            // A missing extras bundle throws here and the empty catch swallows it, so the fields
            // keep their earlier values. A missing "UNIQUEMsg" becomes "" below, so the later
            // string checks never see null from that extra.
            notifyId = intent.getExtras().getInt("UNIQUE");
            alarmText = intent.getExtras().getString("UNIQUEMsg");
            alarmId = intent.getExtras().getString("ID");

            if (alarmText == null) {
                alarmText = "";
            }
        } catch (Exception e) {
        }
        // Obtained through getSafeContext, which prefers the application context.
        notificationManager=  (NotificationManager) getSafeContext().getSystemService(NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.mipmap.ic_launcher, alarmText, System.currentTimeMillis());
        try {


                if (alarmText != null && !alarmText.equals("")) {

                    Intent notificationIntent = new Intent(getApplicationContext(), Splash_Screen.class);
                    notificationIntent.putExtra("ID", alarmId);


                    // CLEAR_TOP with SINGLE_TOP reuses a Splash_Screen already on top of its task
                    // and delivers this intent to it instead of stacking a new copy; MAIN plus
                    // LAUNCHER make the launch look like a launcher start.
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    notificationIntent.setAction(Intent.ACTION_MAIN);
                    notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                    // FLAG_ONE_SHOT lets the pending intent be sent only once. Tapping opens the
                    // splash screen with the alarm's "ID"; the notification id keeps each alarm's
                    // pending intent, and its extras, apart.
                    contentIntent = PendingIntent.getActivity(getApplicationContext(), notifyId, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.defaults |= Notification.DEFAULT_SOUND;

                    Notification.Builder builder = new Notification.Builder(this);
                    // Channels are required from Android O (API 26). Creating the existing
                    // "default" channel again on each job leaves its importance unchanged, so
                    // repeating this is harmless.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationManager.createNotificationChannel(new NotificationChannel("default", "Default", NotificationManager.IMPORTANCE_DEFAULT));
                        builder.setChannelId("default");
                    }

                    builder.setAutoCancel(true);
                    builder.setTicker("Medication Reminder");
                    builder.setContentTitle("Medication Reminder:");



                    // Html.fromHtml renders markup in the alarm text, so the message may carry
                    // HTML tags.
                    builder.setContentText(Html.fromHtml(alarmText));

                    builder.setSmallIcon(R.mipmap.ic_launcher);

                    builder.setContentIntent(contentIntent);

                    builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                    // The pattern alternates off and on durations in milliseconds: wait 100,
                    // vibrate 250, wait 100, vibrate 500.
                    builder.setVibrate(new long[]{100, 250, 100, 500});

                    // Ongoing notifications cannot be swiped away; with auto-cancel set above, a
                    // tap is what removes it.
                    builder.setOngoing(true);

                    Notification n = builder.getNotification();
                    // Posting under an id already in use replaces that notification, so repeated
                    // alarms with the same "UNIQUE" value show a single entry.
                    notificationManager.notify(notifyId, n);
                    // This shared flag is set only on the path where a notification was actually
                    // posted.
                    CommonUtils.alarmScheduled = true;
                }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the application context when the service has one, otherwise the service itself, so
     * system services come from the longest-lived context available.
     */
    public Context getSafeContext() {
        if (getApplicationContext() != null) {
            return getApplicationContext();
        }
        return this;
    }
    /**
     * Legacy started-service entry point that repeats the extraction and posting of onHandleWork.
     * On Android O and later it first creates a channel whose id is the alarm's "ID" and whose
     * name is the app_name string.
     */
    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);
        // fetching notification details from intent
        try {
            notifyId = intent.getExtras().getInt("UNIQUE");
            alarmText = intent.getExtras().getString("UNIQUEMsg");
            alarmId = intent.getExtras().getString("ID");

            if (alarmText == null) {
                alarmText = "";
            }
        } catch (Exception e) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.

            String channelId  = alarmId;
            String channelName = appContext.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            notificationManager = appContext.getSystemService(NotificationManager.class);

            NotificationChannel notificationChannel =
                    new NotificationChannel(channelId, channelName,importance);

            notificationManager.createNotificationChannel(notificationChannel);
        }
        else
            {
            notificationManager=  (NotificationManager) getSafeContext().getSystemService(NOTIFICATION_SERVICE);
        }
        Notification notification = new Notification(
                R.drawable.ic_launcher, alarmText, System.currentTimeMillis());
        try {


                if (alarmText != null && !alarmText.equals("")) {

                    Intent notificationIntent = new Intent(getApplicationContext(), Splash_Screen.class);
                    notificationIntent.putExtra("ID", alarmId);


                    notificationIntent
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    notificationIntent.setAction(Intent.ACTION_MAIN);
                    notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                    contentIntent = PendingIntent
                            .getActivity(getApplicationContext(), notifyId, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.defaults |= Notification.DEFAULT_SOUND;

                    Notification.Builder builder = new Notification.Builder(this);

                    builder.setAutoCancel(true);
                    builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

                    builder.setTicker("Medication Reminder");
                    builder.setContentTitle("Medication Reminder:");

                    builder.setContentText(Html.fromHtml(alarmText));

                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    builder.setContentIntent(contentIntent);
                    builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                    builder.setVibrate(new long[]{100, 250, 100, 500});

                    builder.setOngoing(true);

                    Notification n = builder.getNotification();
                    notificationManager.notify(notifyId, n);
                    CommonUtils.alarmScheduled = true;
                }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);

    }

    @Override
    public void onCreate() {

        super.onCreate();

    }
    /**
     * JobIntentService expects every enqueue for one service class to use the same job id. All
     * alarm work therefore goes through job id 1000 and is handled one item at a time in
     * onHandleWork.
     */
    public static void enqueueWork(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, MyAlarmService.class, 1000, intent);
    }
    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
