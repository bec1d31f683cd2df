/*
 * Turns incoming FCM data messages into local notifications that open Splash_Screen. Token
 * handling is inherited from MyFirebaseInstanceIDService. onMessageReceived wraps the data map in
 * a JSONObject, and handleRemoteData chooses a plain or an image notification depending on whether
 * an image URL is present.
 */
package com.syvivik.Services;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.syvivik.Splash_Screen;

import notification.NotificationHelper;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends MyFirebaseInstanceIDService {

    private NotificationHelper notificationHelper;

    /**
     * Builds a notification from the data payload
     */
    private void handleRemoteData(JSONObject data) {
        // A missing title or message makes getString throw, and the catch drops the message with
        // no notification; a missing image falls through to the plain notification.
        try {
            String title = data.getString("title");
            String message = data.getString("message");
            String imageUrl = data.optString("image");
            Intent target = new Intent(getApplicationContext(), Splash_Screen.class);
            target.putExtra("message", message);
            if (TextUtils.isEmpty(imageUrl))
                showNotification(getApplicationContext(), title, message, target);
            else
                showImageNotification(getApplicationContext(), title, message, target, imageUrl);
        } catch (Exception e) {
        }
    }

    private void showNotification(Context context, String title, String message, Intent target) {
        notificationHelper = new NotificationHelper(context);
        // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK
        // replaces any existing task with the splash screen.
        target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotification(title, message, target);
    }

    private void showImageNotification(Context context, String title, String message, Intent target, String imageUrl) {
        notificationHelper = new NotificationHelper(context);
        target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showImageNotification(title, message, target, imageUrl);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Any failure while building the JSON or the notification is ignored, so a bad payload
            // shows nothing.
            handleRemoteData(new JSONObject(remoteMessage.getData()));
        } catch (Exception e) {
        }
    }

}
