package Common;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The app's shared helpers and the values its screens share, all static.
 */
public class CommonUtils {

    /** The environment sent with every request. */
    public static String apiKey = "care";

    /** The patient a doctor's appointment is booked for; "" when none was chosen. */
    public static String patientId = "";

    /** The signed-in user, as the booking screens read it. */
    public static String userId = "";

    /** Set before the reminder and medication screens are opened from a menu. */
    public static boolean fromHome;

    /** Set once a reminder notification was posted. */
    public static boolean alarmScheduled;

    /** Set when a reminder was added or changed, so the medication list reloads. */
    public static boolean dataChanged;

    /** How many reminder alarms have arrived. */
    public static int receiveCount;

    public enum FontType {
        FONT_REGULAR
    }

    private static final String DAY = "yyyy-MM-dd";
    private static final String DAY_TIME = "yyyy-MM-dd HH:mm:ss";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isSimAvailable(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A new code of the given number of digits. */
    public static String generateRandomCode(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    public static Typeface getTypeface(Context context, FontType type) {
        return Typeface.SANS_SERIF;
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager input = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        input.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** A screen opens without the keyboard, and any keyboard it shows is hidden. */
    public static void hideKeyboard(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideKeyboard(activity, focus);
        }
    }

    /** The field takes the focus, so the user sees which one a message is about. */
    public static void focusField(Context context, View field) {
        field.requestFocus();
    }

    /** Marks the chosen entry of a list. */
    public static void setSelectedStyle(Context context, TextView text) {
        text.setTypeface(text.getTypeface(), Typeface.BOLD);
    }

    /** True when the text is not an e-mail address. */
    public static boolean isInvalidEmail(String email) {
        return !Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void showMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void logMessage(String tag, String label, String value) {
        Log.d(tag.trim(), label + value);
    }

    /** The file behind a picked Uri; content that has no file is copied into the cache first. */
    public static String getRealPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // not a media store Uri: copied below
        }
        String name = uri.getLastPathSegment() == null ? "picked" : new File(uri.getLastPathSegment()).getName();
        File copy = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copy.getAbsolutePath();
    }

    /** The folder that a download of the named file goes to; an older copy of it is removed. */
    public static String getFilePath(Context context, String fileName) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        new File(folder, fileName).delete();
        return folder.getAbsolutePath();
    }

    /** The part at a 1-based position of text split at a delimiter; "" when there is none. */
    public static String getField(String text, String delimiter, int position) {
        String[] parts = text.split(java.util.regex.Pattern.quote(delimiter), -1);
        return position >= 1 && position <= parts.length ? parts[position - 1] : "";
    }

    /** A video-site link in its short form, https://youtu.be/ID, so that part 4 is the id. */
    public static String normalize(String url) {
        String id = url;
        if (url.contains("v=")) {
            id = url.substring(url.indexOf("v=") + 2);
        } else if (url.contains("/")) {
            id = url.substring(url.lastIndexOf('/') + 1);
        }
        int end = id.indexOf('&') >= 0 ? id.indexOf('&') : id.indexOf('?');
        if (end >= 0) {
            id = id.substring(0, end);
        }
        return "https://youtu.be/" + id;
    }

    /** The video id of a link, or the text itself when it is already an id. */
    public static String getVideoId(String code) {
        return getField(normalize(code), "/", 4);
    }

    /** A "yyyy-MM-dd HH:mm:ss" slot time as the booking popups show it. */
    public static String formatSlotTime(String dateTime) {
        try {
            return new SimpleDateFormat("MMM dd,yyyy hh:mm a").format(new SimpleDateFormat(DAY_TIME).parse(dateTime));
        } catch (ParseException e) {
            return "";
        }
    }

    public static boolean isFutureDateTime(String dateTime) throws ParseException {
        return new SimpleDateFormat(DAY_TIME).parse(dateTime).after(new Date());
    }

    /** An "HH:mm:ss" time as the lists show it, e.g. "9:30 AM". */
    public static String formatTime(String time) {
        try {
            return new SimpleDateFormat("h:mm a").format(new SimpleDateFormat("HH:mm:ss").parse(time));
        } catch (ParseException e) {
            return "";
        }
    }

    /** "Future" when the day that a text starts with is today or later, else "Past". */
    public static String checkDateStatus(String date) {
        try {
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            Date day = new SimpleDateFormat(DAY).parse(date);
            return day.before(today.getTime()) ? "Past" : "Future";
        } catch (ParseException | NullPointerException e) {
            return "Past";
        }
    }

    public static String formatMillis(long millis) {
        return new SimpleDateFormat(DAY_TIME).format(new Date(millis));
    }

    public static String checkNull(String value) {
        return value == null ? "" : value;
    }

    /** Doctor values are stored through this; a screen shows a stored "**" as "NA". */
    public static String safeString(String value) {
        return value == null || value.trim().isEmpty() ? "**" : value;
    }

	/**
	 * Returns every calendar day from start to end, both ends included, each at the midnight
	 * produced by parsing "yyyy-MM-dd". A start on the 28th and an end on the 30th of one month
	 * give three dates. If the end is before the start, the list is empty.
	 */
	public static List<Date> getDatesBetween(String ChoosenStartDate, String ChoosenEndDate)
	{

		List<Date> datesInRange = new ArrayList<Date>();

		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");


		Date startDate = null,endDate = null;



		try 
		{ 
			startDate = formatter.parse(ChoosenStartDate);
			endDate = formatter.parse(ChoosenEndDate);

		} 
		catch (Exception e1) 
		{
			e1.printStackTrace();
		}

		java.util.Calendar startCalendar = java.util.Calendar.getInstance();
		startCalendar.setTime(startDate);
		java.util.Calendar endCalendar = java.util.Calendar.getInstance();
		endCalendar.setTime(endDate);

		// Both timestamps come from parsing a bare date, so both sit at midnight and the end day
		// itself passes this test.
		while (startCalendar.after(endCalendar)==false) 
		{
			datesInRange.add(startCalendar.getTime());
			startCalendar.add(java.util.Calendar.DATE, 1);
		}

		return datesInRange;
	}
}
