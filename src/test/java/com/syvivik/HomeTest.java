package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseHelper;
import app.database.Prefs;
import emergency.EmergencyContact;
import standin.ApiServer;
import start.Launch;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private ApiServer server;
    private Context app;
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        server = Launch.behindLicenceOnAFreshServer();
        app = RuntimeEnvironment.getApplication();
        db = ((MyApplication) app).db;
        db.insertOrganizations(server.data().orgs);
        db.insertBanners(server.data().banners.subList(0, 2));
        Prefs.saveOrgId(app, "2");
        Prefs.saveOrgName(app, "Lakeside Clinic");
        // Rate-us status 1 keeps back presses from asking for a rating, except in the test that
        // resets it to 0.
        Prefs.setRateUsStatus(app, 1);
    }

    @Test
    public void homeShowsTheChosenHospitalAndStoresTheMedicationListsAndTheDeviceToken() {
        Launch.signIn("1001");
        // The device token is saved before start, and the test then expects the server to hold it
        // for patient 1001.
        Prefs.saveDeviceToken(app, "push-1001");

        Home_Screen home = Launch.start(Home_Screen.class).get();

        assertEquals("Lakeside Clinic", ((TextView) home.findViewById(R.id.MyTextView_Regular_HospitalName)).getText().toString());
        // Starting the screen fills org_medication with three rows and org_user_medication with
        // the patient's own list.
        assertEquals(3, db.queryMedications("select * from org_medication").size());
        assertEquals("Vitamin D drops", db.queryUserMedications("select * from org_user_medication").get(0).getName());
        assertEquals("push-1001", server.data().deviceTokens.get("1001"));
    }

    @Test
    public void patientOnlyItemsAskForALoginUntilAPatientIsSignedIn() {
        Home_Screen home = Launch.start(Home_Screen.class).get();
        // With no patient signed in, this item only shows an alert asking for a login.
        Launch.tap(menuItem(home, "Consultation Records"));
        assertEquals("Please login to use this feature.", message(ShadowAlertDialog.getLatestAlertDialog()));

        Launch.signIn("1001");
        home = Launch.start(Home_Screen.class).get();
        Launch.tap(menuItem(home, "Consultation Records"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(My_Prescription_Screen.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("ID"));
    }

    @Test
    public void logoutClearsThePatientAndGoesToTheLogin() {
        Launch.signIn("1001");
        Home_Screen home = Launch.start(Home_Screen.class).get();
        Launch.tap(menuItem(home, "Logout"));
        // The negative button confirms logout, which leaves the stored patient id as an empty
        // string.
        Launch.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));

        assertEquals("", Prefs.getPatientId(app));
        assertEquals(Login_Screen.class.getName(), Launch.started(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void backAsksForARatingUntilNeverIsChosen() {
        Prefs.setRateUsStatus(app, 0);
        Home_Screen home = Launch.start(Home_Screen.class).get();

        home.onBackPressed();
        // Choosing Never stores status 1, so later back presses skip the prompt, and the screen
        // finishes.
        Launch.tap(Launch.dialog().findViewById(R.id.MyTextView_Bold_Never));

        assertEquals(1, Prefs.getRateUsStatus(app));
        assertTrue(home.isFinishing());
    }

    @Test
    public void theEmergencyTileDialsTheOnlyContactAndListsSeveral() {
        // Call permission is granted and the SIM is made ready so the tile can start a direct
        // ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        // With one stored contact, the tap dials that number straight away.
        List<EmergencyContact> contacts = new ArrayList<>(server.data().contacts.subList(0, 1));
        db.insertEmergencyContacts(contacts);
        Home_Screen home = Launch.start(Home_Screen.class).get();
        Launch.tap(home.findViewById(R.id.LinearLayout_Call_Emergency));
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0205550108", call.getDataString());

        // Once all contacts are stored, the same tap opens Contact_No_Screen instead of dialing.
        db.insertEmergencyContacts(server.data().contacts);
        Launch.tap(home.findViewById(R.id.LinearLayout_Call_Emergency));
        assertEquals(Contact_No_Screen.class.getName(), Launch.started(home));
    }

    @Test
    public void theNewsTileOpensTheBlogInTheWebViewScreenWhichBackCloses() {
        Home_Screen home = Launch.start(Home_Screen.class).get();
        Launch.tap(home.findViewById(R.id.LinearLayout_News));
        // The intent that Home_Screen started is used to launch the WebView_Screen under test.
        WebView_Screen page = Launch.start(WebView_Screen.class, shadowOf(home).getNextStartedActivity()).get();

        assertEquals("BLOG", ((TextView) page.findViewById(R.id.MyTextView_Regular_Title)).getText().toString());
        assertEquals("https://blog.clinic.example/",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.WebView_Page)).getLastLoadedUrl());
        Launch.tap(page.findViewById(R.id.LinearLayout_Back));
        assertTrue(page.isFinishing());
    }

    private static menu.MenuItem menuItem(Home_Screen home, String title) {
        for (menu.MenuItem item : items(home.getWindow().getDecorView())) {
            // An item is matched by the text of its child at index 1; a missing title fails the
            // test.
            if (((TextView) item.getChildAt(1)).getText().toString().equals(title)) {
                return item;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static List<menu.MenuItem> items(android.view.View view) {
        List<menu.MenuItem> found = new ArrayList<>();
        // A depth-first walk that collects each menu.MenuItem without searching inside it.
        if (view instanceof menu.MenuItem) {
            found.add((menu.MenuItem) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.addAll(items(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
