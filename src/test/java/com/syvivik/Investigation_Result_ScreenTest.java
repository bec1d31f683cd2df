/*
 * Tests the investigation result screen and the prescription details screen, each opened by an
 * intent built in the test. setUp gets a fresh ApiServer through Launch and copies its first
 * patient into the application's database, which is where the screens' titles get the patient's
 * name. The private start helper fixes every extra but the investigation id and type, so each test
 * picks only the result set and the layout. Two helpers read a row's background colour and a
 * view's text.
 */
package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.ApiServer;
import start.Launch;

/** One investigation's results, and one prescription's details, each from the intent that opens it. */
@RunWith(RobolectricTestRunner.class)
public class Investigation_Result_ScreenTest {

    /**
     * The running application, cast to MyApplication when its database is needed.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Every test runs against a new server, so failures put in its failing map by one test do
        // not carry into the next.
        ApiServer server = Launch.behindLicenceOnAFreshServer();
        // Only the first patient is stored, so the "Asha Rao" titles below depend on the order of
        // the server's patient list.
        app = RuntimeEnvironment.getApplication();
        ((MyApplication) app).db.insertPatientMaster(server.data().patients.subList(0, 1));
    }

    @Test
    public void aLaboratoryInvestigationShowsItsResultsMarkedNormalOrNot() {
        // Type "L" lays results out as component rows in LinearLayout_MainLay; type "R" uses
        // LinearLayout_HeaderLay, as the next test shows.
        Investigation_Result_Screen screen = start("701", "L");
        LinearLayout rows = screen.findViewById(R.id.LinearLayout_MainLay);
        assertEquals("Medical Records of (Asha Rao)", text(screen, R.id.MyTextView_Regular_DocNameTitle));
        // The intent's "12:15:00" is shown in 12-hour form, "12:15 PM".
        assertEquals("12:15 PM", text(screen, R.id.MyTextView_Regular_Time));
        assertEquals(2, rows.getChildCount());
        assertEquals("Haemoglobin", text(rows.getChildAt(0), R.id.MyTextView_Bold_Component));
        // The first result is expected in range and gets the green background, while the second is
        // out of range and gets the red one.
        assertEquals(app.getColor(R.color.press_green_color), colour(rows.getChildAt(0)));
        assertEquals(app.getColor(R.color.CancelRedColor), colour(rows.getChildAt(1)));
        // The helper sends an empty "inv_remarks", so the remarks block stays hidden.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.LinearLayout_RemarksLay).getVisibility());
    }

    @Test
    public void anotherInvestigationShowsItsNotesWhoseTapsCallOrOpenTheDocument() throws Exception {
        // The permission and a ready SIM are set before the screen starts, so tapping the phone
        // number leads to a started call intent instead of stopping there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        Investigation_Result_Screen screen = start("702", "R");
        ViewGroup rows = screen.findViewById(R.id.LinearLayout_HeaderLay);
        assertEquals(3, rows.getChildCount());
        assertEquals("No abnormality seen.", text(rows.getChildAt(0), R.id.MyTextView_Regular_Value));

        // The second note holds a phone number, and a tap on it starts an activity whose data is a
        // tel: URI built from that number.
        Launch.tap(rows.getChildAt(1).findViewById(R.id.MyTextView_Regular_Value));
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals("tel:0205550140", call.getDataString());
        // The third note is a document link, and WebView_Screen gets it under the "URL" extra
        // wrapped in the Google Docs viewer address, e.g. viewer prefix + server URL +
        // "files/report-701.pdf".
        Launch.tap(rows.getChildAt(2).findViewById(R.id.MyTextView_Regular_Value));
        Intent document = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebView_Screen.class.getName(), document.getComponent().getClassName());
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + ApiServer.start().url() + "files/report-701.pdf",
                document.getStringExtra("URL"));
    }

    @Test
    public void aPrescriptionShowsItsMedicationsInvestigationsAndNoFollowUp() {
        // Investigations are comma-separated, and each medication is "name~frequency~dose". A
        // follow-up date of "0000-00-00" is expected to show as "NA".
        Intent intent = new Intent(app, My_Prescription_Details.class).putExtra("presc_date", "2026-11-02")
                .putExtra("presc_time", "12:30:00").putExtra("doctor", "Dr. Meena Kulkarni")
                .putExtra("presc_diagnosis", "High cholesterol").putExtra("Investigations", "Lipid profile,ECG")
                .putExtra("Medications", "Atorvastatin 10 mg~Once a day~1 tablet,Aspirin~Once a day~75 mg")
                .putExtra("presc_comments", "Walk daily").putExtra("follow_up_date", "0000-00-00");
        My_Prescription_Details screen = Launch.start(My_Prescription_Details.class, intent).get();
        List<String> texts = Launch.texts(screen.getWindow().getDecorView());
        // The title's patient name comes from the stored patient, because the intent carries no
        // name; "2026-11-02" becomes "Nov 02,2026" and "12:30:00" becomes "12:30 PM".
        assertTrue(texts.containsAll(List.of("Prescription (Asha Rao)", "Nov 02,2026", "12:30 PM", "Dr. Meena Kulkarni",
                "Atorvastatin 10 mg", "1 tablet", "Aspirin", "75 mg", "Walk daily")));
        assertEquals("NA", text(screen.getWindow().getDecorView(), R.id.MyTextView_Regular_Follow_Up));
        // Each investigation becomes one square list item, in the order given, in the HTML loaded
        // into the WebView.
        assertEquals("<li type=\"square\">Lipid profile</li><li type=\"square\">ECG</li>",
                shadowOf((android.webkit.WebView) screen.findViewById(R.id.WebView_Investigation)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aServerErrorOnTheResultsClosesTheLoadingDialog() throws Exception {
        ApiServer server = ApiServer.start();
        // Both result calls fail, one for each type, so each of the two launches below goes down
        // its error path.
        server.failing.put("getPatientInvestigationDetails", 500);
        server.failing.put("getPatientInvestigationDetailsTypeR", 500);
        start("701", "L");
        // A null dialog means the loading dialog was dismissed even though the request failed.
        assertNull(Launch.dialog());
        start("702", "R");
        assertNull(Launch.dialog());
    }

    /**
     * Id and type are the only inputs that change; "City Lab", the doctor, the date and time and
     * the specimen number are the same for every launch.
     */
    private Investigation_Result_Screen start(String id, String type) {
        Intent intent = new Intent(app, Investigation_Result_Screen.class).putExtra("id", id).putExtra("category", "City Lab")
                .putExtra("inv_name", "Test").putExtra("inv_type", type).putExtra("doctor", "Dr. Meena Kulkarni")
                .putExtra("inv_date", "2026-11-02").putExtra("inv_time", "12:15:00").putExtra("inv_remarks", "")
                .putExtra("inv_spec_no", "S-7781");
        return Launch.start(Investigation_Result_Screen.class, intent).get();
    }

    private static int colour(View row) {
        // This only works while the result row's background is a plain ColorDrawable; any other
        // drawable makes the cast throw.
        return ((ColorDrawable) row.findViewById(R.id.LinearLayout_Test_Result).getBackground()).getColor();
    }

    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
