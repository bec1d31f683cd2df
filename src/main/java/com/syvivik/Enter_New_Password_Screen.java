/*
 * Sets a new password for the login stored in Prefs. On success it stores the returned patient
 * data and marks the user as logged in. Submit runs validateInputs, then submitNewPassword sends
 * the login id, password and token read from Prefs, and the form is locked. The callback either
 * saves the patient records to the local db and Prefs and shows an alert whose Ok opens
 * Home_Screen, or restores the form and reports the outcome with an alert, a message or a
 * snackbar. A checkbox switches the input type of both password fields.
 */
package com.syvivik;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import base.BaseActivity;

import com.dd.processbutton.iml.ActionProcessButton;
import com.nispok.snackbar.Snackbar;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

import patient.PatientRecord;

import app.network.ApiClient;

import password.UpdatePasswordBody;
import password.UpdatePasswordRequest;
import password.UpdatePasswordResponse;

import app.database.Prefs;

import Common.CommonUtils;

import helpers.SnackbarHelper;

public class Enter_New_Password_Screen extends BaseActivity implements View.OnClickListener {

    private EditText passwordField;
    private EditText confirmPasswordField;
    private ActionProcessButton submitButton;
    private CheckBox showPasswordCheckBox;

    // Show alert message
    private void showAlert(String message) {

        // Informational alert. Its Ok listener does nothing, because the dialog dismisses itself
        // when a button is pressed.
        AlertDialog alertDialog = new AlertDialog.Builder(Enter_New_Password_Screen.this).create();
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Alert!");
        alertDialog.setMessage(message);
        alertDialog.setButton2("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    private void showSuccessAlert(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(Enter_New_Password_Screen.this).create();
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Alert!");
        alertDialog.setMessage(message);
        // This later call overrides the setCancelable(true) above, so the back key cannot close
        // the dialog and Ok is the only way forward.
        alertDialog.setCancelable(false);
        alertDialog.setButton2("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // Goto to Home Screen
                Intent intent = new Intent(Enter_New_Password_Screen.this, Home_Screen.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                // finishAffinity closes this activity and those below it in the task, so pressing
                // back on Home_Screen does not return to the password flow.
                finishAffinity();
            }
        });
        alertDialog.show();
    }

    // Function to submit password
    private void submitNewPassword() {
        // Only the first field is sent. The confirm field is used only during validation.
        String password = passwordField.getText().toString().trim();

        String loginId = Prefs.getLoginId(this);
        String token = Prefs.getToken(this);
        // The same stored token is read twice: once for the body and once as the service call's
        // auth argument.
        String authToken = Prefs.getToken(this);


        UpdatePasswordRequest mRequest = new UpdatePasswordRequest();
        mRequest.setApiKey(CommonUtils.apiKey);
        mRequest.setMethodName("updatePatientRegPassword");
        UpdatePasswordBody mRequestBody = new UpdatePasswordBody();
        mRequestBody.setLoginId(loginId);
        mRequestBody.setPassword(password);
        mRequestBody.setToken(token);
        mRequest.setBody(mRequestBody);

        ApiClient.getService().updatePatientRegPassword(mRequest, authToken).enqueue(new Callback<UpdatePasswordResponse>() {
            @Override
            public void onResponse(Call<UpdatePasswordResponse> call, Response<UpdatePasswordResponse> response) {
                // Success needs HTTP success, then session status "true", then status "true". Any
                // other outcome unlocks the form.
                if (response.isSuccessful()) {
                    if (response.body().getSessionStatus().equalsIgnoreCase("true")) {

                        if (response.body().getStatus().equalsIgnoreCase("true")) {
                            List<PatientRecord> patientRecords = response.body().getPatientRecords();
                            // Falls back to "" when the server returns no records, and that empty
                            // name is still saved to Prefs below.
                            String patientName = patientRecords.size() > 0 ? patientRecords.get(0).getPatientName() : "";
                            String successMsg = response.body().getMessage();

                            // Records and ids are stored only when the list is non-empty. The
                            // login status is set to 1 either way.
                            if (patientRecords.size() > 0) {
                                db.insertPatientMaster(patientRecords);
                                Prefs.saveUserId(Enter_New_Password_Screen.this, patientRecords.get(0).getPatientId());
                                Prefs.setPatientId(Enter_New_Password_Screen.this, patientRecords.get(0).getPatientId());
                            }

                            // Mark user as logged in
                            Prefs.setLoginStatus(Enter_New_Password_Screen.this, 1);
                            Prefs.setPatientName(Enter_New_Password_Screen.this, patientName);
                            // The success alert appears first, then the button changes to
                            // "Success" while the fields stay enabled behind the modal alert.
                            showSuccessAlert(successMsg);
                            showSuccessState();
                        } else {
                            restoreSubmitState();
                            // When the server rejects the update, its own message is shown in a
                            // dismissible alert.
                            String alertMsg = response.body().getMessage();
                            showAlert(alertMsg);
                        }
                    }else{
                        restoreSubmitState();
                        CommonUtils.showMessage("Your session has expired.", Enter_New_Password_Screen.this);
                    }
                } else {
                    restoreSubmitState();
                    SnackbarHelper.show(Snackbar.with(Enter_New_Password_Screen.this).text("Server is not responding. Please try again."));
                }
            }

            @Override
            public void onFailure(Call<UpdatePasswordResponse> call, Throwable t) {
                restoreSubmitState();
                SnackbarHelper.show(Snackbar.with(Enter_New_Password_Screen.this).text("Server is not responding. Please try again."));
            }
        });

    }

