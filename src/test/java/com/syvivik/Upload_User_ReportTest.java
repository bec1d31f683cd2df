/*
 * Tests Upload_User_Report from the medical records screen through to saving on the ApiServer. It
 * covers the validation messages, a category chosen from its dialog, the date and time pickers,
 * picking a file or a gallery image through the upload menu, and viewing and deleting the picked
 * document. menuItem opens the menu fragment and finds an entry by its text. pick taps that entry
 * and answers the picker it started with a file that copy takes from the server's resources. After
 * the save, the upload's result is handed back to the records screen, which must then list the new
 * report.
 */
package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import investigationlist.InvestigationItem;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.ApiServer;
import start.Launch;

@RunWith(RobolectricTestRunner.class)
public class Upload_User_ReportTest {

    @Test
    public void aReportUploadedFromTheMedicalRecordsIsSavedAndListedThere() throws Exception {
        ApiServer server = Launch.behindLicenceOnAFreshServer();
        // Stores 1001 as both the patient id and the user id in Prefs.
        Launch.signIn("1001");
        Investigations_Screen records = Launch.start(Investigations_Screen.class, new Intent(RuntimeEnvironment.getApplication(),
                Investigations_Screen.class).putExtra("ID", "1001").putExtra("Name", "Asha Rao")).get();
        Launch.tap(records.findViewById(R.id.LinearLayout_Upload));
        // The records screen starts the upload for a result. Keeping this Intent lets the test
        // return the upload's result to it later.
        Intent upload = shadowOf(records).getNextStartedActivityForResult().intent;
        Upload_User_Report screen = Launch.start(Upload_User_Report.class, upload).get();
        // Saving with nothing filled in stops at the first missing field, the category.
        Launch.tap(screen.findViewById(R.id.ActionProcessButton_Save));
        assertTrue(texts(screen).contains("Please select Category."));

        Launch.tap(screen.findViewById(R.id.MyTextView_Regular_SelectCategory));
        ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.ListView_CategoryList);
        // getView builds row 1 straight from the adapter, so the list needs no layout. Tapping the
        // row's name picks the second category, which is later stored as Radiology.
        Launch.tap(categories.getAdapter().getView(1, null, categories).findViewById(R.id.MyTextView_Regular_Cat_Name));
        ((EditText) screen.findViewById(R.id.EditText_Report_Title)).setText("Knee X-ray");
        ((EditText) screen.findViewById(R.id.EditText_Doctor_name)).setText("Dr. Arjun Shah");
        ((EditText) screen.findViewById(R.id.EditText_Remarks)).setText("Left knee");
        Launch.tap(screen.findViewById(R.id.MyTextView_Regular_Report_Date));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 11 is December because months are zero-based, so the date is 1 December 2026,
        // later stored as 2026-12-01.
        date.updateDate(2026, 11, 1);
        Launch.tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        Launch.tap(screen.findViewById(R.id.MyTextView_Regular_Report_Time));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // A time of 0:05 checks zero padding: the field shows 00:05 and the server later gets
        // 00:05:00.
        time.updateTime(0, 5);
        Launch.tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("00:05", ((TextView) screen.findViewById(R.id.MyTextView_Regular_Report_Time)).getText().toString());

