/*
 * Tests Medications_Screen, which lists patient 1001's medication reminders from the server after
 * setUp stores the server's medications in the local database. Tests tap the enable, disable, edit
 * and add buttons and check both the server's reminder list and the row status text. Reloading
 * after an edit depends on the shared CommonUtils.dataChanged flag being set before the screen
 * resumes. Rows are built fresh through the adapter on each read, except in the last test, which
 * passes one row in for reuse.
 */
package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import Common.CommonUtils;
import reminder.MedicationReminder;
import standin.ApiServer;
import start.Launch;

@RunWith(RobolectricTestRunner.class)
public class Medications_ScreenTest {

    /**
     * The server's data is read by the tests to check reminder changes made through the screen.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.behindLicenceOnAFreshServer();
        Launch.signIn("1001");
        ((MyApplication) RuntimeEnvironment.getApplication()).db.insertMedications(server.data().medications);
    }

    @Test
    public void remindersAreDisabledAndEnabledAgainAndTheListFollows() {
        Medications_Screen screen = start().get();
        // An active reminder shows "Current Medication" and an inactive one shows "Discontinued",
        // both in the time field.
        assertEquals("Current Medication", status(screen, 0));
        assertEquals("Discontinued", status(screen, 1));

        Launch.tap(button(screen, 0, R.id.MaterialRippleLayout_Disable));
        // Disabling row 0 sets the first server reminder's active status to "N", and the row then
        // reads "Discontinued".
        assertEquals("N", server.data().reminders.get("1001").get(0).getActiveStatus());
        assertEquals("Discontinued", status(screen, 0));
        Launch.tap(button(screen, 1, R.id.MaterialRippleLayout_Enable));
        assertEquals("Y", server.data().reminders.get("1001").get(1).getActiveStatus());
        assertEquals("Current Medication", status(screen, 1));
    }

    @Test
    public void editAndAddOpenTheReminderFormAndAChangedReminderReloadsTheList() {
        ActivityController<Medications_Screen> controller = start();
        Medications_Screen screen = controller.get();
        Launch.tap(button(screen, 0, R.id.MaterialRippleLayout_Edit));
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals("Edit", edit.getStringExtra("Flag"));
        // The edit form gets the whole reminder as a serializable extra, here row id "901", along
        // with the "Edit" flag.
        assertEquals("901", ((MedicationReminder) edit.getSerializableExtra("Medication_Class")).getRowId());
        Launch.tap(screen.findViewById(R.id.LinearLayout_Add));
        assertEquals("Add", shadowOf(screen).getNextStartedActivity().getStringExtra("Flag"));

        server.data().reminders.get("1001").remove(1);
        // The flag is set before the pause and resume, so onResume sees it and reloads. It is
        // cleared afterwards, which the last assert checks.
        CommonUtils.dataChanged = true;
        controller.pause().resume();
        // Lets the reload's request and its callbacks finish before the count is read.
        Launch.settle();
        assertEquals(1, ((ListView) screen.findViewById(R.id.ListView_Medications)).getAdapter().getCount());
        assertTrue(!CommonUtils.dataChanged);
    }

    @Test
    public void aDeletedReminderKeepsNoStatusOfTheRowItReuses() {
        // The deleted flag is set through the reminder's JSON form, under the "deleted_status"
        // field name, and parsed back into a MedicationReminder.
        JsonObject deleted = new Gson().toJsonTree(server.data().reminders.get("1001").get(1)).getAsJsonObject();
        deleted.addProperty("deleted_status", "Y");
        server.data().reminders.get("1001").set(1, new Gson().fromJson(deleted, MedicationReminder.class));
        Medications_Screen screen = start().get();
        ListView list = screen.findViewById(R.id.ListView_Medications);
        // Row 0's view, which shows "Current Medication", is passed in as the convertView for the
        // deleted row. Its status must come out empty, not left over from row 0.
        View reused = list.getAdapter().getView(1, row(screen, 0), list);
        assertEquals("", ((TextView) reused.findViewById(R.id.MyTextView_Bold_Time)).getText().toString());
    }

    private static ActivityController<Medications_Screen> start() {
        return Launch.start(Medications_Screen.class,
                new Intent(RuntimeEnvironment.getApplication(), Medications_Screen.class).putExtra("ID", "1001"));
    }

    private static View row(Medications_Screen screen, int position) {
        ListView list = screen.findViewById(R.id.ListView_Medications);
        // A null convertView builds a new row each time, so every read reflects the adapter's
        // current data.
        return list.getAdapter().getView(position, null, list);
    }

    /** The button inside a row's ripple layout, which holds the row's click listener. */
    private static View button(Medications_Screen screen, int position, int ripple) {
        return ((android.view.ViewGroup) row(screen, position).findViewById(ripple)).getChildAt(0);
    }

    /**
     * The status is shown in the field called MyTextView_Bold_Time.
     */
    private static String status(Medications_Screen screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.MyTextView_Bold_Time)).getText().toString();
    }
}
