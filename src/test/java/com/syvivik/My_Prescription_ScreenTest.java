/*
 * Tests the prescription list and the investigation list. Each list groups its rows under sticky
 * headers and opens a PDF viewer from a row whose report link is usable. Every test first runs
 * behindLicence, which gives a fresh ApiServer and a signed-in patient 1001. Rows and headers are
 * built straight from the StickyListHeadersAdapter with a null convertView, and their texts are
 * read from those views.
 */
package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.syvivik.PDF_File_Screen.PDF_File_Screen_View.PDF_File_Screen_View;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.ApiServer;
import start.Launch;

/** The prescriptions and the investigations, each under its headers, open their reports. */
@RunWith(RobolectricTestRunner.class)
public class My_Prescription_ScreenTest {

    @Test
    public void thePrescriptionsAreListedUnderTheirDatesAndOneWithAPdfOpensIt() throws Exception {
        behindLicence();
        My_Prescription_Screen screen = Launch.start(My_Prescription_Screen.class, new Intent(RuntimeEnvironment.getApplication(),
                My_Prescription_Screen.class).putExtra("ID", "1001").putExtra("Name", "Asha Rao")).get();
        StickyListHeadersListView list = screen.findViewById(R.id.StickyListHeadersListView);
        StickyListHeadersAdapter adapter = list.getAdapter();
        // Two prescriptions, with the first one's header showing its date in "MMM dd,yyyy" form,
        // e.g. "Nov 02,2026".
        assertEquals(2, adapter.getCount());
        assertEquals("Nov 02,2026", text(adapter.getHeaderView(0, null, list), R.id.MyTextView_Regular_Date));
        assertEquals("High cholesterol", text(adapter.getView(0, null, list), R.id.MyTextView_Regular_Diagnosis));

        Launch.tap(adapter.getView(0, null, list).findViewById(R.id.LinearLayout_Details));
        Intent pdf = shadowOf(screen).getNextStartedActivity();
        assertEquals(PDF_File_Screen_View.class.getName(), pdf.getComponent().getClassName());
        // The PDF address is the server's base URL followed by "files/prescription-801.pdf",
        // passed under the "PDF_URl" extra.
        assertEquals(ApiServer.start().url() + "files/prescription-801.pdf", pdf.getStringExtra("PDF_URl"));
        Launch.tap(adapter.getView(1, null, list).findViewById(R.id.LinearLayout_Details));
        // The second prescription has no PDF, so a toast is shown and nothing opens.
        assertEquals("No details found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInvestigationsAreListedUnderTheirLabsAndOnlyAValidUrlOpens() throws Exception {
        behindLicence();
        Investigations_Screen screen = Launch.start(Investigations_Screen.class, new Intent(RuntimeEnvironment.getApplication(),
                Investigations_Screen.class).putExtra("ID", "1001").putExtra("Name", "Asha Rao")).get();
        StickyListHeadersListView list = screen.findViewById(R.id.StickyListHeadersListView);
        StickyListHeadersAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        // Each investigation is grouped under its lab, and the second one's header reads "City
        // Imaging".
        assertEquals("City Imaging", text(adapter.getHeaderView(1, null, list), R.id.MyTextView_Regular_Header));
        // INVISIBLE, not GONE, hides the specimen number while keeping its space in the row.
        assertEquals(View.INVISIBLE, adapter.getView(1, null, list).findViewById(R.id.MyTextView_Regular_SpecificationNo).getVisibility());

        Launch.tap(adapter.getView(0, null, list).findViewById(R.id.LinearLayout_Details));
        assertEquals(PDF_File_Screen_View.class.getName(), Launch.started(screen));
        Launch.tap(adapter.getView(1, null, list).findViewById(R.id.LinearLayout_Details));
        // A report link that is not a valid URL gives a toast instead of opening the viewer.
        assertEquals("Invalid details URL.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerErrorOnEitherListClosesTheLoadingDialog() throws Exception {
        behindLicence();
        ApiServer.start().failing.put("getPatientPrescriptions", 500);
        ApiServer.start().failing.put("getPatientInvestigations", 500);
        // The same intent is reused, and setClass retargets it to the investigation screen with
        // the "ID" extra kept.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), My_Prescription_Screen.class).putExtra("ID", "1001");
        Launch.start(My_Prescription_Screen.class, intent);
        assertNull(Launch.dialog());
        Launch.start(Investigations_Screen.class, intent.setClass(RuntimeEnvironment.getApplication(), Investigations_Screen.class));
        assertNull(Launch.dialog());
    }

    /**
     * Called at the start of each test, so every test gets its own server and sign-in.
     */
    private static void behindLicence() throws Exception {
        Launch.behindLicenceOnAFreshServer();
        Launch.signIn("1001");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
