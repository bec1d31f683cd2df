/*
 * setUp loads all of the server's organisations into the database and saves id 2 as the chosen
 * one. Each test then starts a screen and reads what it shows or starts.
 */
package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvivik.About_us.About_Us;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.Prefs;
import standin.ApiServer;
import start.Launch;

/** The chosen organisation's contact details, map and call, and its about-us page. */
@RunWith(RobolectricTestRunner.class)
public class Contact_USTest {

    private ApiServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = Launch.behindLicenceOnAFreshServer();
        app = RuntimeEnvironment.getApplication();
        ((MyApplication) app).db.insertOrganizations(server.data().orgs);
        Prefs.saveOrgId(app, "2");
    }

    @Test
    public void theOrganisationIsShownWithItsMarkerAndItsNumberIsCalled() {
        // Both location permissions and CALL_PHONE are granted so the screen can show the map and
        // place the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        Contact_US screen = Launch.start(Contact_US.class).get();

        // Organisation 2 is Lakeside Clinic, and its two address parts are joined by a comma with
        // no space.
        assertEquals("Lakeside Clinic", text(screen, R.id.MyTextView_Regular_Title));
        assertEquals("3 Lake View,Panaji", text(screen, R.id.MyTextView_Regular_Address));
        // In this test setup the fragment at R.id.map renders as a TextView, and its text must
        // name the marker title and zoom 14.
        String map = ((TextView) screen.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
        assertTrue(map, map.contains("Lakeside Clinic") && map.contains("zoom 14"));
        Launch.tap(screen.findViewById(R.id.LinearLayout_Call));
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes out as ACTION_CALL straight to the clinic's number, with no dialler step.
        assertEquals("tel:08325550200", call.getDataString());
    }

    @Test
    public void anOrganisationNoLongerStoredLeavesTheScreenWithoutDetails() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        // Id 9 matches no stored organisation, yet the screen must still start, showing an empty
        // address.
        Prefs.saveOrgId(app, "9");
        Contact_US screen = Launch.start(Contact_US.class).get();
        assertEquals("", text(screen, R.id.MyTextView_Regular_Address));
    }

    @Test
    public void aboutUsShowsTheChosenOrganisationsPage() throws Exception {
        // With organisation 2 chosen, the page loaded is files/about-lake.html under the server's
        // base URL.
        About_Us screen = Launch.start(About_Us.class).get();
        assertEquals(ApiServer.start().url() + "files/about-lake.html",
                shadowOf((WebView) screen.findViewById(R.id.WebView_Page)).getLastLoadedUrl());
        Launch.tap(screen.findViewById(R.id.LinearLayout_Back));
        assertTrue(screen.isFinishing());
    }

    /**
     * Reads a TextView's text as a String for the assertions.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