    // function to set listeners
    private void setListeners() {

        // Click listeners
        submitButton.setOnClickListener(this);

        // Show Password Check Box
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Unchecked sets text class plus password variation on both fields. Checked sets
                // only the password variation flag, without TYPE_CLASS_TEXT. In both cases the
                // cursor is moved to the end, because changing the input type can reset the
                // selection.
                if (!isChecked) {
                    passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    //Move cursor to end of text
                    passwordField.setSelection(passwordField.getText().length());

                    confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    //Move cursor to end of text
                    confirmPasswordField.setSelection(confirmPasswordField.getText().length());
                } else {
                    passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    //Move cursor to end of text
                    passwordField.setSelection(passwordField.getText().length());

                    confirmPasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    //Move cursor to end of text
                    confirmPasswordField.setSelection(confirmPasswordField.getText().length());
                }
            }
        });
    }

    // function to validate input fields
    private boolean validateInputs() {

        //Get the text from EditText
        String passwordTxt = passwordField.getText().toString().trim();
        String confirmpasswordTxt = confirmPasswordField.getText().toString().trim();

        // Each failure shows a snackbar, hides the keyboard and returns false, so only the first
        // problem is reported.
        if (passwordTxt.trim().length() == 0) {
            SnackbarHelper.show(Snackbar.with(this).text("Please enter Password."));
            CommonUtils.hideKeyboard(Enter_New_Password_Screen.this, passwordField);
            return false;
        } else if (confirmpasswordTxt.trim().length() == 0) {
            SnackbarHelper.show(Snackbar.with(this).text("Please enter Confirm Password."));
            CommonUtils.hideKeyboard(Enter_New_Password_Screen.this, confirmPasswordField);
            return false;
        }

        // Both values are compared after trimming, so "abc " and "abc" count as the same.
        if (!passwordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())) {
            SnackbarHelper.show(Snackbar.with(Enter_New_Password_Screen.this).text("Password and Confirm Password are not same."));
            CommonUtils.hideKeyboard(Enter_New_Password_Screen.this, passwordField);
            return false;
        }

        return true;
    }


    private void init() {

        submitButton = (ActionProcessButton) findViewById(R.id.ActionProcessButton_Submit);
        // ENDLESS mode gives the indeterminate animation that setProgress(1) starts in onClick.
        submitButton.setMode(ActionProcessButton.Mode.ENDLESS);

        passwordField = (EditText) findViewById(R.id.EditText_Password);
        confirmPasswordField = (EditText) findViewById(R.id.EditText_Confirm_Password);

        showPasswordCheckBox = (CheckBox) findViewById(R.id.CheckBox_Show_Password);

    }


    /**
     * Final state after a success. The label stays "Success" while the success alert waits for Ok.
     */
    public void showSuccessState() {
        submitButton.setText("Success");
        submitButton.setProgress(100);
        submitButton.setEnabled(true);
        passwordField.setEnabled(true);
        confirmPasswordField.setEnabled(true);
    }

    /**
     * Used on every failure path. It stops the animation and resets the label so the user can
     * submit again.
     */
    public void restoreSubmitState() {
        submitButton.setProgress(100);
        submitButton.setText("Submit");
        submitButton.setEnabled(true);
        passwordField.setEnabled(true);
        confirmPasswordField.setEnabled(true);
    }

    // Over ride back button key event
    @Override
    public void onBackPressed() {

        // Handle back pressed
        super.onBackPressed();

        // Animate back to previous activity
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

    }

    // Control click of view elements
    @Override
    public void onClick(View view) {

        if (view == submitButton) {

            // Validate inputs
            if (validateInputs()) {

                // Check Internet Connection
                if (CommonUtils.isNetworkAvailable(this)) {
                    // Submit new password
                    submitNewPassword();


                    // Set Progress State
                    submitButton.setProgress(1);
                    // The request is enqueued before the lock. Its callback runs on the main
                    // thread only after this handler returns, so restoreSubmitState always comes
                    // after the lock.
                    submitButton.setText("Submitting...");
                    submitButton.setEnabled(false);
                    passwordField.setEnabled(false);
                    confirmPasswordField.setEnabled(false);
                } else {
                    // When offline, nothing is sent and the fields stay editable.
                    SnackbarHelper.show(Snackbar.with(this).text(R.string.Internet_error));
                }
            }
        }

    }

    // Initialize view on screen create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must come before setListeners, which attaches listeners to the views that init
        // finds.
        super.onCreate(savedInstanceState);
        init();
        setListeners();
        CommonUtils.hideKeyboard(Enter_New_Password_Screen.this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.enter__new__password__screen;
    }

}
