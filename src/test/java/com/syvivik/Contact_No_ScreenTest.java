/*
 * Checks that Contact_No_Screen shows the stored emergency contacts, shares them as text, and
 * dials one of them. Only the first two server contacts are saved, so the third label row must be
 * hidden. The organisation name is saved, CALL_PHONE is granted, and the SIM is set ready before
 * launch, so tapping a contact starts a call intent.
 */
package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.Prefs;
import standin.ApiServer;
import start.Launch;

@RunWith(RobolectricTestRunner.class)
public class Contact_No_ScreenTest {

    @Test
    public void theContactsAreListedSharedAndCalled() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ApiServer server = ApiServer.start();
        server.reset();
        ((MyApplication) app).db.insertEmergencyContacts(server.data().contacts.subList(0, 2));
        Prefs.saveOrgName(app, "City General Hospital");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);

        Contact_No_Screen screen = Launch.start(Contact_No_Screen.class).get();

        assertEquals("Ambulance", ((TextView) screen.findViewById(R.id.MyTextView_Regular_Label1Text)).getText().toString());
        assertEquals("Contact No: 020-5550109", ((TextView) screen.findViewById(R.id.MyTextView_Regular_Contact2)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.MaterialRippleLayout_Label3).getVisibility());
        Launch.tap(screen.findViewById(R.id.LinearLayout_Share));
        // Sharing goes through a chooser, so the real share intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Emergency ward\n020-5550109"));
        Launch.tap(screen.findViewById(R.id.LinearLayout_Label2));
        // The dialled URI drops the dash, so 020-5550109 becomes tel:0205550109.
        assertEquals("tel:0205550109", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
