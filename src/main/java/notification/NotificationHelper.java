/*
 * Posts notifications through the application context. Each show method takes an id from a static
 * counter, builds with builder and sends via post, which creates the channel before notifying; the
 * image variant loads its picture on a worker thread and posts from the main looper.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.squareup.picasso.Picasso;
import com.syvivik.R;

/** Posts the push messages as notifications; a tap opens the given screen. */
public class NotificationHelper {

    private static final String CHANNEL = "default";
    /**
     * Shared by all instances and reset with the process, so ids count up from 1 in each process.
     */
    private static int nextId;

    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void showNotification(String title, String message, Intent target) {
        // A fresh id per call, so notify adds a notification instead of replacing the previous
        // one.
        int id = ++nextId;
        post(id, builder(id, title, message, target)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message)));
    }

    /** The picture is fetched first, off the main thread; without it the text alone is shown. */
    public void showImageNotification(String title, String message, Intent target, String imageUrl) {
        new Thread(() -> {
            Bitmap picture = null;
            try {
                // Picasso's get() loads synchronously, which is why it runs on this worker thread;
                // any failure leaves picture null.
                picture = Picasso.with(context).load(imageUrl).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Bitmap image = picture;
            // The notification is built and posted on the main thread once the load has finished.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (image == null) {
                    showNotification(title, message, target);
                } else {
                    int id = ++nextId;
                    post(id, builder(id, title, message, target).setLargeIcon(image)
                            .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image)));
                }
            });
        }, "notification-image").start();
    }

    /** The tap keeps this notification's own extras: its request code is the notification's id. */
    private NotificationCompat.Builder builder(int id, String title, String message, Intent target) {
        // FLAG_IMMUTABLE means nothing that receives the PendingIntent can fill in or change the
        // intent.
        PendingIntent tap = PendingIntent.getActivity(context, id, target,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(tap);
    }

    private void post(int id, NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating an existing channel again is allowed, so this
        // runs before every notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Default",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(id, builder.build());
    }
}
