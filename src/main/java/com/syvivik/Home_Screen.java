/*
 * Runs the home screen of a hospital app. In onCreate it binds the views, shows the organisation
 * name and builds a menu with two sides. It then fills the banner slider from the local
 * org_banners table and reads the organisation's page addresses from org_master. When the network
 * is up, it also downloads medication data and registers the device token. Every tap on a tile or
 * menu item goes to the single onClick, which starts another screen. Patient-only entries are
 * gated on the patient id in Prefs and on guest mode. The emergency call path crosses the
 * CALL_PHONE permission callback, so emergencyNumber carries the number between the two. While the
 * rate-us status in Prefs is 0, pressing back shows a rating dialog instead of leaving.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.MyTextView_Bold;
import Common.MyTextView_Regular;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.database.Prefs;
import app.network.ApiClient;

import medication.MedicationRequest;
import medication.MedicationResponse;

import com.daimajia.slider.library.SliderLayout;
import com.github.ornolfr.ratingview.RatingView;
import com.syvivik.About_us.About_Us;
import com.syvivik.Insurance_screen.Insurance_List_screen;
import com.syvivik.Medical_Services.Medical_Services_Screen;
import com.syvivik.Video_Gallery.Video_Gallery;
import com.nispok.snackbar.Snackbar;

import organization.OrgItem;
import token.TokenDetails;
import token.TokenRequest;
import emergency.EmergencyContact;
import usermedication.UserMedication;
import usermedication.UserMedicationParams;
import usermedication.UserMedicationRequest;
import usermedication.UserMedicationResponse;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import banner.Banner;
import menu.MenuItem;
import menu.SlidingMenu;
import base.BaseActivity;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import helpers.SnackbarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the click listener for all tiles, menu items and banner slides, so
 * onClick tells the sources apart by comparing view references. The db object used throughout is
 * not declared here; it comes from the BaseActivity chain.
 */
public class Home_Screen extends BaseActivity implements View.OnClickListener, BaseSliderView.OnSliderClickListener {
    // Sliding menu components
    private SlidingMenu slidingMenu;
    private boolean pendingRefresh = false;
    /**
     * Filled in init from every org_master row; only the first row is read, as the fallback
     * hospital name.
     */
    private List<OrgItem> orgMasterList = new ArrayList<>();

    /**
     * Serializable list taken from the launching intent's "GuestLogindata" extra and passed
     * unchanged to Find_Doc_Screen and My_Appointments_Screen. It stays an empty list when the
     * extra is absent.
     */
    private ArrayList<Object> guestLoginData = new ArrayList<>();
    /**
     * onCreate sets this to true when the guest extra is present, but setupMenu then replaces it
     * with Prefs.isGuestLogin. The Prefs flag is therefore the value every onClick branch sees.
     */
    private boolean guestMode = false;
    /**
     * Menu entries are kept as fields so onClick can identify the tapped item by reference.
     */
    private MenuItem imageGalleryMenuItem;
    private MenuItem videoGalleryMenuItem;
    private MenuItem medicalServicesMenuItem;
    private MenuItem insuranceMenuItem;
    private MenuItem aboutUsMenuItem;
    private MenuItem feedbackMenuItem;
    private MenuItem profileMenuItem;
    private MenuItem consultationRecordsMenuItem;
    private MenuItem medicalRecordsMenuItem;
    private MenuItem assessmentsMenuItem;
    private MenuItem remindersMenuItem;
    private MenuItem medicationsMenuItem;
    private MenuItem notificationsMenuItem;
    private MenuItem appointmentsMenuItem;
    /**
     * Built as either "Login" or "Logout" in setupMenu. showLogoutConfirm switches it back to
     * "Login".
     */
    private MenuItem loginLogoutMenuItem;
    // Main layout components
    private LinearLayout drawerIndicatorLeft, drawerIndicatorRight;
    /**
     * Home-screen tiles, each routed to onClick by bindClickListeners.
     */
    private LinearLayout callEmergencyLayout, findUsLayout, findDoctorLayout, galleryLayout, newsLayout, bookAppointmentLayout;
    private MyTextView_Regular hospitalNameText;
    private SliderLayout bannerSlider;

    /**
     * Last star value reported by the RatingView listener. 0 means no star has been picked, which
     * blocks "Rate now".
     */
    private float selectedRating = 0F;
    /**
     * Set by loadUrls from the current organisation's org_master row; each stays "" when no row
     * matches.
     */
    private String aboutUsUrl = "", servicesUrl = "", insuranceUrl = "", newsUrl = "";
    /**
     * Sent with the CALL_PHONE request and matched in onRequestPermissionsResult. Being final with
     * a constant initialiser, it can serve as a switch case label there.
     */
    private final int callPermissionRequestCode = 101;


