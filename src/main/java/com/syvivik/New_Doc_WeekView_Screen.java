/*
 * Shows one doctor's appointment slots for a single day in a three-column grid and lets a
 * logged-in user book a free slot. onCreate reads the doctor id and name from the intent, sets the
 * day to today and calls loadAppointments. That method fetches the doctor's appointments, replaces
 * the rows of org_doctor_schedule through db, and lets showSlots read back the rows for the chosen
 * day. The previous and next arrows shift calendar by one day and reload, and previousDate refuses
 * days before today. onSlotClick checks availability and login, showBookingPopup shows the
 * doctor's details, and bookAppointment sends updateAppointment, ending in a confirmation whose Ok
 * finishes the screen.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.MyTextView_Bold;
import Common.MyTextView_Regular;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.AppointmentAdapter2;

import app.network.ApiClient;

import base.BaseActivity;

import booking.UpdateRequest;
import booking.UpdateRequestBody;
import booking.UpdateResponse;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.nispok.snackbar.Snackbar;

import dialogs.LoadingDialog;

import helpers.SnackbarHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import schedule.Appointment;
import schedule.AppointmentsRequest;
import schedule.AppointmentsRequestBody;
import schedule.AppointmentsResponse;

import app.database.Prefs;

import com.squareup.picasso.Picasso;

public class New_Doc_WeekView_Screen extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the running screen in init; being static, it keeps pointing at the last screen that
     * ran init.
     */
    public static New_Doc_WeekView_Screen instance;
    private LinearLayout backLayout, previousDateLayout, nextDateLayout, underlineLayout, topLayout;
    private MyTextView_Regular docNameView, selectedDateView, errorMsgView;
    private String doctorId = "", doctorName = "";
    private List<Appointment> appointments = new ArrayList<>();
    private LoadingDialog progressDialog;
    private RecyclerView appointmentsView;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the day being viewed; nextDate and previousDate move it one day at a time and derive
     * selectedDate from it.
     */
    private Calendar calendar;
    private RecyclerView.Adapter adapter;
    /**
     * selectedDate is the yyyy-MM-dd form of calendar used to filter slots. selectedTime is the
     * popup's start text, copied in when Book is pressed so showConfirmation can quote it.
     */
    private String selectedTime = "", selectedDate = "";
    /**
     * Both formats are created in initDates, so init must run before any date navigation.
     */
    private SimpleDateFormat displayDateFormat, isoDateFormat;

    private void showConfirmation() {
        AlertDialog alertDialog = new AlertDialog.Builder(New_Doc_WeekView_Screen.this).create();
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Confirmation!");
        alertDialog.setMessage("Your Appointment has been fixed with Doctor " + doctorName + " on " + selectedTime);
        // setButton2 places Ok on the negative button slot; pressing it finishes this screen.
        alertDialog.setButton2("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
    }

    private void bookAppointment(String appointmentId) {
        progressDialog = LoadingDialog.show(this, true, false, this);

        // Fills the shared user id from Prefs only when it is still empty, so a value already set
        // elsewhere is kept.
        if (CommonUtils.userId.length() == 0)
            CommonUtils.userId = Prefs.getUserId(this);

        String authToken = Prefs.getToken(this);
        UpdateRequest request = new UpdateRequest();
        request.setApiKey(CommonUtils.apiKey);
        request.setMethod("updateAppointment");

        UpdateRequestBody body = new UpdateRequestBody();
        body.setUserId(CommonUtils.userId);
        body.setAppointmentId(appointmentId);

        request.setBody(body);

        ApiClient.getService()
                .updateAppointment(request, authToken)
                .enqueue(new Callback<UpdateResponse>() {
                    @Override
                    public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                        if (response.isSuccessful()) {
                            // A false status is reported as an expired session, while a false
                            // success or a non-2xx reply only closes the loading dialog without
                            // telling the user.
                            if (response.body().getStatus().equalsIgnoreCase("true")) {

                                if (response.body().getSuccess().equalsIgnoreCase("true")) {
                                    progressDialog.dismiss();
                                    // Only this path reaches showConfirmation, so after any
                                    // failure the screen stays open on the same day.
                                    showConfirmation();
                                } else {
                                    progressDialog.dismiss();
                                }
                            } else {
                                progressDialog.dismiss();
                                CommonUtils.showMessage("Your session has expired.", New_Doc_WeekView_Screen.this);
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateResponse> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
    }

    private void showBookingPopup(final String startTime, String endTime, final String appointmentId) {
        final Dialog dialog = new Dialog(New_Doc_WeekView_Screen.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.book_appointment_popup);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        // The back key cancels the popup, but touches outside it do not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        CircularImageView userPic = (CircularImageView) dialog.findViewById(R.id.circularImageView_UserPic);
        final TextView docName = (MyTextView_Bold) dialog.findViewById(R.id.MyTextView_Bold_DocName);
        final TextView phoneNo = (MyTextView_Regular) dialog.findViewById(R.id.MyTextView_Regular_PhoneNo);
        final TextView date = (MyTextView_Regular) dialog.findViewById(R.id.MyTextView_Regular_Date);
        final TextView startTimeView = (MyTextView_Regular) dialog.findViewById(R.id.MyTextView_Regular_StartTime);
        final TextView endTimeView = (MyTextView_Regular) dialog.findViewById(R.id.MyTextView_Regular_EndTime);
        Button cancelButton = (Button) dialog.findViewById(R.id.Button_Cancel);
        Button bookButton = (Button) dialog.findViewById(R.id.Button_Book);

        // Columns come back joined with "~"
        String doctorData = db.queryJoinedRow("SELECT doctor_name,doctor_education,doctor_phone_no,doctor_email_id,doctor_short_description,doctor_opd_schedule,doctor_image_url,doctor_languages,doctor_full_description from org_doctor_master where doctor_id='"
                + doctorId.trim().replace("'", "''") + "'");

        String name, imageUrl, phone;
        // These indices match doctor_name, doctor_phone_no and doctor_image_url when the select
        // list is counted from 1. The column order in the query and these numbers must change
        // together.
        name = CommonUtils.getField(doctorData, "~", 1);
        phone = CommonUtils.getField(doctorData, "~", 3);

        imageUrl = CommonUtils.getField(doctorData, "~", 7);

        docName.setText(name);
        phoneNo.setText(phone);
        // startTime and endTime arrive already passed through CommonUtils.formatSlotTime.
        // formatDate and formatTime expect the pattern MMM dd,yyyy h:mm a and give an empty string
        // when the text does not parse.
        date.setText(formatDate(startTime));
        startTimeView.setText(formatTime(startTime));
        endTimeView.setText(formatTime(endTime));

        // Any exception while starting the image load is swallowed; a load that fails later falls
        // back to doc_error_image.
        try {
            Picasso.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.doc_error_image)
                    .error(R.drawable.doc_error_image)
                    .into(userPic);
        } catch (Exception e) {
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Stored before the request so the confirmation can quote the slot's start text,
                // which still holds both date and time.
                selectedTime = startTime;
                bookAppointment(appointmentId);

            }
        });
        dialog.show();
    }

    private void showLoginAlert() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Alert!");
        alertDialog.setMessage("Please login to use this feature.");
        // Login opens Login_Screen on top of this screen without finishing it; Cancel has an empty
        // handler, so pressing it only closes the alert.
        alertDialog.setButton2("Login", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent login = new Intent(New_Doc_WeekView_Screen.this, Login_Screen.class);
                startActivity(login);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });
        alertDialog.setButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    private void nextDate() {
        // Has no upper bound, so the arrow can move forward any number of days.
        calendar.add(Calendar.DATE, 1);
        String displayedDate = displayDateFormat.format(calendar.getTime());

        selectedDate = isoDateFormat.format(calendar.getTime());
        selectedDateView.setText(displayedDate);

        if (CommonUtils.isNetworkAvailable(New_Doc_WeekView_Screen.this)) {
            loadAppointments(selectedDate);
        } else {
            SnackbarHelper.show(Snackbar.with(this).text(R.string.Internet_error));
        }
    }

    private void previousDate() {
        try {
            // Both days are formatted to yyyy-MM-dd and parsed back, which puts each at midnight
            // so the comparison ignores the time of day.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            calendar.add(Calendar.DATE, -1);
            String dateTill = df.format(Calendar.getInstance().getTime());
            String dateFrom = df.format(calendar.getTime());

            Date d1 = df.parse(dateTill);
            Date d2 = df.parse(dateFrom);
            // If the screen shows today, stepping back gives yesterday, which is before today, so
            // the snackbar shows and the day is added back. If it shows tomorrow, stepping back
            // gives today, which is not before today and is accepted.
            if (d2.before(d1)) {
                SnackbarHelper.show(Snackbar.with(this).text("Can't Schedule Appointment for previous date."));
                calendar.add(Calendar.DATE, 1);
            } else {
                String displayedDate = displayDateFormat.format(calendar.getTime());
                selectedDate = isoDateFormat.format(calendar.getTime());
                selectedDateView.setText(displayedDate);

                if (CommonUtils.isNetworkAvailable(New_Doc_WeekView_Screen.this)) {
                    loadAppointments(selectedDate);
                } else {
                    SnackbarHelper.show(Snackbar.with(this).text(R.string.Internet_error));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Keeps only the date part of a slot string, in MMM dd,yyyy form, and returns an empty string
     * when parsing fails.
     */
    private String formatDate(String dtStart) {
        String date = "";
        SimpleDateFormat format = new SimpleDateFormat("MMM dd,yyyy h:mm a");
        SimpleDateFormat format2 = new SimpleDateFormat("MMM dd,yyyy");
        try {
            date = format2.format(format.parse(dtStart));
            System.out.println(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Uses the same parse as formatDate but keeps the clock time, in h:mm a form such as 9:30 AM.
     */
    private String formatTime(String dtStart) {
        String date = "";
        SimpleDateFormat format = new SimpleDateFormat("MMM dd,yyyy h:mm a");
        SimpleDateFormat format2 = new SimpleDateFormat("h:mm a");
        try {
            date = format2.format(format.parse(dtStart));
            System.out.println(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The request carries only the doctor id, not the day; date is used afterwards by showSlots to
     * pick that day's rows.
     */
    private void loadAppointments(final String date) {
        progressDialog = LoadingDialog.show(this, true, false, this);
        String authToken = Prefs.getToken(this);

        AppointmentsRequest request = new AppointmentsRequest();
        request.setApiKey(CommonUtils.apiKey);
        request.setMethod("getDoctorAppointments");

        AppointmentsRequestBody body = new AppointmentsRequestBody();
        body.setDoctorId(doctorId);

        request.setBody(body);

        ApiClient.getService()
                .getDoctorAppointments(request, authToken)
                .enqueue(new Callback<AppointmentsResponse>() {
                    @Override
                    public void onResponse(Call<AppointmentsResponse> call, Response<AppointmentsResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus().equalsIgnoreCase("true")) {


                                if (response.body().getSuccess().equalsIgnoreCase("true")) {
                                    appointments = response.body().getAppointments();
                                    if (appointments.size() > 0) {
                                        // The table is cleared before the insert, so it holds only
                                        // the latest list. An empty reply skips both steps and
                                        // leaves the old rows in place.
                                        db.runSql("delete from org_doctor_schedule");
                                        db.insertDoctorSchedules(appointments);
                                        showSlots(date);
                                    } else {
                                        // Unlike showSlots, this branch keeps whatever adapter is
                                        // already set and only swaps the header layouts for the
                                        // error text.
                                        errorMsgView.setVisibility(View.VISIBLE);
                                        underlineLayout.setVisibility(View.GONE);
                                        topLayout.setVisibility(View.GONE);
                                    }
                                    progressDialog.dismiss();
                                } else {
                                    progressDialog.dismiss();
                                }
                            } else {
                                progressDialog.dismiss();
                                CommonUtils.showMessage("Your session has expired.", New_Doc_WeekView_Screen.this);
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<AppointmentsResponse> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
    }

    private void setListeners() {
        backLayout.setOnClickListener(this);
        previousDateLayout.setOnClickListener(this);
        nextDateLayout.setOnClickListener(this);
    }

    private void initDates(TextView view) {
        calendar = Calendar.getInstance();
        displayDateFormat = new SimpleDateFormat("dd MMM, yyyy");
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String transDate = displayDateFormat.format(calendar.getTime());
        selectedDate = isoDateFormat.format(calendar.getTime());
        view.setText(transDate);
    }

    /**
     * Matches the day column against the yyyy-MM-dd string, and doubles any single quote in the
     * doctor id so it stays inside the SQL literal.
     */
    private void showSlots(String date) {
        List<Appointment> slots = db.queryDoctorSchedules("select * from org_doctor_schedule where doctor_id='" +
                String.valueOf(doctorId).replace("'", "''") + "'" +
                " and day='" + date + "'");
        if (slots.size() > 0) {
            // Both branches set a new adapter, so an empty day also clears any grid left from the
            // previous day.
            adapter = new AppointmentAdapter2(New_Doc_WeekView_Screen.this, slots);
            appointmentsView.setAdapter(adapter);
            errorMsgView.setVisibility(View.GONE);
            underlineLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);

        } else {
            adapter = new AppointmentAdapter2(New_Doc_WeekView_Screen.this, slots);
            appointmentsView.setAdapter(adapter);
            errorMsgView.setVisibility(View.VISIBLE);
            underlineLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
        }
    }

    private void init() {
        instance = this;

        backLayout = (LinearLayout) findViewById(R.id.LinearLayout_Back);
        previousDateLayout = (LinearLayout) findViewById(R.id.LinearLayout_PreviousDate);
        nextDateLayout = (LinearLayout) findViewById(R.id.LinearLayout_NextDate);
        underlineLayout = (LinearLayout) findViewById(R.id.LinearLayout_Underline);
        topLayout = (LinearLayout) findViewById(R.id.LinearLayout_TopLay);
        docNameView = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_DocNameTitle);
        selectedDateView = (MyTextView_Regular) findViewById(R.id.MyTextView_selectedDate);
        errorMsgView = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_ErrorMsg);
        appointmentsView = (RecyclerView) findViewById(R.id.RecyclerView_Appointments);
        appointmentsView.setHasFixedSize(true);

        // Lays the slots out three per row.
        layoutManager = new GridLayoutManager(this, 3);
        appointmentsView.setLayoutManager(layoutManager);

        Intent tempIntent = getIntent();
        doctorId = tempIntent.getStringExtra("ID");
        doctorName = tempIntent.getStringExtra("Name");

        docNameView.setText(doctorName);
        // Also sets selectedDate to today, which onCreate passes to the first loadAppointments.
        initDates(selectedDateView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new__doc__week_view__screen;
    }

    /**
     * Public entry for a tapped slot. If available equals N in any case, the slot counts as taken.
     * A null or empty stored user id leads to the login alert instead of the popup.
     */
    public void onSlotClick(String available, String id, String startTime, String endTime) {
        if (available.equalsIgnoreCase("N")) {
            SnackbarHelper.show(Snackbar.with(this).text("Appointment already booked."));
        } else {
            String userId = Prefs.getUserId(this);
            if (userId != null) {
                if (!userId.equalsIgnoreCase("")) {
                    // Both times pass through CommonUtils.formatSlotTime before the popup applies
                    // its own date and time formatting.
                    showBookingPopup(CommonUtils.formatSlotTime(startTime), CommonUtils.formatSlotTime(endTime), id);
                } else {
                    showLoginAlert();
                }
            } else {
                showLoginAlert();
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @Override
    public void onClick(View view) {
        if (view == backLayout) {
            finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (view == previousDateLayout) {
            previousDate();
        } else if (view == nextDateLayout) {
            nextDate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must come first, because setListeners needs the bound layouts and loadAppointments
        // needs doctorId and selectedDate.
        init();
        setListeners();
        CommonUtils.hideKeyboard(this);
        if (CommonUtils.isNetworkAvailable(New_Doc_WeekView_Screen.this)) {
            loadAppointments(selectedDate);
        } else {
            SnackbarHelper.show(Snackbar.with(this).text(R.string.Internet_error));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached when the user cancels the loading dialog opened by loadAppointments or
        // bookAppointment.
        progressDialog.dismiss();
    }
}
