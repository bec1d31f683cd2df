package requests;

import android.content.Context;

import app.network.ApiClient;

/** Cancels the API requests still running when a screen goes away. */
public final class RequestCanceller {

    private RequestCanceller() {
    }

    public static void cancelRequests(Context context) {
        ApiClient.cancelAll();
    }
}
