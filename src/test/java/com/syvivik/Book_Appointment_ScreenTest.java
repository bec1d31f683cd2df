/*
 * Checks Book_Appointment_Screen's doctor list, its speciality filter, its name search, and how it
 * handles a failed load. setUp copies the server's specialities into the local database for the
 * filter list to show. The rows are read through Find_Doc_ScreenTest.rows, a helper shared with
 * another test class. The second test makes the screen's getDoctors request fail, then uses an
 * empty session token, and in both cases expects no dialog to be left open.
 */
package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.database.Prefs;

import standin.ApiServer;
import start.Launch;

@RunWith(RobolectricTestRunner.class)
public class Book_Appointment_ScreenTest {

    @Before
    public void setUp() throws Exception {
        ApiServer server = Launch.behindLicenceOnAFreshServer();
        ((MyApplication) RuntimeEnvironment.getApplication()).db.insertSpecialities(server.data().specialities);
    }

    @Test
    public void theDoctorsAreListedFilteredAndANameSuggestionOpensTheDoctor() {
        Book_Appointment_Screen screen = Launch.start(Book_Appointment_Screen.class).get();
        // Each row reads "speciality: name", and Dr. Meena Kulkarni appears twice, once under each
        // of her two specialities.
        assertEquals(List.of("Cardiology: Dr. Meena Kulkarni", "Neurology: Dr. Arjun Shah",
                "Neurology: Dr. Meena Kulkarni", "Paediatrics: Dr. Leela Nair"), Find_Doc_ScreenTest.rows(screen));

        Launch.tap(screen.findViewById(R.id.LinearLayout_Filter));
        ListView filters = screen.findViewById(R.id.ListView_FilterList);
        // Filter row 2 is Paediatrics; applying it leaves that speciality's one doctor.
        Launch.tap(filters.getAdapter().getView(2, null, filters).findViewById(R.id.LinearLayout_MainLay));
        Launch.tap(screen.findViewById(R.id.LinearLayout_ApplyLay));
        assertEquals(List.of("Paediatrics: Dr. Leela Nair"), Find_Doc_ScreenTest.rows(screen));

        AutoCompleteTextView search = screen.findViewById(R.id.AutoCompleteTextView_Search);
        search.setText("Shah");
        assertEquals(1, search.getAdapter().getCount());
        // The suggestion view is built directly from the adapter and handed to the item click
        // listener; the listener starts Doc_detail_Screen with Dr. Arjun Shah's id, 102, in the ID
        // extra.
        View suggestion = ((ListAdapter) search.getAdapter()).getView(0, null, null);
        search.getOnItemClickListener().onItemClick(null, suggestion, 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Doc_detail_Screen.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("ID"));

        // Here the filter is also run directly and Launch.settle is called before counting, so the
        // count reflects the finished "L" filter, which leaves one suggestion, Dr. Leela Nair.
        search.setText("L");
        ((Filterable) search.getAdapter()).getFilter().filter("L");
        Launch.settle();
        assertEquals(1, search.getAdapter().getCount());
        assertEquals("Dr. Leela Nair", ((TextView) ((ListAdapter) search.getAdapter()).getView(0, null, null)
                .findViewById(R.id.Textview_Suggestion)).getText().toString());
    }

    @Test
    public void aServerErrorOrAnExpiredSessionClosesTheLoadingDialog() throws Exception {
        // Failing getDoctors with a 500 must still close the loading dialog.
        ApiServer.start().failing.put("getDoctors", 500);
        Launch.start(Book_Appointment_Screen.class);
        assertNull(Launch.dialog());
        ApiServer.start().failing.clear();
        // With failures cleared, an empty saved session token stands for an expired session, and
        // that path must close the dialog too.
        Prefs.saveSessionToken(RuntimeEnvironment.getApplication(), "");
        Launch.start(Book_Appointment_Screen.class);
        assertNull(Launch.dialog());
    }
}