    /**
     * Strips hyphens, then refuses the placeholder "NA", airplane mode and a missing SIM, each
     * with its own message. Only then does it hand the number to dialNumber. The number must not
     * be null, since contains is called on it straight away.
     */
    private void callPhone(String number) {
        String formattedNumber = number;
        // The hyphen is matched literally, so "080-123-456" becomes "080123456". The contains
        // check only skips the replace when there is nothing to remove.
        if (formattedNumber.contains("-")) formattedNumber = formattedNumber.replaceAll("-", "");
        // The comparison ignores case, so "na" and "Na" are refused too.
        if (!formattedNumber.equalsIgnoreCase("NA")) {
            if (CommonUtils.isAirplaneModeOn(Home_Screen.this)) {
                SnackbarHelper.show(Snackbar.with(Home_Screen.this)
                        .text("Not able to make call because phone is on Airplane Mode."));
            } else {
                // Even with airplane mode off, the call is attempted only when CommonUtils reports
                // a SIM.
                if (CommonUtils.isSimAvailable(Home_Screen.this))
                    dialNumber(formattedNumber);
                else
                    SnackbarHelper.show(Snackbar.with(Home_Screen.this)
                            .text("Not able to make call because SIM is not available."));
            }
        } else {
            CommonUtils.showMessage("Not able to make call.", Home_Screen.this);
        }
    }

