/*
 * Receives new Firebase Cloud Messaging registration tokens, saves each one to Prefs, and
 * subscribes the device to a fixed topic.
 */
package com.syvivik.Services;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import app.database.Prefs;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        cacheToken(token);
        // Both helpers call Prefs.saveDeviceToken with the same token.
        storeTokenLocally(token);
        FirebaseMessaging.getInstance().subscribeToTopic("DRHC_LIVE");
    }

    private void storeTokenLocally(String token) {
        // save token to prefs
        Prefs.saveDeviceToken(getApplicationContext(), token);
    }

    private void cacheToken(String token) {
        Prefs.saveDeviceToken(getApplicationContext(), token);
    }
}
