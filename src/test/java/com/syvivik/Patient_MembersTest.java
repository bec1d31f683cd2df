/*
 * Robolectric tests of the family-member screens, run against a fresh server with patient 1001
 * signed in. A member is removed by swiping its row, choosing the first popup item and confirming,
 * after which the server's family list is empty. A new member is added through the add screen and
 * the code screen, including photo crop, form validation and a forced server error with retry, and
 * the list reloads when the add screen's result comes back. Further tests show that a failing list
 * request leaves no loading dialog, and that an existing patient joins by user id and password.
 * Errors are forced per operation name through the server's failing map and cleared again.
 */
package com.syvivik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import standin.ApiServer;
import start.Launch;

/** The family list and the two ways of adding a member. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Patient_MembersTest {

    /**
     * Gives the tests the server's stored data for assertions and its failing map, which makes a
     * named operation answer with the given HTTP status.
     */
    private ApiServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = Launch.behindLicenceOnAFreshServer();
        app = RuntimeEnvironment.getApplication();
        Launch.signIn("1001");
    }

    @Test
    public void aMemberIsDeletedWithASwipeAndItsConfirmation() {
        Patient_Members screen = Launch.start(Patient_Members.class).get();
        ListView list = screen.findViewById(R.id.listView);
        // A fresh server gives patient 1001 exactly one family member, which is the row swiped
        // below.
        assertEquals(1, list.getAdapter().getCount());

        swipeRight(list.getChildAt(0), list);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The first child of the popup's content is the delete entry the swipe reveals.
        Launch.tap(((ViewGroup) menu.getContentView()).getChildAt(0));
        // The negative button is what confirms the removal here, as the server check that follows
        // shows.
        Launch.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));

        assertEquals(List.of(), server.data().family.get("1001"));
        // With no members left, the screen shows its message view in place of the list.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.MyTextView_ErrorMsg).getVisibility());
    }

    @Test
    public void aNewPatientIsAddedAsAMemberWithAPhotoAndTheListReloads() throws Exception {
        Launch.start(Home_Screen.class);
        ActivityController<Patient_Members> members = Launch.start(Patient_Members.class);
        Launch.tap(members.get().findViewById(R.id.LinearLayout_Add));
        // This intent is the one started for a result; it is kept so the same request can be
        // answered at the end of the test.
        Intent adding = shadowOf(members.get()).getNextStartedActivityForResult().intent;
        AddPaitent_Member_Screen add = Launch.start(AddPaitent_Member_Screen.class, adding).get();
        // Empty permission and result arrays count as a refusal for request 101, which is why the
        // camera-denied message is expected.
        add.onRequestPermissionsResult(101, new String[0], new int[0]);
        Launch.settle();
        assertTrue(Launch.texts(add.getWindow().getDecorView()).contains("Camera Permission Denied."));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Launch.tap(add.findViewById(R.id.CircularImageView_UserPic));
        File picture = Launch.pickAndCrop(add);
        fill(add, R.id.EditText_FirstName, "Mira");
        fill(add, R.id.EditText_Last_name, "Rao");
        fill(add, R.id.EditText_User_id, "mira");
        fill(add, R.id.EditText_EmailId, "mira@mail.example");
        fill(add, R.id.EditText_Phone, "9876543212");
        fill(add, R.id.EditText_Password, "mira@1");
        // A confirmation that differs from the password must stop the sign-up before any request;
        // the correct value is filled in afterwards.
        fill(add, R.id.EditText_Confirm_Password, "mira@2");
        Launch.tap(add.findViewById(R.id.ActionProcessButton_SignUp));
        assertTrue(Launch.texts(add.getWindow().getDecorView()).contains("Password and Confirm Password are not same."));
        fill(add, R.id.EditText_Confirm_Password, "mira@1");
        Launch.tap(add.findViewById(R.id.ActionProcessButton_SignUp));

        // Robolectric does not launch the next screen on its own, so the intent the add screen
        // started is launched by hand.
        Add_Member_code_Screen code = Launch.start(Add_Member_code_Screen.class,
                shadowOf(add).getNextStartedActivity()).get();
        fill(code, R.id.EditText_Code, "123456");
        // The next addFamilyPatient call returns 500; the submit button must become enabled again
        // and show the error, so the retry below can succeed.
        server.failing.put("addFamilyPatient", 500);
        Launch.tap(code.findViewById(R.id.ActionProcessButton_Submit));
        assertTrue(code.findViewById(R.id.ActionProcessButton_Submit).isEnabled());
        assertTrue(Launch.texts(code.getWindow().getDecorView()).contains("Server is not responding. Please try again."));
        server.failing.clear();
        Launch.tap(code.findViewById(R.id.ActionProcessButton_Submit));
        assertTrue(code.isFinishing());
        assertEquals("mira@1", server.data().passwords.get("mira"));
        // A fresh server holds two patients, so index 2 is the one just created; the last path
        // segment of its photo URL is the key of the uploaded file.
        String photo = server.data().patients.get(2).getPhoto();
        assertArrayEquals(Files.readAllBytes(picture.toPath()), server.files.get(photo.substring(photo.lastIndexOf('/') + 1)));

        // The list is stopped, receives the result, and is then restarted, as when the user
        // returns from the add screen, so the reload runs on the way back to the foreground.
        members.pause().stop();
        shadowOf(members.get()).receiveResult(adding, Activity.RESULT_OK, new Intent());
        members.restart().start().resume();
        Launch.settle();
        // No dialog may still be showing after the reload, including the loading dialog.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        ListView list = members.get().findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // Picasso delivers its loads in batches, a moment after they arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Launch.settle();
        ImageView photoView = list.getChildAt(1).findViewById(R.id.circularImageView_UserPic);
        Bitmap shown = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
        // The photo, fitted to its view, in place of the smaller placeholder.
        assertEquals(List.of(photoView.getWidth(), photoView.getHeight()), List.of(shown.getWidth(), shown.getHeight()));
    }

    @Test
    public void aServerErrorOnTheListClosesTheLoadingDialog() {
        // The failure is set before the screen starts, so its first list request fails.
        server.failing.put("getFamilyMembers", 500);
        Launch.start(Patient_Members.class);
        assertNull(Launch.dialog());
    }

    @Test
    public void anExistingPatientJoinsWithUserIdAndPasswordAndAWrongPasswordIsRefused() {
        // The family is emptied first, so the final assertion shows exactly the one member joined
        // here.
        server.data().family.clear();
        Launch.start(Home_Screen.class);
        Login_Family_Member_Screen login = Launch.start(Login_Family_Member_Screen.class).get();
        fill(login, R.id.EditText_UserName, "ravi");
        fill(login, R.id.EditText_Password, "wrong");
        Launch.tap(login.findViewById(R.id.ActionProcessButton_SignIn));
        Add_Member_code_Screen code = Launch.start(Add_Member_code_Screen.class,
                shadowOf(login).getNextStartedActivity()).get();
        fill(code, R.id.EditText_Code, "123456");
        Launch.tap(code.findViewById(R.id.ActionProcessButton_Submit));
        // A wrong password is only refused once the code is submitted, and the message appears on
        // the code screen.
        assertTrue(Launch.texts(code.getWindow().getDecorView()).contains("Invalid User ID or Password."));

        login = Launch.start(Login_Family_Member_Screen.class).get();
        fill(login, R.id.EditText_UserName, "ravi");
        fill(login, R.id.EditText_Password, "ravi@123");
        Launch.tap(login.findViewById(R.id.ActionProcessButton_SignIn));
        code = Launch.start(Add_Member_code_Screen.class, shadowOf(login).getNextStartedActivity()).get();
        fill(code, R.id.EditText_Code, "123456");
        Launch.tap(code.findViewById(R.id.ActionProcessButton_Submit));
        assertEquals(List.of("1002"), server.data().family.get("1001"));
    }

    private static void fill(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Sends a rightward drag straight to the list at the row's vertical middle: down at x 10, move
     * to x 200 after 50 ms, up at x 400 after 100 ms, all sharing one down time, then lets posted
     * work run.
     */
    private static void swipeRight(View row, ListView list) {
        long now = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 200, y, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 400, y, 0));
        Launch.settle();
    }
}
