/*
 * Fetches one patient's prescriptions from the remote API and lists them under sticky headers, or
 * shows an error text when none come back. onCreate binds the views and reads the patient id and
 * doctor name from the launching intent, then wires the back button. It calls loadPrescriptions
 * only when a network is available and otherwise shows a snackbar. loadPrescriptions opens a
 * loading dialog and sends the patient id with the stored token. Its callback chooses between the
 * list, the error text and the server's message, and closes the dialog on each path.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.MyTextView_Regular;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import adapters.PrescriptionAdapter;

import app.network.ApiClient;

import com.nispok.snackbar.Snackbar;

import dialogs.LoadingDialog;

import helpers.SnackbarHelper;

import prescriptions.Prescription;
import prescriptions.PrescriptionsRequest;
import prescriptions.PrescriptionsRequestBody;
import prescriptions.PrescriptionsResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import app.database.Prefs;

/**
 * Acts as the loading dialog's cancel listener, so cancelling that dialog lands in onCancel.
 */
public class My_Prescription_Screen extends Activity implements View.OnClickListener, DialogInterface.OnCancelListener {
    private LoadingDialog progressDialog;
    private StickyListHeadersListView prescriptionList;
    private MyTextView_Regular errorMsgView;
    private MyTextView_Regular docNameView;
    private LinearLayout backLayout;
    private PrescriptionAdapter adapter;
    private List<Prescription> prescriptions = new ArrayList<>();
    /**
     * Filled from the intent extras in bindViews; getStringExtra gives null for a missing extra,
     * so these can end up null rather than empty.
     */
    private String patientId = "", doctorName = "";

    /**
     * Builds a fresh adapter only for a non-empty list; an empty list leaves the current adapter
     * and the error text as they were.
     */
    private void showPrescriptions(List<Prescription> prescriptions) {
        if (prescriptions.size() > 0) {
            adapter = new PrescriptionAdapter(this, prescriptions);
            prescriptionList.setAdapter(adapter);
            errorMsgView.setVisibility(View.GONE);
        }
    }

    private void loadPrescriptions() {

        // Kept in a field because the asynchronous callbacks and onCancel both dismiss it later.
        progressDialog = LoadingDialog.show(this, true, false, this);
        String authToken = Prefs.getToken(this);

        PrescriptionsRequest request = new PrescriptionsRequest();
        request.setApiKey(CommonUtils.apiKey);
        request.setMethod("getPatientPrescriptions");

        PrescriptionsRequestBody body = new PrescriptionsRequestBody();
        body.setPatientId(patientId);

        request.setBody(body);

        ApiClient.getService()
                .getPatientPrescriptions(request, authToken)
                .enqueue(new Callback<PrescriptionsResponse>() {
                    @Override
                    public void onResponse(Call<PrescriptionsResponse> call, Response<PrescriptionsResponse> response) {
                        if (response.isSuccessful()) {
                            // status and success arrive as strings and are compared
                            // case-insensitively with "true". A false status shows the server's
                            // message, while a false success only reveals the error text.
                            if (response.body().getStatus().equalsIgnoreCase("true")) {


                                if (response.body().getSuccess().equalsIgnoreCase("true")) {
                                    // Replaces the field's list with the one from the response
                                    // body.
                                    prescriptions = response.body().getPrescriptions();
                                    if (prescriptions.size() > 0) {
                                        errorMsgView.setVisibility(View.GONE);
                                        showPrescriptions(prescriptions);
                                    } else {
                                        errorMsgView.setVisibility(View.VISIBLE);
                                    }
                                    progressDialog.dismiss();
                                } else {
                                    errorMsgView.setVisibility(View.VISIBLE);
                                    progressDialog.dismiss();
                                }
                            } else {
                                CommonUtils.showMessage(response.body().getMessage(), My_Prescription_Screen.this);
                                progressDialog.dismiss();
                            }
                        } else {
                            // A non-2xx reply only closes the dialog, with no message to the user.
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<PrescriptionsResponse> call, Throwable t) {
                        // Transport failures likewise just close the dialog.
                        progressDialog.dismiss();
                    }
                });
    }

    private void bindViews() {
        backLayout = (LinearLayout) findViewById(R.id.LinearLayout_Back);
        errorMsgView = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_ErrorMsg);
        docNameView = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_DocNameTitle);
        prescriptionList = (StickyListHeadersListView) findViewById(R.id.StickyListHeadersListView);

        // The caller must supply the extras "ID" and "Name"; the id is what the request later
        // sends as the patient id.
        Intent tempIntent = getIntent();
        patientId = tempIntent.getStringExtra("ID");
        doctorName = tempIntent.getStringExtra("Name");
        docNameView.setText(doctorName);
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
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my__prescription__screen);

        // bindViews must run first, because setListeners needs backLayout and loadPrescriptions
        // needs patientId.
        bindViews();
        setListeners();
        CommonUtils.hideKeyboard(this);

        if (CommonUtils.isNetworkAvailable(this)) {
            loadPrescriptions();
        } else {
            SnackbarHelper.show(Snackbar.with(this).text(R.string.Internet_error));
        }
    }

    private void setListeners() {
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached when the user cancels the cancellable loading dialog opened in
        // loadPrescriptions.
        progressDialog.dismiss();
    }
}
