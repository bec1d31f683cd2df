package com.syvivik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dd.processbutton.iml.ActionProcessButton;
import com.nispok.snackbar.Snackbar;

import java.util.List;

import app.database.Prefs;
import app.network.ApiClient.ApiService;
import app.network.ApiClient;
import Common.CommonUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import patient.PatientParams;
import patient.PatientRecord;
import patient.PatientRequest;
import patient.PatientResponse;
import helpers.SnackbarHelper;

/**
 * This screen gets the Patient ID from the user.
 * Navigates to Confirm_Details_Screen when the user confirms the found details.
 */
public class SetUp_Screen extends Activity implements View.OnClickListener {

    private ActionProcessButton nextButton;
    private EditText patientIdField;

    /**
     * Get the patient id from the user and construct the
     * service params and call the service.
     */
    private void fetchPatientDetails() {
        // Trimmed the same way as in validatePatientId, so the id sent never has surrounding
        // spaces.
        final String mPatientId = patientIdField.getText().toString().trim();

        String mUserId = Prefs.getUserId(SetUp_Screen.this);

        // A new code is generated for every request, so repeated submits never reuse one.
        String mCode = CommonUtils.generateRandomCode(6);

        String mToken = Prefs.getToken(SetUp_Screen.this);

        // Build request body.
        PatientRequest request = new PatientRequest();
        request.setAppKey(CommonUtils.apiKey);
        request.setMethod("getPatientRegDetails");
        PatientParams params = new PatientParams();
        params.setUserId(mUserId);
        params.setPatientId(mPatientId);
        params.setCode(mCode);
        request.setParams(params);

        // Fire service and queue the request.
        ApiService service = ApiClient.getService();
        Call<PatientResponse> call = service.getPatientRegDetails(request, mToken);
        call.enqueue(new Callback<PatientResponse>() {
            @Override
            public void onResponse(Call<PatientResponse> call, Response<PatientResponse> response) {

                // Check whether response is available or not.
                if (response.isSuccessful()) {
                    String mStatus = response.body().getStatus();
                    if (mStatus.equalsIgnoreCase("true")) {
                        String mSuccess = response.body().getSuccess();
                        // Check whether service response is success or not.
                        if (mSuccess.equalsIgnoreCase("true")) {
                            // Initialise service objects.
                            PatientRecord mProfile = new PatientRecord();
                            List<PatientRecord> mProfiles = response.body().getProfiles();

                            // get(0) throws when the list is empty or null. The exception is
                            // swallowed, so the confirm dialog still appears and may pass an empty
                            // profile forward. Only the first profile is ever used.
                            try {
                                mProfile = mProfiles.get(0);
                            } catch (Exception ex) {
                                // Keep the empty profile when none was returned.
                            }
                            // Read the service message.
                            String mMessage = response.body().getMessage();

                            // matching data found in the service.

                            // Ask for user confirmation if value are match.
                            showConfirmDialog(mMessage, mProfile);

                            // Runs right after the dialog is shown, not after the user confirms,
                            // so the button reads "Done" and is usable again while the dialog is
                            // open.
                            showDoneState();

                        } else {
                            // No matching data found in the service.
                            resetButtonState();
                            String mMessage = response.body().getMessage();
                            showAlert(mMessage);
                        }
                    } else {
                        resetButtonState();
                        CommonUtils.showMessage("Your session has expired.",
                                SetUp_Screen.this);
                    }
                } else {
                    resetButtonState();
                    showAlert("Server is not responding. Please try again.");
                }
            }

            @Override
            public void onFailure(final Call<PatientResponse> call, final Throwable t) {
                // Unable to access the service
                resetButtonState();
                SnackbarHelper.show(Snackbar.with(SetUp_Screen.this).text("Server is not responding. " +
                        "Please try again."));
            }
        });

    }

    // Alert Dialog to show the given message on screen.
    private void showAlert(String mMessage) {
        AlertDialog mAlertDialog = new AlertDialog.Builder(SetUp_Screen.this).create();
        mAlertDialog.setCancelable(true);
        mAlertDialog.setTitle("Alert!");
        mAlertDialog.setMessage(mMessage);
        // setButton2 places the button in the dialog's negative slot. The empty handler only
        // closes the dialog.
        mAlertDialog.setButton2("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        mAlertDialog.show();
    }

    // Dialog to show the confirmation message from the service.
    private void showConfirmDialog(String mMessage, final PatientRecord mProfile) {
        AlertDialog mConfirmDialog = new AlertDialog.Builder(SetUp_Screen.this).create();
        mConfirmDialog.setCancelable(true);
        mConfirmDialog.setTitle("Alert!");
        mConfirmDialog.setMessage(mMessage);
        // This overrides the setCancelable(true) above, so back or an outside touch cannot close
        // the dialog; only "Yes" does.
        mConfirmDialog.setCancelable(false);

        mConfirmDialog.setButton2("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Pass the service response to next screen and navigate to it.
                Intent mIntent = new Intent(SetUp_Screen.this, Confirm_Details_Screen.class);
                // putExtra with an object compiles only if PatientRecord is Serializable or
                // Parcelable.
                mIntent.putExtra("Result_Data", mProfile);
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        mConfirmDialog.show();
    }

    // Initialise the views.
    private void initViews() {
        patientIdField = (EditText) findViewById(R.id.EditText_Patient_ID);
        nextButton = (ActionProcessButton) findViewById(R.id.ActionProcessButton_Next);
        // ENDLESS mode animates the button continuously while its progress is between 0 and 100.
        nextButton.setMode(ActionProcessButton.Mode.ENDLESS);
    }

    // Method to validate all the fields in the screen before moving to the next screen.
    private boolean validatePatientId() {
        // Checks whether Patient ID is empty or not.
        if (patientIdField.getText().toString().trim().length() == 0) {
            SnackbarHelper.show(Snackbar.with(this).text("Please enter Patient ID."));
            CommonUtils.hideKeyboard(this, patientIdField);
            return false;
        }
        return true;
    }

    // Change the button state to completed state.
    public void showDoneState() {
        nextButton.setText("Done");
        nextButton.setProgress(100);
        nextButton.setEnabled(true);
        patientIdField.setEnabled(true);
    }

    // Reset the button state for retry.
    public void resetButtonState() {
        nextButton.setProgress(100);
        nextButton.setText("Next");
        nextButton.setEnabled(true);
        patientIdField.setEnabled(true);
    }

    // Override back button press to override activity transition animaton.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @Override
    public void onClick(View view) {
        if (view == nextButton) {
            if (validatePatientId()) {
                if (CommonUtils.isNetworkAvailable(this)) {
                    CommonUtils.hideKeyboard(this, patientIdField);
                    // The request is only queued here. Retrofit delivers its callbacks on the main
                    // thread after this handler returns, so the locking below always happens
                    // before any callback re-enables the views.
                    fetchPatientDetails();
                    nextButton.setProgress(1);
                    nextButton.setText("Submitting...");
                    // Disabling the button and the field prevents a second request while one is
                    // running.
                    nextButton.setEnabled(false);
                    patientIdField.setEnabled(false);
                } else {
                    SnackbarHelper.show(Snackbar.with(this).text(R.string.Internet_error));
                }
            }
        }
    }

    // Initialise components.
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_up__screen);
        initViews();
        setListeners();
        CommonUtils.hideKeyboard(this);
    }

    private void setListeners() {
        nextButton.setOnClickListener(this);
    }
}
