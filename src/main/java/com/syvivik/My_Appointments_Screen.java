/*
 * Lists the appointments of the signed-in patient or guest from the server and lets rows cancel or
 * confirm them. onCreate chooses guest mode from the "GuestLogindata" extra, binds views and, when
 * a network is available, calls fetchAppointments. The public cancelAppointment and
 * confirmAppointment check the network, send a request and, on success, refetch the whole list.
 * Every request shows a LoadingDialog held in progressDialog, and each callback path dismisses it.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.MyTextView_Regular;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import adapters.AppointmentAdapter;

import appointments.AppointmentItem;
import appointments.AppointmentsFilter;
import appointments.AppointmentsRequest;
import appointments.AppointmentsResponse;

import appointment.model.AppointmentData;
import appointment.model.AppointmentRequest;
import appointment.model.AppointmentResponse;

import com.nispok.snackbar.Snackbar;

import confirmation.ConfirmData;
import confirmation.ConfirmRequest;
import confirmation.ConfirmResponse;

import app.database.Prefs;

import dialogs.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.network.ApiClient;

import helpers.SnackbarHelper;

public class My_Appointments_Screen extends Activity implements View.OnClickListener, DialogInterface.OnCancelListener {
    private LinearLayout backButton;
    /**
     * Set in bindViews to the running activity, so it stays null until onCreate reaches that call.
     */
    public static My_Appointments_Screen instance;
    private ListView listView;
    private MyTextView_Regular errorText;
    private LoadingDialog progressDialog;
    /**
     * Replaced by the server's list on each successful fetch; the adapter displays this same list
     * object.
     */
    private List<AppointmentItem> appointments = new ArrayList<>();
    private String appointmentId = "";
    private AppointmentAdapter adapter;
    /**
     * Filled only when the "GuestLogindata" extra exists; the extra's presence also sets isGuest.
     */
    private ArrayList<Object> guestLoginData = new ArrayList<>();
    /**
     * Decides which id fetchAppointments sends: the guest id when true, the patient id otherwise.
     */
    private boolean isGuest = false;

    /**
     * Sends a "cancelAppointment" request for one appointment id with the stored session token.
     * The loading dialog is shown first, and on success the list is reloaded and a snackbar
     * confirms.
     */
    private void requestCancel(String appointmentId) {
        progressDialog = LoadingDialog.show(this, true, false, this);
        String sessionTokenKey = Prefs.getToken(this);
        AppointmentRequest request = new AppointmentRequest();
        request.setEnvironment(CommonUtils.apiKey);
        request.setProcessId("cancelAppointment");
        AppointmentData data = new AppointmentData();
        data.setAppointmentId(appointmentId);
        request.setDataJson(data);
        Call<AppointmentResponse> call = ApiClient.getService().cancelAppointment(request, sessionTokenKey);
        call.enqueue(new Callback<AppointmentResponse>() {
                         @Override
                         public void onResponse(Call<AppointmentResponse> call, Response<AppointmentResponse> response) {
                             if (response.isSuccessful()) {
                                 // A sessionIdentifier other than "true" (in any case) is treated
                                 // as an expired session. Within a valid session, a returnCode of
                                 // "true" marks the cancellation as done and anything else as
                                 // failed.
                                 String status = response.body().getSessionIdentifier();
                                 if (status.equalsIgnoreCase("true")) {
                                     String data = response.body().getReturnCode();
                                     if (data.equalsIgnoreCase("true")) {
                                         // The dialog is dismissed before fetchAppointments,
                                         // because that call opens a new dialog and reassigns
                                         // progressDialog. In the other order the reference to
                                         // this still-showing dialog would be lost.
                                         progressDialog.dismiss();
                                         fetchAppointments();
                                         SnackbarHelper.show(Snackbar.with(My_Appointments_Screen.this).text("Appointment Cancelled."));
                                     } else {
                                         SnackbarHelper.show(Snackbar.with(My_Appointments_Screen.this).text("Appointment Cancellation failed. Please try again."));
                                         progressDialog.dismiss();
                                     }
                                 } else {
                                     progressDialog.dismiss();
                                     CommonUtils.showMessage(
                                             "Your session has expired.",
                                             My_Appointments_Screen.this);
                                 }
                             } else {
                                 // A non-2xx HTTP response only closes the dialog; the user gets
                                 // no message.
                                 progressDialog.dismiss();
                             }
                         }

                         @Override
                         public void onFailure(Call<AppointmentResponse> call, Throwable t) {
                             // Network or conversion failures likewise just close the dialog.
                             progressDialog.dismiss();
                         }
                     }
        );
    }

    /**
     * Follows the same flow as requestCancel, using a ConfirmRequest with process id
     * "confirm_appointment"; success reloads the list and shows "Appointment Confirmed.".
     */
    private void requestConfirm(String appointmentId) {
        progressDialog = LoadingDialog.show(this, true, false, this);
        String sessionTokenKey = Prefs.getToken(this);
        ConfirmRequest confirmRequest = new ConfirmRequest();
        confirmRequest.setEnvironment(CommonUtils.apiKey);
        confirmRequest.setProcessId("confirm_appointment");
        ConfirmData confirmData = new ConfirmData();
        confirmData.setAppointmentId(appointmentId);
        confirmRequest.setDataJson(confirmData);
        Call<ConfirmResponse> call = ApiClient.getService().confirmAppointment(confirmRequest, sessionTokenKey);
        call.enqueue(new Callback<ConfirmResponse>() {
                         @Override
                         public void onResponse(Call<ConfirmResponse> call, Response<ConfirmResponse> response) {
                             if (response.isSuccessful()) {
                                 String status = response.body().getSessionIdentifier();
                                 if (status.equalsIgnoreCase("true")) {
                                     String data = response.body().getReturnCode();
                                     if (data.equalsIgnoreCase("true")) {

                                         progressDialog.dismiss();
                                         fetchAppointments();
                                         SnackbarHelper.show(Snackbar.with(My_Appointments_Screen.this).text("Appointment Confirmed."));
                                     } else {
                                         SnackbarHelper.show(Snackbar.with(My_Appointments_Screen.this).text("Appointment Confirmation failed. Please try again."));
                                         progressDialog.dismiss();
                                     }
                                 } else {
                                     progressDialog.dismiss();
                                     CommonUtils.showMessage(
                                             "Your session has expired.",
                                             My_Appointments_Screen.this);
                                 }
                             } else {
                                 progressDialog.dismiss();
                             }
                         }

                         @Override
                         public void onFailure(Call<ConfirmResponse> call, Throwable t) {
                             progressDialog.dismiss();
                         }
                     }
        );
    }

    /**
     * Builds a fresh adapter on every call instead of updating the old one, and hides the
     * empty-list message.
     */
    private void showAppointments(List<AppointmentItem> appointments) {
        adapter = new AppointmentAdapter(this, appointments);
        listView.setAdapter(adapter);
        errorText.setVisibility(View.GONE);
    }

    /**
     * Loads appointments with process id "getPatientAppointmentsV2". The filter carries exactly
     * one id: in guest mode the guest id with an empty patient id, otherwise the patient id with
     * an empty guest id.
     */
    private void fetchAppointments() {
        progressDialog = LoadingDialog.show(this, true, false, this);
        String sessionTokenKey = Prefs.getToken(this);
        AppointmentsRequest appointmentListRequest = new AppointmentsRequest();
        appointmentListRequest.setEnvironment(CommonUtils.apiKey);
        appointmentListRequest.setProcessId("getPatientAppointmentsV2");
        AppointmentsFilter appointmentsfilter = new AppointmentsFilter();
        if (isGuest) {
            appointmentsfilter.setGuestId(Prefs.getGuestLoginId(this));
            appointmentsfilter.setPatientId("");
        } else {
            appointmentsfilter.setPatientId(Prefs.getPatientId(this));
            appointmentsfilter.setGuestId("");
        }
        appointmentListRequest.setDataJson(appointmentsfilter);
        Call<AppointmentsResponse> call = ApiClient.getService().getPatientAppointments(appointmentListRequest, sessionTokenKey);
        call.enqueue(new Callback<AppointmentsResponse>() {
                         @Override
                         public void onResponse(Call<AppointmentsResponse> call, Response<AppointmentsResponse> response) {
                             if (response.isSuccessful()) {
                                 // This response signals validity through status and success, not
                                 // through the sessionIdentifier and returnCode used by cancel and
                                 // confirm.
                                 String status = response.body().getStatus();
                                 if (status.equalsIgnoreCase("true")) {
                                     String data = response.body().getSuccess();
                                     if (data.equalsIgnoreCase("true")) {
                                         // Clearing first empties the list that any earlier
                                         // adapter still shows; the field then points at the
                                         // response's list.
                                         appointments.clear();
                                         appointments = response.body().getItems();
                                         if (appointments.size() > 0) {
                                             // Reverses in place, so items returned as A, B, C are
                                             // listed as C, B, A.
                                             Collections.reverse(appointments);
                                             errorText.setVisibility(View.GONE);
                                             showAppointments(appointments);
                                         } else {
                                             // When the result is empty, an existing adapter is
                                             // replaced with the empty list so stale rows vanish;
                                             // on a first load with no adapter the list view is
                                             // left alone. The error text is made visible after
                                             // showAppointments, which would otherwise hide it.
                                             if (adapter != null) {
                                                 showAppointments(appointments);
                                             }
                                             errorText.setVisibility(View.VISIBLE);
                                         }
                                         progressDialog.dismiss();
                                     } else {
                                         // A success value other than "true" shows the server's
                                         // message and swaps the list for the error text.
                                         CommonUtils.showMessage(
                                                 response.body().getMessage(),
                                                 My_Appointments_Screen.this);
                                         listView.setVisibility(View.GONE);
                                         errorText.setVisibility(View.VISIBLE);
                                         progressDialog.dismiss();
                                     }
                                 } else {
                                     progressDialog.dismiss();
                                     CommonUtils.showMessage(
                                             "Your session has expired.",
                                             My_Appointments_Screen.this);
                                 }
                             } else {
                                 progressDialog.dismiss();
                             }
                         }

                         @Override
                         public void onFailure(Call<AppointmentsResponse> call, Throwable t) {
                             progressDialog.dismiss();
                         }
                     }
        );
    }

    private void bindViews() {
        instance = this;
        backButton = findViewById(R.id.LinearLayout_Back);
        listView = (findViewById(R.id.ListView_AppointmentList));
        errorText = (findViewById(R.id.MyTextView_ErrorMsg));
        // A missing "ID" extra leaves appointmentId null, because getStringExtra returns null for
        // absent keys.
        appointmentId = getIntent().getStringExtra("ID");
    }

    /**
     * Entry point for cancelling. With no network it shows the Internet_error snackbar and sends
     * nothing; confirmAppointment below applies the same check.
     */
    public void cancelAppointment(String id) {
        if (CommonUtils.isNetworkAvailable(this)) {
            requestCancel(id);
        } else {
            SnackbarHelper.show(Snackbar.with(My_Appointments_Screen.this).text(R.string.Internet_error));
        }
    }

    public void confirmAppointment(String id) {
        if (CommonUtils.isNetworkAvailable(this)) {
            requestConfirm(id);
        } else {
            SnackbarHelper.show(Snackbar.with(My_Appointments_Screen.this).text(R.string.Internet_error));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @Override
    public void onClick(View v) {
        // Compared by reference, so only the bound back button finishes the screen, with the same
        // slide animation used for the system back key.
        if (v == backButton) {
            finish();
            overridePendingTransition(R.anim.pull_in_right,
                    R.anim.push_out_left);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my__appointments__screen);
        // The extra's presence alone switches to guest mode; the guest id sent later comes from
        // Prefs, not from this list.
        if (getIntent().hasExtra("GuestLogindata")) {
            guestLoginData = (ArrayList<Object>) getIntent().getSerializableExtra("GuestLogindata");
            isGuest = true;
        }
        // Views are bound before listeners and before the first fetch, because setListeners uses
        // backButton and the fetch callbacks use listView and errorText.
        bindViews();
        setListeners();
        CommonUtils.hideKeyboard(this);

        // Without a network no request is sent and only the snackbar appears.
        if (CommonUtils.isNetworkAvailable(My_Appointments_Screen.this)) {
            fetchAppointments();
        } else {
            SnackbarHelper.show(Snackbar.with(My_Appointments_Screen.this).text(R.string.Internet_error));

        }

    }

    private void setListeners() {

        backButton.setOnClickListener(this);
    }

    /**
     * Runs when the user cancels the loading dialog, since each request registers this activity as
     * its cancel listener. The Retrofit call itself is not cancelled, so its callback still runs
     * and dismisses again.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        progressDialog.dismiss();
    }
}
