package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import app.database.Prefs;
import app.network.ApiClient;
import session.SessionTokenRequest;
import standin.ApiServer;

/** Starts a screen as the device would, against the stand-in API server, and waits for it. */
public final class Launch {

    private Launch() {
    }

    /** The device this runs on has an id, as every device does. */
    public static void device() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /**
     * Behind the licence check: a session token from the stand-in's session-token process, put
     * into Prefs as the start-up would, had the licence been valid.
     */
    public static String behindLicence() throws Exception {
        SessionTokenRequest request = new SessionTokenRequest();
        request.setDeviceId(Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID));
        String token = ApiClient.getService().postSessionToken(request, "sgIntSessionToken", "PRACTO")
                .execute().body().getToken();
        Prefs.saveSessionToken(RuntimeEnvironment.getApplication(), token);
        return token;
    }

    /** A fresh stand-in server and this device behind the licence check, as each test begins. */
    public static ApiServer behindLicenceOnAFreshServer() throws Exception {
        ApiServer server = ApiServer.start();
        server.reset();
        device();
        behindLicence();
        return server;
    }

    /** A patient signed in, as the sign-in leaves it. */
    public static void signIn(String patientId) {
        Context app = RuntimeEnvironment.getApplication();
        Prefs.setPatientId(app, patientId);
        Prefs.saveUserId(app, patientId);
    }

    /** Creates, starts and resumes the activity, then waits until its requests have settled. */
    public static <T extends Activity> ActivityController<T> start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        settle();
        return controller;
    }

    /** Runs the main looper until nothing has arrived on it for a while. */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 20_000;
        while (System.currentTimeMillis() < deadline) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                if (System.currentTimeMillis() - quietSince > 700) {
                    return;
                }
                sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Taps a view and waits for what it started. */
    public static void tap(View view) {
        view.performClick();
        settle();
    }

    /**
     * The user picks an image and the crop screen crops it, as the picker and the crop screen
     * answer the screen's requests; the image is the stand-in server's city.png.
     */
    public static File pickAndCrop(Activity screen) throws Exception {
        File picked = new File(screen.getCacheDir(), "picked.png");
        try (InputStream in = ApiServer.class.getResourceAsStream("files/city.png")) {
            Files.copy(in, picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picked.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        settle();
        return picked;
    }

    /** The class of the activity that the screen started last, or null. */
    public static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The dialog on top, if one is showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts a user sees in a window, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
