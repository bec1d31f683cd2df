/*
 * Robolectric tests for the find-doctor screen, run with patient 1001 signed in and the
 * specialities copied into the local database. Each screen is started with a Title and a
 * SpecialityID extra, and start asserts that the title is shown. rows flattens the sticky-header
 * list into sorted "speciality: doctor" strings, so the assertions ignore list order. The tests
 * cover headers, opening a doctor's detail, search, the speciality filter drawer, limiting the
 * list through the extra, and a failed doctor request.
 */
package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import doctor.DoctorItem;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.ApiServer;
import start.Launch;

@RunWith(RobolectricTestRunner.class)
public class Find_Doc_ScreenTest {

    @Before
    public void setUp() throws Exception {
        ApiServer server = Launch.behindLicenceOnAFreshServer();
        Launch.signIn("1001");
        ((MyApplication) RuntimeEnvironment.getApplication()).db.insertSpecialities(server.data().specialities);
    }

    @Test
    public void theDoctorsAreListedUnderTheirSpecialitiesAndASearchKeepsItsResult() {
        Find_Doc_Screen screen = start("");
        // Three rows for two doctors: the same doctor is listed under each of the specialities she
        // appears in.
        assertEquals(List.of("Cardiology: Dr. Meena Kulkarni", "Neurology: Dr. Arjun Shah",
                "Neurology: Dr. Meena Kulkarni"), rows(screen));
        StickyListHeadersAdapter adapter = list(screen).getAdapter();
        // A null convert view makes the adapter build a fresh header for position 0.
        TextView header = adapter.getHeaderView(0, null, list(screen)).findViewById(R.id.textItem);
        assertEquals("Cardiology", header.getText().toString());
        // Tapping row 0 starts Doc_detail_Screen with that doctor's id, 101, as the ID extra.
        Launch.tap(adapter.getView(0, null, list(screen)).findViewById(R.id.LinearLayout_MainLay));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Doc_detail_Screen.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("ID"));

        Launch.tap(screen.findViewById(R.id.LinearLayout_Search));
        // The search view's first child is used as its text field. IME_ACTION_SEARCH runs the
        // query, and Launch.settle is called before the rows are read.
        EditText query = (EditText) ((ViewGroup) screen.findViewById(R.id.search_view)).getChildAt(0);
        query.setText("Shah");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Launch.settle();
        assertEquals(List.of("Neurology: Dr. Arjun Shah"), rows(screen));
    }

    @Test
    public void theDrawerFiltersBySpecialityAndClearsAndTheCallerCanLimitTheList() {
        Find_Doc_Screen screen = start("");
        Launch.tap(screen.findViewById(R.id.LinearLayout_Filter));
        ListView filters = screen.findViewById(R.id.ListView_FilterList);
        // Selecting filter 0 and applying leaves only the cardiology row; Clear brings back all
        // three.
        Launch.tap(filters.getAdapter().getView(0, null, filters).findViewById(R.id.LinearLayout_MainLay));
        Launch.tap(screen.findViewById(R.id.LinearLayout_ApplyLay));
        assertEquals(List.of("Cardiology: Dr. Meena Kulkarni"), rows(screen));
        Launch.tap(screen.findViewById(R.id.LinearLayout_ClearLay));
        assertEquals(3, rows(screen).size());

        // With SpecialityID "20", only the two neurology rows show and the drawer offers a single
        // speciality. A null extra shows all three rows, like the empty string.
        screen = start("20");
        assertEquals(List.of("Neurology: Dr. Arjun Shah", "Neurology: Dr. Meena Kulkarni"), rows(screen));
        Launch.tap(screen.findViewById(R.id.LinearLayout_Filter));
        assertEquals(1, ((ListView) screen.findViewById(R.id.ListView_FilterList)).getAdapter().getCount());
        assertEquals(3, rows(start(null)).size());
    }

    @Test
    public void aServerErrorOnTheDoctorsClosesTheLoadingDialog() throws Exception {
        // getDoctors is set to fail before the screen opens, and the loading dialog must still be
        // closed afterwards.
        ApiServer.start().failing.put("getDoctors", 500);
        start("");
        assertNull(Launch.dialog());
    }

    private static Find_Doc_Screen start(String specialities) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Find_Doc_Screen.class)
                .putExtra("Title", "Find Doctor").putExtra("SpecialityID", specialities);
        Find_Doc_Screen screen = Launch.start(Find_Doc_Screen.class, intent).get();
        assertEquals("Find Doctor", ((TextView) screen.findViewById(R.id.MyTextView_Regular_HospitalName)).getText().toString());
        return screen;
    }

    private static StickyListHeadersListView list(Find_Doc_Screen screen) {
        return screen.findViewById(R.id.StickyListHeadersListView);
    }

    /** "speciality: doctor" for each row shown, sorted. */
    static List<String> rows(android.app.Activity screen) {
        StickyListHeadersListView list = screen.findViewById(R.id.StickyListHeadersListView);
        List<String> rows = new ArrayList<>();
        // Checking isShown in the loop condition makes a hidden list count as empty even when its
        // adapter still holds items.
        for (int i = 0; list.isShown() && i < list.getAdapter().getCount(); i++) {
            DoctorItem doctor = (DoctorItem) list.getAdapter().getItem(i);
            rows.add(doctor.getSpecialityId1() + ": " + doctor.getDoctorName());
        }
        Collections.sort(rows);
        return rows;
    }
}
