/*
 * Tests the hospital's service and insurance lists, the panel detail screen and the news list and
 * detail screens, with patient 1001 signed in against a fresh ApiServer. Tapping a list item is
 * checked by reading the next started intent through opened(), which also checks the target class.
 * RecyclerView rows only exist after a measure and layout pass, so item() forces one before
 * reading a position. The last test makes each backing request fail and checks that no loading
 * dialog is left open.
 */
package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvivik.Dynamic_Detail_Screen.Dynamic_Detail_Screen;
import com.syvivik.Insurance_screen.Insurance_List_screen;
import com.syvivik.Medical_Services.Medical_Services_Screen;
import com.syvivik.New_screen.News_Details_Screen;
import com.syvivik.New_screen.News_Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.ApiServer;
import start.Launch;

/** The hospital's service and insurance panels, a panel's details, and the news. */
@RunWith(RobolectricTestRunner.class)
public class Medical_Services_ScreenTest {

    @Before
    public void setUp() throws Exception {
        Launch.behindLicenceOnAFreshServer();
        // The panels and news are read with a signed-in patient, so the session is set up before
        // any screen starts.
        Launch.signIn("1001");
    }

    @Test
    public void servicesAndInsurancePanelsOpenTheirDetails() {
        Medical_Services_Screen services = Launch.start(Medical_Services_Screen.class).get();
        View service = item(services.findViewById(R.id.RecyclerView_Services), 0);
        assertEquals("Cardiac care", ((TextView) service.findViewById(R.id.MyTextView_Regular_ServText)).getText().toString());
        Launch.tap(service.findViewById(R.id.LinearLayout_MainLay));
        // A service opens the shared detail screen with its panel id, here "S1" for the first
        // service.
        assertEquals("S1", opened(services, Dynamic_Detail_Screen.class).getStringExtra("Panel_ID"));

        Insurance_List_screen insurance = Launch.start(Insurance_List_screen.class).get();
        RecyclerView insurers = insurance.findViewById(R.id.RecyclerView_Insurance);
        // The insurance list has two entries, and a tap on the second sends "I2".
        assertEquals(2, insurers.getAdapter().getItemCount());
        Launch.tap(item(insurers, 1).findViewById(R.id.LinearLayout_MainLay));
        assertEquals("I2", opened(insurance, Dynamic_Detail_Screen.class).getStringExtra("Panel_ID"));
    }

    @Test
    public void aPanelsDetailsAreShownByTypeAndADoctorItemBooksItsSpeciality() {
        Dynamic_Detail_Screen screen = Launch.start(Dynamic_Detail_Screen.class, new Intent(RuntimeEnvironment.getApplication(),
                Dynamic_Detail_Screen.class).putExtra("Panel_ID", "S1")).get();
        LinearLayout items = screen.findViewById(R.id.LinearLayout_MainLay);
        // Panel S1 holds five items, each rendered according to its type: text, link, image, video
        // and doctor, in that order.
        assertEquals(5, items.getChildCount());
        assertEquals("Heart care around the clock.", text(items.getChildAt(0), R.id.MyTextView_Regular_TextArea));
        // The link label is padded with whitespace in the layout, so it is trimmed before the
        // comparison.
        assertEquals("Click to view", text(items.getChildAt(1), R.id.MyTextView_Regular_Link).trim());
        assertEquals(View.VISIBLE, items.getChildAt(2).findViewById(R.id.ImageView_Image).getVisibility());
        assertEquals(View.VISIBLE, items.getChildAt(3).findViewById(R.id.youtube_view).getVisibility());
        // A video item shows its player and hides the booking button, which only the doctor item
        // uses.
        assertEquals(View.GONE, items.getChildAt(3).findViewById(R.id.MaterialRippleLayout_Book).getVisibility());
        Launch.tap(items.getChildAt(4).findViewById(R.id.LinearLayout_Book_Appointment));
        // Booking from the doctor item opens the doctor search filtered by the item's speciality,
        // "10".
        assertEquals("10", opened(screen, Find_Doc_Screen.class).getStringExtra("SpecialityID"));
    }

    @Test
    public void theNewsIsListedAndAnItemOpensInFull() {
        News_Screen news = Launch.start(News_Screen.class).get();
        View first = item(news.findViewById(R.id.RecyclerView_News), 0);
        assertEquals("A new cardiac wing", ((TextView) first.findViewById(R.id.MyTextView_Bold_Heading)).getText().toString());
        // Only the time part is checked, e.g. a date followed by " 12:30 PM", so the test does not
        // depend on how the date part is formatted.
        assertTrue(text(first, R.id.MyTextView_Regular_Date).endsWith(" 12:30 PM"));
        Launch.tap(first.findViewById(R.id.LinearLayout_MainLay));
        // The intent the list started is fed straight into a new details screen, so the details
        // read exactly the extras the list put in.
        News_Details_Screen details = Launch.start(News_Details_Screen.class, opened(news, News_Details_Screen.class)).get();
        assertEquals("The new wing opens in January.", text(details.getWindow().getDecorView(), R.id.MyTextView_Regular_TextArea).trim());
        Launch.tap(details.findViewById(R.id.LinearLayout_Back));
        assertTrue(details.isFinishing());
    }

    @Test
    public void aServerErrorOnThePanelsTheirDetailsOrTheNewsClosesTheLoadingDialog() throws Exception {
        // All three processes fail at once, and each screen below meets at least one of them.
        for (String process : List.of("get_panel_master", "get_panel_details", "get_org_news")) {
            ApiServer.start().failing.put(process, 500);
        }
        for (Class<? extends Activity> screen : List.of(Medical_Services_Screen.class, Insurance_List_screen.class,
                Dynamic_Detail_Screen.class, News_Screen.class)) {
            // The same "Panel_ID" extra goes to every screen, so the detail screen has a panel to
            // request.
            Launch.start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Panel_ID", "S1"));
            assertNull(Launch.dialog());
        }
    }

    private static View item(RecyclerView list, int position) {
        // RecyclerView binds no view holders until it has been measured and laid out, and without
        // this the lookup below returns null.
        list.measure(0, 0);
        // The 1000 by 4000 box is tall enough for the positions read in these tests to be laid
        // out.
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent opened(Activity from, Class<?> screen) {
        // This takes the oldest started intent that has not been read yet, so calls must follow
        // the order of the taps.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
