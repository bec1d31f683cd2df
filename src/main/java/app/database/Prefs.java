package app.database;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * The app's stored settings, one key per value. Strings default to "" and numbers to 0.
 */
public final class Prefs {

    private static final String SESSION_TOKEN = "session_token";
    private static final String DEVICE_TOKEN = "device_token";
    private static final String USER_ID = "user_id";
    private static final String PATIENT_ID = "patient_id";
    private static final String ORG_ID = "org_id";
    private static final String ORG_NAME = "org_name";
    private static final String TERMS_ACCEPTED = "terms_accepted";
    private static final String FOOTPRINT_STATUS = "footprint_status";
    private static final String LICENSE_EXPIRED = "license_expired";
    private static final String LICENSE_MESSAGE = "license_message";
    private static final String LOGIN_STATUS = "login_status";
    private static final String GUEST_LOGIN = "guest_login";
    private static final String GUEST_LOGIN_ID = "guest_login_id";
    private static final String USER_DATA = "user_data";
    private static final String PATIENT_NAME = "patient_name";
    private static final String LOGIN_ID = "login_id";
    private static final String MOBILE = "mobile";
    private static final String RATE_US_STATUS = "rate_us_status";
    private static final String CALL_PERMISSION = "call_permission";
    private static final String PERMISSION_STATUS = "permission_status";
    private static final String LOCATION_PERMISSION = "location_permission";
    private static final String PERMISSIONS_GRANTED = "permissions_granted";

    private Prefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("syvivik", Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** The API session token, sent as the SGSessionToken header. */
    public static String getToken(Context context) {
        return get(context, SESSION_TOKEN);
    }

    public static void saveSessionToken(Context context, String token) {
        put(context, SESSION_TOKEN, token);
    }

    /** The push messaging token of this device. */
    public static String getDeviceToken(Context context) {
        return get(context, DEVICE_TOKEN);
    }

    public static void saveDeviceToken(Context context, String token) {
        put(context, DEVICE_TOKEN, token);
    }

    /** The signed-in user's id, sent as the user or session id of the requests. */
    public static String getUserId(Context context) {
        return get(context, USER_ID);
    }

    public static void saveUserId(Context context, String userId) {
        put(context, USER_ID, userId);
    }

    /** The signed-in patient; empty when nobody is signed in. */
    public static String getPatientId(Context context) {
        return get(context, PATIENT_ID);
    }

    public static void setPatientId(Context context, String patientId) {
        put(context, PATIENT_ID, patientId);
    }

    /** The chosen organisation. */
    public static String getOrgId(Context context) {
        return get(context, ORG_ID);
    }

    public static void saveOrgId(Context context, String orgId) {
        put(context, ORG_ID, orgId);
    }

    public static String getOrgName(Context context) {
        return get(context, ORG_NAME);
    }

    public static void saveOrgName(Context context, String orgName) {
        put(context, ORG_NAME, orgName);
    }

    /** 0 until the terms are accepted. */
    public static int getTermsAccepted(Context context) {
        return getInt(context, TERMS_ACCEPTED);
    }

    public static void setTermsAccepted(Context context, int accepted) {
        putInt(context, TERMS_ACCEPTED, accepted);
    }

    /** 0 while the device footprint is still to be sent; 1 once it was accepted. */
    public static int getFootprintStatus(Context context) {
        return getInt(context, FOOTPRINT_STATUS);
    }

    public static void setFootprintStatus(Context context, int status) {
        putInt(context, FOOTPRINT_STATUS, status);
    }

    /** "true" when the server said that the licence has expired. */
    public static String getLicenseExpired(Context context) {
        return get(context, LICENSE_EXPIRED);
    }

    public static void setLicenseExpired(Context context, String expired) {
        put(context, LICENSE_EXPIRED, expired);
    }

    public static String getLicenseMessage(Context context) {
        return get(context, LICENSE_MESSAGE);
    }

    public static void saveLicenseMessage(Context context, String message) {
        put(context, LICENSE_MESSAGE, message);
    }

    public static void setLoginStatus(Context context, int status) {
        putInt(context, LOGIN_STATUS, status);
    }

    /** Whether the app is used as a guest, without a patient. */
    public static boolean isGuestLogin(Context context) {
        return prefs(context).getBoolean(GUEST_LOGIN, false);
    }

    public static void setGuestLogin(Context context, boolean guest) {
        prefs(context).edit().putBoolean(GUEST_LOGIN, guest).apply();
    }

    /** The guest's id, under which a guest's bookings are kept. */
    public static String getGuestLoginId(Context context) {
        return get(context, GUEST_LOGIN_ID);
    }

    public static void saveGuestLoginId(Context context, String guestId) {
        put(context, GUEST_LOGIN_ID, guestId);
    }

    public static void setUserData(Context context, String userData) {
        put(context, USER_DATA, userData);
    }

    public static void setPatientName(Context context, String name) {
        put(context, PATIENT_NAME, name);
    }

    /** The login id of a patient who is setting a new password. */
    public static String getLoginId(Context context) {
        return get(context, LOGIN_ID);
    }

    public static void saveLoginId(Context context, String loginId) {
        put(context, LOGIN_ID, loginId);
    }

    public static String getMobile(Context context) {
        return get(context, MOBILE);
    }

    public static void setMobile(Context context, String mobile) {
        put(context, MOBILE, mobile);
    }

    /** 0 while the rate-us dialog may still be shown. */
    public static int getRateUsStatus(Context context) {
        return getInt(context, RATE_US_STATUS);
    }

    public static void setRateUsStatus(Context context, int status) {
        putInt(context, RATE_US_STATUS, status);
    }

    /** "1" when the call permission was granted, "0" when refused. */
    public static void setCallPermissionState(Context context, String state) {
        put(context, CALL_PERMISSION, state);
    }

    /** "1" when the camera and storage permissions were granted, "0" when refused. */
    public static void setPermissionStatus(Context context, String status) {
        put(context, PERMISSION_STATUS, status);
    }

    /** The last answer to the location permission: "1" granted, "0" refused. */
    public static void saveLocationPermissionStatus(Context context, String status) {
        put(context, LOCATION_PERMISSION, status);
    }

    /** Forgets the answer to the start-up permissions before they are checked again. */
    public static void resetPermissionFlag(Context context) {
        put(context, PERMISSIONS_GRANTED, "");
    }

    public static void savePermissionGranted(Context context, String granted) {
        put(context, PERMISSIONS_GRANTED, granted);
    }

    /** Empties the app's cache folder; the stored settings stay. */
    public static void clearCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
