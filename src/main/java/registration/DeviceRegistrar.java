package registration;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import app.database.Prefs;

/**
 * Registers this device for push messages and hands its push token to a Callback.
 */
public class DeviceRegistrar {

    /** Hears the registration; by default a success stores the token as the device token. */
    public abstract static class Callback {
        private Context context;

        public void onSuccess(String token) {
            Prefs.saveDeviceToken(context, token);
        }

        /** The registration failed: the token known so far, and whether the server has it. */
        public abstract void onError(String deviceToken, boolean serverRegistered);
    }

    private final Context context;

    /** The key is the app's at the push service; the push service here needs none. */
    public DeviceRegistrar(Context context, String appKey) {
        this.context = context.getApplicationContext();
    }

    public void register(Callback callback) {
        callback.context = context;
        String token;
        try {
            token = FirebaseMessaging.getInstance().getToken();
        } catch (RuntimeException e) {
            callback.onError(Prefs.getDeviceToken(context), false);
            return;
        }
        callback.onSuccess(token);
    }
}