    /**
     * Runtime check used only on API 23 and above; older versions grant CALL_PHONE at install
     * time.
     */
    private boolean hasCallPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Generic one-button alert. The empty listener means "Ok" only closes the dialog.
     */
    private void showAlert(String msg) {
        AlertDialog alert = new AlertDialog.Builder(Home_Screen.this).create();
        alert.setCancelable(true);
        alert.setTitle("Alert!");
        alert.setMessage(msg);
        alert.setButton2("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.show();
    }

    /**
     * The organisation name is concatenated into the text, so a null name would appear as the word
     * "null".
     */
    private void showRegisterAlert(String hospitalName) {
        AlertDialog alert = new AlertDialog.Builder(Home_Screen.this).create();
        alert.setCancelable(true);
        alert.setTitle("Alert!");
        alert.setMessage("Please register with " + hospitalName + " to use this feature.");
        alert.setButton2("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.show();
    }

    /**
     * Offers to go to login for features that need a patient id. Login stays open underneath, so
     * back returns here.
     */
    private void showLoginAlert() {
        AlertDialog dialog = new AlertDialog.Builder(Home_Screen.this).create();
        dialog.setCancelable(true);
        dialog.setTitle("Alert!");
        dialog.setMessage("Please login to use this feature.");
        dialog.setButton2("Login", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Clears the cached patient row before login, so that data from an earlier patient
                // is not kept.
                db.runSql("delete from org_patient_master");
                Intent i = new Intent(Home_Screen.this, Login_Screen.class);
                startActivity(i);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });
        // AlertDialog's setButton fills the positive slot and setButton2 the negative slot.
        // "Cancel" therefore sits in the positive position and "Login" in the negative one.
        dialog.setButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    /**
     * Signs out on confirmation. It clears the patient id, guest flag, login status and user data
     * in Prefs and the cached patient row, then opens login.
     */
    private void showLogoutConfirm() {
        AlertDialog dialog = new AlertDialog.Builder(Home_Screen.this).create();
        dialog.setCancelable(true);
        dialog.setTitle("Confirm Logout!");
        dialog.setMessage("Are you sure you want to logout ?");
        dialog.setButton2("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                // The menu item is reset first, although the activity is closed a few lines later.
                loginLogoutMenuItem.setIcon(R.drawable.login);
                loginLogoutMenuItem.setTitle("Login");
                Prefs.setPatientId(Home_Screen.this, "");
                Prefs.setGuestLogin(Home_Screen.this, false);
                Prefs.setLoginStatus(Home_Screen.this, 0);
                Prefs.setUserData(Home_Screen.this, "");
                db.runSql("delete from org_patient_master");
                // Login is started before finishAffinity. finishAffinity then closes this activity
                // and those below it in the task, so back cannot return to a signed-out home
                // screen.
                Intent i = new Intent(Home_Screen.this, Login_Screen.class);
                startActivity(i);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                finishAffinity();
            }
        });
        dialog.setButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    /**
     * Sends the device id, device token and patient id to the "save_user_token" method, using the
     * stored access token. The patient id is sent as stored, even when it is empty because nobody
     * is logged in.
     */
    private void saveUserToken() {
        String accessToken = Prefs.getToken(Home_Screen.this);
        String deviceToken = Prefs.getDeviceToken(Home_Screen.this);
        String patientId = Prefs.getPatientId(Home_Screen.this);
        String deviceId = CommonUtils.getDeviceId(Home_Screen.this);

        TokenRequest tokenRequest = new TokenRequest();
        tokenRequest.setApiKey(CommonUtils.apiKey);
        tokenRequest.setMethod("save_user_token");

        TokenDetails tokenDetails = new TokenDetails();
        tokenDetails.setDeviceId(deviceId);
        tokenDetails.setPatientId(patientId);
        tokenDetails.setDeviceToken(deviceToken);
        tokenDetails.setDeviceType("Android");

        tokenRequest.setParams(tokenDetails);

        // The call is asynchronous and both callbacks are empty, so neither success nor failure
        // changes anything on screen.
        ApiClient.getService().saveUserToken(tokenRequest, accessToken)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        // Handle failure silently
                    }
                });
    }

    /**
     * ACTION_CALL dials directly, without opening the dialer first. Any exception from
     * startActivity, such as a missing permission or no handling app, is caught and the tap does
     * nothing.
     */
    private void dialNumber(String phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        } catch (Exception e) {
            // Handle exception silently
        }
    }

    /**
     * Kept in a field because the permission result arrives later in onRequestPermissionsResult.
     * That callback dials whatever number was stored here.
     */
    private String emergencyNumber = "";

    /**
     * Reads at most three emergency contacts, ordered by contact_seq. With exactly one contact it
     * dials that number directly. With none, or with two or three, it opens Contact_No_Screen
     * instead; for example, two rows lead to the list screen.
     */
    private void callEmergencyContact() {
        List<EmergencyContact> contacts = db.queryEmergencyContacts("SELECT * FROM org_emergency_contacts order by contact_seq limit 3");
        if (contacts.size() > 0) {
            if (contacts.size() == 1) {
                emergencyNumber = contacts.get(0).getContactNo();
                // An empty contact number does nothing at all: no call and no message.
                if (emergencyNumber.length() > 0) {
                    // Runtime permissions apply only above LOLLIPOP_MR1, that is from API 23 on.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (!hasCallPermission()) {
                            // The call is not made here. It happens in onRequestPermissionsResult
                            // once request code 101 comes back granted.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    callPermissionRequestCode);
                        } else {
                            callPhone(emergencyNumber);
                        }
                    } else {
                        callPhone(emergencyNumber);
                    }
                }
            } else if (contacts.size() > 1) {
                // Two or three contacts open the selection screen.
                Intent intent = new Intent(Home_Screen.this, Contact_No_Screen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        } else {
            // No stored contacts open the same screen.
            Intent intent = new Intent(Home_Screen.this, Contact_No_Screen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

    /**
     * Downloads the organisation-wide medication list; no patient parameter is sent. The list is
     * written to org_medication only when the reply is HTTP-successful and both valid_token and
     * status are "true" (case-insensitive). Failed calls and error codes are ignored.
     */
    private void fetchMedications() {
        String accessToken = Prefs.getToken(Home_Screen.this);


        MedicationRequest request = new MedicationRequest();
        request.setMethod("getMedications");
        request.setApiKey(CommonUtils.apiKey);

        ApiClient.getService().getMedications(request, accessToken)
                .enqueue(new Callback<MedicationResponse>() {
                    @Override
                    public void onResponse(Call<MedicationResponse> call, Response<MedicationResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getValidToken().equalsIgnoreCase("true")) {
                                if (response.body().getStatus().equalsIgnoreCase("true")) {
                                    List medications = response.body().getData();
                                    CommonUtils.logMessage("home", "medication_list.size() ", medications.size() + "");
                                    // An empty list leaves the existing rows in place instead of
                                    // wiping the table.
                                    if (medications.size() > 0) {
                                        // The delete runs before the insert so each successful
                                        // fetch replaces the table rather than adding to it.
                                        db.runSql("delete from org_medication");
                                        db.insertMedications(medications);
                                    }
                                }
                            } else {
                                // An expired token only shows a message; no one is signed out and
                                // nothing is written.
                                CommonUtils.showMessage("Your session has expired.", Home_Screen.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MedicationResponse> call, Throwable t) {
                        // Handle error silently
                    }
                });
    }


    /**
     * Looks up the current organisation's four page addresses. The result is read as '~'-separated
     * fields, with positions 1 to 4 taken in the order of the SELECT columns: about-us, services,
     * insurance, news.
     */
    private void loadUrls() {
        String orgId = Prefs.getOrgId(Home_Screen.this);
        // The org id from Prefs is trimmed before it goes inside the quoted literal, so
        // surrounding spaces do not stop the match.
        String urls = db.queryJoinedFourColumns("SELECT org_aboutus_url,org_services_url,org_insurance_url,org_news_url FROM org_master where org_id='" + orgId.trim() + "'");
        // An empty result, when no org row matches, leaves all four fields at "".
        if (urls.length() > 0) {
            aboutUsUrl = CommonUtils.getField(urls, "~", 1);
            servicesUrl = CommonUtils.getField(urls, "~", 2);
            insuranceUrl = CommonUtils.getField(urls, "~", 3);
            newsUrl = CommonUtils.getField(urls, "~", 4);
        }
    }

    /**
     * Downloads the current patient's medications into org_user_medication, then chains into
     * fetchMedications. The chain runs after a valid reply, whether or not the list is empty, and
     * also after a network failure. It does not run on an HTTP error, an invalid token or a false
     * status. onCreate calls fetchMedications directly too, so one launch can request that list
     * twice.
     */
    private void fetchUserMedications() {
        String patientId = Prefs.getPatientId(Home_Screen.this);
        String accessToken = Prefs.getToken(Home_Screen.this);

        UserMedicationRequest request = new UserMedicationRequest();
        request.setApiKey(CommonUtils.apiKey);
        request.setMethod("getUserMedications");

        UserMedicationParams params = new UserMedicationParams();
        params.setPatientId(patientId);
        request.setParams(params);

        ApiClient.getService().getUserMedications(request, accessToken)
                .enqueue(new Callback<UserMedicationResponse>() {
                    @Override
                    public void onResponse(Call<UserMedicationResponse> call, Response<UserMedicationResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getValidToken().equalsIgnoreCase("true")) {
                                if (response.body().getStatus().equalsIgnoreCase("true")) {
                                    List<UserMedication> medications = response.body().getData();
                                    // As in fetchMedications, the table is replaced only when the
                                    // reply holds at least one row.
                                    if (medications.size() > 0) {
                                        db.runSql("delete from org_user_medication");
                                        db.insertUserMedications(medications);
                                        fetchMedications();
                                    } else {
                                        fetchMedications();
                                    }
                                }
                            } else {
                                CommonUtils.showMessage("Your session has expired.", Home_Screen.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserMedicationResponse> call, Throwable t) {
                        fetchMedications();
                    }
                });
    }

    /**
     * Custom rating popup with a transparent window and wrap-content size, centred vertically.
     * Back can cancel it but a touch outside cannot. Each of the three buttons that leave the
     * dialog also finishes this activity.
     */
    private void showRatingDialog() {
        final Dialog dialog = new Dialog(Home_Screen.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.rate_us_popup);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        RatingView rating = (RatingView) dialog.findViewById(R.id.RatingView_Rating);
        MyTextView_Bold neverText = (MyTextView_Bold) dialog.findViewById(R.id.MyTextView_Bold_Never);
        MyTextView_Bold rateNowText = (MyTextView_Bold) dialog.findViewById(R.id.MyTextView_Bold_Rate_Now);
        MyTextView_Bold notNowText = (MyTextView_Bold) dialog.findViewById(R.id.MyTextView_Not_now);

        neverText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Never" stores status 1, so onBackPressed exits directly from then on.
                Prefs.setRateUsStatus(Home_Screen.this, 1);
                dialog.dismiss();
                finish();
            }
        });

        rateNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exact comparison with 0 works because the field only ever changes through
                // the listener below.
                if (selectedRating == 0.0F) {
                    CommonUtils.showMessage("Please select rating stars.", Home_Screen.this);
                } else {
                    Prefs.setRateUsStatus(Home_Screen.this, 1);

                    // A rating from 1 up to, but not including, 3 opens the feedback form; for
                    // example, 2.5 goes there. Any other non-zero value, such as 3, 5 or 0.5,
                    // opens the review page instead.
                    if (selectedRating < 3F && selectedRating >= 1F) {
                        Intent intent = new Intent(Home_Screen.this, Feedback_Screen.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                        finish();
                    } else {
                        getPackageName();
                        try {
                            // Opens the review page with ACTION_VIEW, then closes the home screen.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://search.google.com/local/writereview?placeid=YOUR_PLACE_ID"));
                            startActivity(intent);
                            finish();
                        } catch (ActivityNotFoundException anfe) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://search.google.com/local/writereview?placeid=YOUR_PLACE_ID"));
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        });

        notNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Not now" leaves the status at 0, so the dialog appears again on the next back
                // press of a new home screen.
                finish();
                dialog.dismiss();
            }
        });

        rating.setOnRatingChangedListener(new RatingView.OnRatingChangedListener() {
            @Override
            public void onRatingChange(float previousRating, float rating) {
                // The field is not reset when the dialog closes, so a pick from an earlier showing
                // counts again if the dialog reopens in the same activity.
                selectedRating = rating;
            }
        });
        dialog.show();
    }

    /**
     * Does not call super. The activity either shows the rating dialog, while the status is still
     * 0, or finishes itself.
     */
    @Override
    public void onBackPressed() {
        if (Prefs.getRateUsStatus(Home_Screen.this) == 0) {
            showRatingDialog();
        } else
            finish();
    }

    /**
     * Must run after init, because the fields it uses are only assigned there. Before that they
     * are null.
     */
    private void bindClickListeners() {
        drawerIndicatorLeft.setOnClickListener(this);
        drawerIndicatorRight.setOnClickListener(this);
        callEmergencyLayout.setOnClickListener(this);
        findUsLayout.setOnClickListener(this);
        findDoctorLayout.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
        newsLayout.setOnClickListener(this);
        bookAppointmentLayout.setOnClickListener(this);
        hospitalNameText.setOnClickListener(this);
    }

    /**
     * Builds both menu sides. Side 0, opened by the left indicator, holds the patient features and
     * login/logout. Side 1, opened by the right indicator, holds the general information pages.
     */
    private void setupMenu() {
        slidingMenu = new SlidingMenu(Home_Screen.this);

        slidingMenu.setSwipeDirectionDisable(0);
        slidingMenu.setSwipeDirectionDisable(1);
        slidingMenu.setBackground(R.color.white);
        slidingMenu.attachToActivity(this);
        slidingMenu.setMenuListener(menuListener);
        slidingMenu.setScaleValue(0.6f);

        imageGalleryMenuItem = new MenuItem(this, R.drawable.image_gallery_new, "Image Gallery");
        videoGalleryMenuItem = new MenuItem(this, R.drawable.video_gallery_black, "Video Gallery");
        medicalServicesMenuItem = new MenuItem(this, R.drawable.medical_service_new, "Medical Services");
        insuranceMenuItem = new MenuItem(this, R.drawable.insurance_new, "Insurance");
        aboutUsMenuItem = new MenuItem(this, R.drawable.about_us_new, "About Us");
        feedbackMenuItem = new MenuItem(this, R.drawable.feedback_icon_new, "Feedback");
        // The video gallery entry is hidden, yet it is still created, listened to and added to
        // side 1 below.
        videoGalleryMenuItem.setVisibility(View.GONE);

        profileMenuItem = new MenuItem(this, R.drawable.about_us_new, "Profile");
        consultationRecordsMenuItem = new MenuItem(this, R.drawable.prescription_new, "Consultation Records");
        medicalRecordsMenuItem = new MenuItem(this, R.drawable.medical_records_new, "Medical Records");
        assessmentsMenuItem = new MenuItem(this, R.drawable.assessments_black, "Assessment's");
        notificationsMenuItem = new MenuItem(this, R.drawable.notification_new, "Notifications");
        appointmentsMenuItem = new MenuItem(this, R.drawable.appointments_new, "Appointments");
        remindersMenuItem = new MenuItem(this, R.drawable.reminder_new, "Reminders");
        medicationsMenuItem = new MenuItem(this, R.drawable.medication_new, "Medications");

        // The login/logout entry shows "Logout" when a patient id is stored. Guest mode forces
        // "Logout" even when there is no id.
        String patientId = Prefs.getPatientId(Home_Screen.this);
        // This overwrites the value onCreate derived from the intent extra.
        guestMode = Prefs.isGuestLogin(Home_Screen.this);

        if (patientId != null && !patientId.equalsIgnoreCase(""))
            loginLogoutMenuItem = new MenuItem(this, R.drawable.logout_new, "Logout");
        else
            loginLogoutMenuItem = new MenuItem(this, R.drawable.login, "Login");

        if (guestMode)
            loginLogoutMenuItem = new MenuItem(this, R.drawable.logout_new, "Logout");

        // Every item reports to onClick, which recognises it by reference.
        imageGalleryMenuItem.setOnClickListener(this);
        profileMenuItem.setOnClickListener(this);
        videoGalleryMenuItem.setOnClickListener(this);
        medicalServicesMenuItem.setOnClickListener(this);
        insuranceMenuItem.setOnClickListener(this);
        aboutUsMenuItem.setOnClickListener(this);
        feedbackMenuItem.setOnClickListener(this);
        consultationRecordsMenuItem.setOnClickListener(this);
        medicalRecordsMenuItem.setOnClickListener(this);
        assessmentsMenuItem.setOnClickListener(this);
        notificationsMenuItem.setOnClickListener(this);
        remindersMenuItem.setOnClickListener(this);
        medicationsMenuItem.setOnClickListener(this);
        appointmentsMenuItem.setOnClickListener(this);
        loginLogoutMenuItem.setOnClickListener(this);

        // Items are added to side 0 in this order.
        slidingMenu.addMenuItem(profileMenuItem, 0);
        slidingMenu.addMenuItem(notificationsMenuItem, 0);
        slidingMenu.addMenuItem(appointmentsMenuItem, 0);
        slidingMenu.addMenuItem(consultationRecordsMenuItem, 0);
        slidingMenu.addMenuItem(medicalRecordsMenuItem, 0);
        slidingMenu.addMenuItem(remindersMenuItem, 0);
        slidingMenu.addMenuItem(medicationsMenuItem, 0);
        slidingMenu.addMenuItem(loginLogoutMenuItem, 0);

        // Items are added to side 1 in this order.
        slidingMenu.addMenuItem(imageGalleryMenuItem, 1);
        slidingMenu.addMenuItem(videoGalleryMenuItem, 1);
        slidingMenu.addMenuItem(medicalServicesMenuItem, 1);
        slidingMenu.addMenuItem(insuranceMenuItem, 1);
        slidingMenu.addMenuItem(aboutUsMenuItem, 1);
        slidingMenu.addMenuItem(feedbackMenuItem, 1);
    }

    /**
     * Required by SlidingMenu; opening and closing need no extra handling here.
     */
    private SlidingMenu.MenuListener menuListener = new SlidingMenu.MenuListener() {
        @Override
        public void onMenuOpened() {
        }

        @Override
        public void onMenuClosed() {
        }
    };

    /**
     * Adds one slide per org_banners row, ordered by banner_seq. Each slide shows a placeholder
     * until its image loads and scales the image to fit. When the table is empty, no slide is
     * added and the slider is left unconfigured.
     */
    private void loadBanners() {
        List<Banner> bannerList = db.queryBanners("SELECT * FROM org_banners order by banner_seq");

        if (bannerList.size() > 0) {
            for (int i = 0; i < bannerList.size(); i++) {
                Banner banner = bannerList.get(i);
                String bannerLink = banner.getTargetValue();
                String bannerImageUrl = banner.getBannerUrl();
                // The activity is the click listener, but onSliderClick is empty, so the stored
                // link is not read in this class.
                BaseSliderView imgSliderItem1 = new DefaultSliderView(Home_Screen.this);
                imgSliderItem1.image(bannerImageUrl).empty(R.drawable.placeholder).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(Home_Screen.this);

                // Each slide gets its own Bundle, so every slide keeps its own target value under
                // the key "extra".
                Bundle bundle1 = new Bundle();
                imgSliderItem1.bundle(bundle1);

                imgSliderItem1.getBundle().putString("extra", bannerLink);
                bannerSlider.addSlider(imgSliderItem1);
            }

            // A single banner also stops the auto cycle. Otherwise both branches apply the same
            // transformer, indicator and a 4000 ms slide duration.
            if (bannerList.size() == 1) {
                if (bannerSlider.getChildCount() > 0) {
                    bannerSlider.setPresetTransformer(SliderLayout.Transformer.Default);
                    bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    bannerSlider.setDuration(4000);
                    bannerSlider.stopAutoCycle();
                    bannerSlider.setCurrentPosition(0);
                }
            } else {
                if (bannerSlider.getChildCount() > 0) {
                    bannerSlider.setPresetTransformer(SliderLayout.Transformer.Default);
                    bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    bannerSlider.setDuration(4000);
                    bannerSlider.setCurrentPosition(0);
                }
            }
        }
    }

    /**
     * Stops repeated Profile taps from acting twice; onResume clears it. A login or register alert
     * does not pause the activity, so after one of those alerts, later Profile taps do nothing
     * until the activity resumes again.
     */
    private boolean profileOpened = false;
    private boolean exitPrompted = false;

    /**
     * Looks up every view used later, so it has to run before bindClickListeners and loadBanners.
     * Prefs.getOrgName must not return null, since isEmpty is called on it.
     */
    private void init() {
        drawerIndicatorLeft = (LinearLayout) findViewById(R.id.Drawer_Indicator_Left);
        drawerIndicatorRight = (LinearLayout) findViewById(R.id.Drawer_Indicator_Right);
        callEmergencyLayout = (LinearLayout) findViewById(R.id.LinearLayout_Call_Emergency);
        findUsLayout = (LinearLayout) findViewById(R.id.LinearLayout_Find_us);
        findDoctorLayout = (LinearLayout) findViewById(R.id.LinearLayout_Find_Doctor);
        galleryLayout = (LinearLayout) findViewById(R.id.LinearLayout_Gallery);
        newsLayout = (LinearLayout) findViewById(R.id.LinearLayout_News);
        bookAppointmentLayout = (LinearLayout) findViewById(R.id.LinearLayout_Book_Appointment);
        hospitalNameText = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_HospitalName);
        bannerSlider = (SliderLayout) findViewById(R.id.SliderLayout_Banner);

        String selectedOrgName = "";
        // The hospital name is the chosen organisation's, saved in Prefs; before one is chosen, it
        // comes from the first org_master row.
        orgMasterList = db.queryOrganizations("SELECT * FROM org_master");
        // When the Prefs name is empty and org_master has no rows, the else branch still runs and
        // the heading is set to an empty string.
        if (Prefs.getOrgName(Home_Screen.this).isEmpty() && orgMasterList != null && orgMasterList.size() > 0)
            selectedOrgName = orgMasterList.get(0).getName();
        else
            selectedOrgName = Prefs.getOrgName(Home_Screen.this);

        if (selectedOrgName != null)
            hospitalNameText.setText(selectedOrgName);

        // Only the exact text "true", in any case, marks the licence as expired. The alert then
        // shows the stored licence message.
        if (Prefs.getLicenseExpired(Home_Screen.this).equalsIgnoreCase("true"))
            showAlert(Prefs.getLicenseMessage(Home_Screen.this));
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    /**
     * One chain of reference checks; the first match handles the tap. Patient features require a
     * non-null, non-empty patient id and otherwise show the login alert. Notifications and Profile
     * show the register alert in guest mode instead. Appointments in guest mode opens with an
     * empty id and the guest data.
     */
    @Override
    public void onClick(View v) {
        if (v == drawerIndicatorLeft)
            slidingMenu.openMenu(0);
        else if (v == drawerIndicatorRight)
            slidingMenu.openMenu(1);
        else if (v == callEmergencyLayout) {
            // May dial directly, ask for the call permission, or open the contact list, depending
            // on how many contacts are stored.
            callEmergencyContact();
        } else if (v == findUsLayout) {
            Intent i = new Intent(this, Contact_US.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        } else if (v == findDoctorLayout) {
            // The current patient id is copied into the shared static CommonUtils.patientId before
            // Find_Doc_Screen starts.
            CommonUtils.patientId = Prefs.getPatientId(Home_Screen.this);
            Intent i = new Intent(this, Find_Doc_Screen.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("SpecialityID", "");
            i.putExtra("Title", "Find Doctor");
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        } else if (v == galleryLayout) {
            Intent i = new Intent(this, Image_Gallery_Screen.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        } else if (v == newsLayout) {
            Intent i = new Intent(this, WebView_Screen.class);
            // The news tile passes a fixed blog address as the "URL" extra, together with the
            // title "BLOG".
            i.putExtra("URL", "https://blog.clinic.example/");
            i.putExtra("Title", "BLOG");
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        } else if (v == bookAppointmentLayout) {
            CommonUtils.patientId = Prefs.getPatientId(Home_Screen.this);
            Intent i = new Intent(this, Find_Doc_Screen.class);
            // The guest data is forwarded even when it is the empty default list.
            i.putExtra("GuestLogindata", guestLoginData);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("Title", "Book Appointment");
            i.putExtra("SpecialityID", "");
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        } else if (v == videoGalleryMenuItem) {
            startActivity(new Intent(this, Video_Gallery.class));
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            slidingMenu.closeMenu();
        } else if (v == medicalServicesMenuItem) {
            startActivity(new Intent(this, Medical_Services_Screen.class));
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            slidingMenu.closeMenu();
        } else if (v == insuranceMenuItem) {
            startActivity(new Intent(this, Insurance_List_screen.class));
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            slidingMenu.closeMenu();
        } else if (v == aboutUsMenuItem) {
            startActivity(new Intent(this, About_Us.class));
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            slidingMenu.closeMenu();
        } else if (v == feedbackMenuItem) {
            startActivity(new Intent(this, Feedback_Screen.class));
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            slidingMenu.closeMenu();
        } else if (v == slidingMenu) {
            startActivity(new Intent(this, Feedback_Screen.class));
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            slidingMenu.closeMenu();
        } else if (v == consultationRecordsMenuItem) {
            String patientId = Prefs.getPatientId(Home_Screen.this);
            if (patientId != null) {
                if (!patientId.equalsIgnoreCase("")) {
                    // The patient's name comes from the cached org_patient_master row and is
                    // passed as "Name" next to the id.
                    String fullName = db.queryFirstTwoColumns("select patient_firstname,patient_lastname from org_patient_master");
                    Intent i = new Intent(Home_Screen.this, My_Prescription_Screen.class);
                    i.putExtra("ID", patientId);
                    i.putExtra("Name", fullName);
                    startActivity(i);
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                } else {
                    showLoginAlert();
                }
            } else
                showLoginAlert();
            // The menu is closed whichever branch ran, including after the login alert.
            slidingMenu.closeMenu();
        } else if (v == medicalRecordsMenuItem) {
            String patientId = Prefs.getPatientId(Home_Screen.this);
            if (patientId != null) {
                if (!patientId.equalsIgnoreCase("")) {
                    String fullName = db.queryFirstTwoColumns("select patient_firstname,patient_lastname from org_patient_master");
                    Intent i = new Intent(Home_Screen.this, Investigations_Screen.class);
                    i.putExtra("ID", patientId);
                    i.putExtra("Name", fullName);
                    startActivity(i);
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                } else {
                    showLoginAlert();
                }
            } else
                showLoginAlert();
            slidingMenu.closeMenu();
        } else if (v == remindersMenuItem) {
            String patientId = Prefs.getPatientId(Home_Screen.this);
            if (patientId != null) {
                if (!patientId.equalsIgnoreCase("")) {
                    // The static fromHome flag is set before Reminder_New starts; the Medications
                    // branch does the same.
                    CommonUtils.fromHome = true;
                    Intent i = new Intent(this, Reminder_New.class);
                    i.putExtra("ID", patientId);
                    startActivity(i);
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                } else {
                    showLoginAlert();
                }
            } else
                showLoginAlert();
            slidingMenu.closeMenu();
        } else if (v == medicationsMenuItem) {
            String patientId = Prefs.getPatientId(Home_Screen.this);
            if (patientId != null) {
                if (!patientId.equalsIgnoreCase("")) {
                    CommonUtils.fromHome = true;
                    Intent i = new Intent(this, Medications_Screen.class);
                    i.putExtra("ID", patientId);
                    startActivity(i);
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                } else {
                    showLoginAlert();
                }
            } else
                showLoginAlert();
            slidingMenu.closeMenu();
        } else if (v == notificationsMenuItem) {
            String patientId = Prefs.getPatientId(Home_Screen.this);
            if (patientId != null) {
                if (!patientId.equalsIgnoreCase("")) {
                    Intent i = new Intent(Home_Screen.this, Notification_Center_Screen.class);
                    i.putExtra("ID", patientId);
                    startActivity(i);
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                } else {
                    // An empty id in guest mode asks the user to register, not to log in.
                    if (guestMode) {
                        showRegisterAlert(Prefs.getOrgName(Home_Screen.this));
                    } else
                        showLoginAlert();
                }
            } else {
                if (guestMode)
                    showRegisterAlert(Prefs.getOrgName(Home_Screen.this));
                else
                    showLoginAlert();
            }
            slidingMenu.closeMenu();
        } else if (v == appointmentsMenuItem) {
            String patientId = Prefs.getPatientId(Home_Screen.this);
            if (patientId != null) {
                if (!patientId.equalsIgnoreCase("")) {
                    Intent i = new Intent(Home_Screen.this, My_Appointments_Screen.class);
                    i.putExtra("ID", patientId);
                    startActivity(i);
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                } else {
                    // Guests can still open appointments, passing an empty id together with the
                    // guest data.
                    if (guestMode) {
                        Intent i = new Intent(Home_Screen.this, My_Appointments_Screen.class);
                        i.putExtra("ID", "");
                        i.putExtra("GuestLogindata", guestLoginData);
                        startActivity(i);
                        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                    } else
                        showLoginAlert();
                }
            } else {
                if (guestMode) {
                    Intent i = new Intent(Home_Screen.this, My_Appointments_Screen.class);
                    i.putExtra("ID", "");
                    i.putExtra("GuestLogindata", guestLoginData);
                    startActivity(i);
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                } else
                    showLoginAlert();
            }
            slidingMenu.closeMenu();
        } else if (v == loginLogoutMenuItem) {
            // The menu closes before the dialog or screen appears.
            slidingMenu.closeMenu();

            // A stored id, or guest mode, leads to the logout confirmation. Otherwise Login_Screen
            // opens on top of this activity, which stays in the stack.
            String userId = Prefs.getPatientId(Home_Screen.this);
            if (userId != null) {
                if (!userId.equalsIgnoreCase("")) {
                    showLogoutConfirm();
                } else {
                    if (guestMode) {
                        showLogoutConfirm();
                    } else {
                        startActivity(new Intent(this, Login_Screen.class));
                        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                    }
                }
            } else if (guestMode) {
                showLogoutConfirm();
            } else {
                startActivity(new Intent(this, Login_Screen.class));
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        } else if (v == imageGalleryMenuItem) {
            startActivity(new Intent(this, Image_Gallery_Screen.class));
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            slidingMenu.closeMenu();
        } else if (v == hospitalNameText) {
        } else if (v == profileMenuItem) {
            // While the flag is set, the tap is ignored completely and the menu stays open.
            if (!profileOpened) {
                profileOpened = true;
                String userId = Prefs.getPatientId(Home_Screen.this);
                if (userId != null) {
                    if (!userId.equalsIgnoreCase("")) {
                        Intent i = new Intent(this, Profile_Screen.class);
                        i.putExtra("Flag", "Normal");
                        startActivity(i);
                        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                    } else {
                        if (guestMode)
                            showRegisterAlert(Prefs.getOrgName(Home_Screen.this));
                        else
                            showLoginAlert();
                    }
                } else {
                    if (guestMode)
                        showRegisterAlert(Prefs.getOrgName(Home_Screen.this));
                    else
                        showLoginAlert();
                }
                slidingMenu.closeMenu();
            }
        }
    }

    /**
     * Setup runs in a fixed order. The guest extra is read first, then the views are bound, then
     * the menu and listeners are set up, then the local data is loaded. The network calls come
     * last and only when a connection is reported.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("GuestLogindata")) {
            // Unchecked cast: the extra must be a serialized ArrayList, or this line throws.
            guestLoginData = (ArrayList<Object>) getIntent().getSerializableExtra("GuestLogindata");
            guestMode = true;
        }

        init();
        CommonUtils.hideKeyboard(Home_Screen.this);
        setupMenu();
        bindClickListeners();
        loadBanners();
        loadUrls();

        if (CommonUtils.isNetworkAvailable(Home_Screen.this)) {
            fetchUserMedications();
            fetchMedications();
        }

        if (CommonUtils.isNetworkAvailable(Home_Screen.this))
            saveUserToken();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        switch (requestCode) {
            case 1:
                if (responseCode == Activity.RESULT_OK) {
                    intent.getExtras();
                }
                break;
        }
    }

    /**
     * Records the grant outcome in Prefs as "1" or "0". A cancelled request arrives with an empty
     * grantResults array and is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case callPermissionRequestCode: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Prefs.setCallPermissionState(Home_Screen.this, "1");
                    // Dials the number stored by callEmergencyContact before the permission
                    // request.
                    callPhone(emergencyNumber);
                } else {
                    Prefs.setCallPermissionState(Home_Screen.this, "0");
                    SnackbarHelper.show(Snackbar.with(Home_Screen.this).text("Call Permission Denied."));
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.hideKeyboard(Home_Screen.this);
        // Coming back from Profile or any other screen clears the guard, so Profile can be opened
        // again.
        profileOpened = false;
        exitPrompted = false;
    }

    /**
     * Supplies the home_screen layout resource to BaseActivity.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.home_screen;
    }
}
