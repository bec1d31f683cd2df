/*
 * Tests the organisation choice that follows the licence check, and the terms screen after it.
 * Select_Org_Screen is driven either by a tap on a list row or by calling
 * saveSessionAndFetchBanners directly. Splash_Screen's private fetchOrganizations is called by
 * reflection once splashBehindTheLicence has prepared the server and Prefs. Each path should store
 * the organisation in Prefs, fill the local tables and start Terms_Conditions_Screen. Server
 * faults are injected through server.failing (an HTTP status per process) and server.refusing.
 */
package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvivik.Terms_Conditions.Terms_Conditions_Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;

import app.database.DatabaseHelper;
import app.database.Prefs;
import standin.ApiServer;
import start.Launch;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private ApiServer server;
    private Context app;
    private DatabaseHelper db;
    /**
     * Holds the session token saved in setUp. Choosing an organisation must leave it unchanged,
     * and splashBehindTheLicence saves it again after the splash has started.
     */
    private String token;
    /**
     * Is set only by splashBehindTheLicence, so a test must call that before invoking it.
     */
    private Method organisations;

    @Before
    public void setUp() throws Exception {
        server = Launch.behindLicenceOnAFreshServer();
        app = RuntimeEnvironment.getApplication();
        db = ((MyApplication) app).db;
        token = Prefs.getToken(app);
    }

    @Test
    public void choosingAnOrganisationStoresItAndFetchesItsListsThenOpensTheTerms() {
        // Seeds the local organisation table from the server's orgs, which Select_Org_Screen
        // lists.
        db.insertOrganizations(server.data().orgs);
        Intent intent = new Intent(app, Select_Org_Screen.class).putExtra("Flag", "Splash");
        Select_Org_Screen screen = Launch.start(Select_Org_Screen.class, intent).get();
        RecyclerView orgs = screen.findViewById(R.id.RecyclerView_Org);
        // A RecyclerView creates its row views only on layout. Measuring it and laying it out at
        // 480 by 800 is needed before getChildAt(1) returns the second row.
        orgs.measure(0, 0);
        orgs.layout(0, 0, 480, 800);

        Launch.tap(orgs.getChildAt(1).findViewById(R.id.LinearLayout_MainLay));

        // Row 1 is the second organisation, with id 2.
        assertEquals("2", Prefs.getOrgId(app));
        assertEquals("Lakeside Clinic", Prefs.getOrgName(app));
        assertEquals(token, Prefs.getToken(app));
        assertEquals(3, db.queryBanners("SELECT * FROM org_banners").size());
        assertEquals(3, db.querySpecialities("SELECT * FROM org_speciality").size());
        assertEquals(Terms_Conditions_Screen.class.getName(), Launch.started(screen));
    }

    @Test
    public void theStartUpChainChoosesTheOnlyOrganisationAndFillsTheDatabase() throws Exception {
        // The splash is started first, then fetchOrganizations is invoked directly, then settle
        // waits for the chained requests.
        Splash_Screen splash = splashBehindTheLicence();
        organisations.invoke(splash);
        Launch.settle();

        // With the second organisation removed, the only one left is chosen without a tap, and its
        // emergency contacts are stored.
        assertEquals("City General Hospital", Prefs.getOrgName(app));
        assertEquals(1, db.queryOrganizations("SELECT * FROM org_master").size());
        assertEquals(2, db.queryEmergencyContacts("SELECT * FROM org_emergency_contacts").size());
        assertEquals(Terms_Conditions_Screen.class.getName(), Launch.started(splash));
    }

    @Test
    public void listsThatFailWithAServerErrorAreSkippedOnTheWayToTheTerms() throws Exception {
        // Each of these processes answers with HTTP 500, so none of the three lists can be
        // fetched.
        for (String process : List.of("getOrgBanner", "getContactNos", "getSpeciality")) {
            server.failing.put(process, 500);
        }
        db.insertOrganizations(server.data().orgs);
        Intent intent = new Intent(app, Select_Org_Screen.class).putExtra("Flag", "Splash");
        Select_Org_Screen screen = Launch.start(Select_Org_Screen.class, intent).get();
        // Called directly with organisation 2 to skip the list tap. The terms screen must still
        // start, and no error dialog may be left showing.
        screen.saveSessionAndFetchBanners("2", "Lakeside Clinic");
        Launch.settle();
        assertEquals(Terms_Conditions_Screen.class.getName(), Launch.started(screen));
        assertNull(Launch.dialog());

        // The same failures must not stop the splash's path either.
        Splash_Screen splash = splashBehindTheLicence();
        organisations.invoke(splash);
        Launch.settle();
        assertEquals(Terms_Conditions_Screen.class.getName(), Launch.started(splash));
    }

    @Test
    public void aRefusedOrganisationListEndsTheStartUpWithAMessageUnlessTheSplashIsClosing() throws Exception {
        // Putting getOrgs in server.refusing is a different failure from the 500 answers above,
        // and this one ends start-up with a message.
        server.refusing.add("getOrgs");
        Splash_Screen splash = splashBehindTheLicence();
        organisations.invoke(splash);
        Launch.settle();
        Dialog shown = Launch.dialog();
        assertEquals("Error occurred.Please try again later.",
                ((TextView) shown.findViewById(android.R.id.message)).getText().toString());

        // Once the splash is finishing, the same failure must show no new dialog, so the latest
        // dialog is still the one shown before.
        splash.finish();
        organisations.invoke(splash);
        Launch.settle();
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    private Splash_Screen splashBehindTheLicence() throws Exception {
        // Leaves a single organisation in the server data before the splash starts, so the chain
        // has only one to choose.
        server.data().orgs.remove(1);
        Prefs.setFootprintStatus(app, 1);
        Splash_Screen splash = Launch.start(Splash_Screen.class).get();
        organisations = Splash_Screen.class.getDeclaredMethod("fetchOrganizations");
        organisations.setAccessible(true);
        // Saved after the splash has settled, so fetchOrganizations runs with setUp's token
        // whatever start-up stored.
        Prefs.saveSessionToken(app, token);
        return splash;
    }

    @Test
    public void acceptingTheTermsStoresItAndOpensHomeWhileBackLeavesThemUnaccepted() {
        Terms_Conditions_Screen terms = Launch.start(Terms_Conditions_Screen.class).get();
        // Back leaves the terms unaccepted (0) and closes the screen, so a fresh screen is started
        // to try Accept.
        terms.onBackPressed();
        assertEquals(0, Prefs.getTermsAccepted(app));
        assertTrue(terms.isFinishing());

        terms = Launch.start(Terms_Conditions_Screen.class).get();
        Launch.tap(terms.findViewById(R.id.LinearLayout_Accept));

        assertEquals(1, Prefs.getTermsAccepted(app));
        assertEquals(Home_Screen.class.getName(), Launch.started(terms));
        assertTrue(terms.isFinishing());
    }
}