        assertEquals("*/*", pick(screen, "File", Uri.fromFile(copy(screen, "report-701.pdf"))).getType());
        // Opening the picked document starts WebView_Screen with a Google Docs viewer URL that
        // points into the server's files/ path.
        Launch.tap(screen.findViewById(R.id.MyTextView_Regular_ClickDoc));
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebView_Screen.class.getName(), view.getComponent().getClassName());
        assertTrue(view.getStringExtra("URL"),
                view.getStringExtra("URL").startsWith("https://docs.google.com/gview?embedded=true&url=" + server.url() + "files/"));
        Launch.tap(screen.findViewById(R.id.LinearLayout_Delete));
        // Confirming the delete with the negative button clears the document, so Save then asks
        // for a report.
        Launch.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        Launch.tap(screen.findViewById(R.id.ActionProcessButton_Save));
        assertTrue(texts(screen).contains("Please select report."));
        menuItem(screen, "File").performLongClick();
        Launch.settle();
        assertEquals("*/*", shadowOf(screen).getNextStartedActivityForResult().intent.getType());

        // A Gallery pick brings the document area back into view.
        pick(screen, "Gallery", Uri.fromFile(copy(screen, "city.png")));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.LinearLayout_DocLay).getVisibility());
        // With the upload answering 500, Save must close its loading dialog and show the error
        // toast.
        server.failing.put("uploadNewMedicalReport", 500);
        Launch.tap(screen.findViewById(R.id.ActionProcessButton_Save));
        assertNull(Launch.dialog());
        assertEquals("Error Occurred while adding report. Please try again.", ShadowToast.getTextOfLatestToast());
        server.failing.clear();
        Launch.tap(screen.findViewById(R.id.ActionProcessButton_Save));

        // Index 2 is the new report, after the two the server already held for patient 1001; the
        // list count of 3 later agrees.
        InvestigationItem report = server.data().investigations.get("1001").get(2);
        // The chosen category is stored as the lab name and the title as the test name, with the
        // picked date and the time padded to seconds.
        assertEquals(List.of("Radiology", "Knee X-ray", "R", "2026-12-01", "00:05:00"), List.of(report.getLabName(),
                report.getTestName(), report.getStatusCode(), report.getDate(), report.getTime()));
        // The details URL ends with the name of a file held in server.files.
        assertTrue(server.files.containsKey(report.getDetailsUrl().substring(report.getDetailsUrl().lastIndexOf('/') + 1)));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The records screen gets the upload's result as onActivityResult would deliver it, and
        // must reload its list.
        shadowOf(records).receiveResult(upload, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Launch.settle();
        assertEquals(3, ((StickyListHeadersListView) records.findViewById(R.id.StickyListHeadersListView)).getAdapter().getCount());
    }

    @Test
    public void aServerErrorOnTheCategoriesClosesTheLoadingDialog() throws Exception {
        // A 500 on getCategory while the upload screen opens must not leave a dialog showing.
        Launch.behindLicenceOnAFreshServer().failing.put("getCategory", 500);
        Launch.signIn("1001");
        Launch.start(Upload_User_Report.class);
        assertNull(Launch.dialog());
    }

    /** Chooses a source in the upload menu and answers the picker it opens with the file. */
    private static Intent pick(Upload_User_Report screen, String source, Uri file) {
        Launch.tap(menuItem(screen, source));
        // Returns the picker request, so callers can check which type the source asks for.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A picker answers with RESULT_OK and the file as the data.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        Launch.settle();
        return picker;
    }

    /** The source's entry in the upload menu, which the upload control opens. */
    private static View menuItem(Upload_User_Report screen, String source) {
        Launch.tap(screen.findViewById(R.id.LinearLayout_Upload));
        // The menu is the DialogFragment tagged ContextMenuDialogFragment, and each child of its
        // root view is treated as one entry's TextView.
        ViewGroup menu = (ViewGroup) ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("ContextMenuDialogFragment")).getView();
        View item = null;
        // The last child whose text equals the source is taken; the result is null if none
        // matches.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(source)) {
                item = menu.getChildAt(i);
            }
        }
        return item;
    }

    private static File copy(Upload_User_Report screen, String name) throws Exception {
        File file = new File(screen.getCacheDir(), name);
        // The resource files/ plus the name is found relative to ApiServer's package and copied
        // into the cache dir, replacing any earlier copy.
        try (InputStream in = ApiServer.class.getResourceAsStream("files/" + name)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    private static List<String> texts(Upload_User_Report screen) {
        return Launch.texts(screen.getWindow().getDecorView());
    }
}
