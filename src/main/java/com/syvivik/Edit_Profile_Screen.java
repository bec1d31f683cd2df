/*
 * Lets a patient edit their name, email, phone and postal address, sends the changes to the
 * server, and copies them into the local database once the server accepts them. onCreate binds the
 * views, reads the patient id from the "PID" extra and fills the form from the local patient
 * table. The address is edited in a popup that writes back into the street, city, country and
 * zipCode fields and the one-line summary. Pressing save validates the form, enqueues the request
 * through updateProfile and locks the inputs. The Retrofit callback then either closes the screen
 * or unlocks the form through restoreFormState.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.MyTextView_Regular;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import base.BaseActivity;

import com.dd.processbutton.iml.ActionProcessButton;
import com.nispok.snackbar.Snackbar;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

import patient.PatientRecord;

import app.network.ApiClient;

import profile.UpdateProfileBody;
import profile.UpdateProfileRequest;
import profile.UpdateProfileResponse;

import app.database.Prefs;

import helpers.SnackbarHelper;

import dialogs.LoadingDialog;

public class Edit_Profile_Screen extends BaseActivity implements View.OnClickListener {

    // Elements declaration
    private LinearLayout backLayout;
    /**
     * Clicking this row opens the address popup. It is disabled together with the text fields
     * while a save request is pending.
     */
    private LinearLayout phoneEditLayout;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText emailField;
    private EditText phoneField;
    /**
     * Shows the joined address. The save check in onClick tests this text, not the address fields,
     * so an empty summary blocks saving.
     */
    private MyTextView_Regular addressText;
    private ActionProcessButton saveButton;
    private LoadingDialog progressDialog;

    // Variables declaration
    private String patientId = "";
    /**
     * Shared address state: loadPatientDetails fills it, the popup's save replaces it, and
     * updateProfile sends it.
     */
    private String street = "";
    private String city = "";
    private String state = "";
    private String country = "";
    private String zipCode = "";

    // function to show edit address popup
    private void showAddressDialog() {

        // A fresh dialog is built on every call, so edits that are cancelled are dropped and the
        // next opening starts from the stored fields again.
        final Dialog dialog = new Dialog(Edit_Profile_Screen.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.edit_address_popup);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        // The back key cancels the popup, but a touch outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        // dialog elements initialization
        final EditText streetNameText = (EditText) dialog.findViewById(R.id.EditText_Street_Name);
        final EditText cityNameText = (EditText) dialog.findViewById(R.id.EditText_City_Name);
        final EditText countryNameText = (EditText) dialog.findViewById(R.id.EditText_Country_Name);
        final EditText zipCodeText = (EditText) dialog.findViewById(R.id.EditText_Zip_Name);
        Button cancelButton = (Button) dialog.findViewById(R.id.Button_Cancel);
        Button saveButton = (Button) dialog.findViewById(R.id.Button_Save);

        // Prefills the popup from the current field values, not from the summary text.
        streetNameText.setText(street);
        cityNameText.setText(city);
        countryNameText.setText(country);
        zipCodeText.setText(zipCode);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first empty field. Whitespace-only input
                // counts as empty, and the dialog stays open so the user can correct it.
                if (streetNameText.getText().toString().trim().length() == 0) {
                    CommonUtils.showMessage("Street Address cannot be blank.", Edit_Profile_Screen.this);
                } else if (cityNameText.getText().toString().trim().length() == 0) {
                    CommonUtils.showMessage("City cannot be blank.", Edit_Profile_Screen.this);
                } else if (countryNameText.getText().toString().trim().length() == 0) {
                    CommonUtils.showMessage("Please select Country.", Edit_Profile_Screen.this);
                } else if (zipCodeText.getText().toString().trim().length() == 0) {
                    CommonUtils.showMessage("Zip Code cannot be blank.", Edit_Profile_Screen.this);
                } else {

                    // Hide keyboard
                    InputMethodManager imm = (InputMethodManager) Edit_Profile_Screen.this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(cityNameText.getWindowToken(), 0);

                    // The shared fields change only after all four checks pass, so a failed check
                    // leaves the previous address untouched.
                    city = cityNameText.getText().toString().trim();
                    zipCode = zipCodeText.getText().toString().trim();
                    street = streetNameText.getText().toString().trim();
                    country = countryNameText.getText().toString().trim();

                    // Set address text
                    addressText.setText(street + ", " + city + ", "+ zipCode + ", " + country);
                    dialog.dismiss();
                }

            }
        });

        dialog.show();
    }

    // function to update profile information
    private void updateProfile() {

        // Values are read and trimmed at send time. The form is locked right after this call, so
        // the callback reads the same text again.
        String firstName = firstNameField.getText().toString().trim();
        String lastName = lastNameField.getText().toString().trim();
        String emailId = emailField.getText().toString().trim();
        String phoneNo = phoneField.getText().toString().trim();

        // The token goes to the service call as its own argument, separate from the request body.
        String token = Prefs.getToken(Edit_Profile_Screen.this);

        UpdateProfileRequest mRequest = new UpdateProfileRequest();
        mRequest.setApiKey(CommonUtils.apiKey);
        mRequest.setMethodName("updateProfile");

        UpdateProfileBody mBody = new UpdateProfileBody();
        mBody.setPatientId(patientId);
        mBody.setFirstName(firstName);
        mBody.setLastName(lastName);
        mBody.setEmailId(emailId);
        mBody.setPhoneNo(phoneNo);
        mBody.setStreet(street);
        mBody.setCity(city);
        mBody.setCountry(country);
        mBody.setZipCode(zipCode);
        // The status flag is always sent as the fixed value "0".
        mBody.setStatusFlag("0");

        mRequest.setBody(mBody);

        // enqueue returns at once. Retrofit on Android delivers onResponse and onFailure on the
        // main thread, so they may touch the views directly.
        ApiClient.getService().updateProfile(mRequest, token).enqueue(new Callback<UpdateProfileResponse>() {
            @Override
            public void onResponse(Call<UpdateProfileResponse> call, Response<UpdateProfileResponse> response) {
                if (response.isSuccessful()) {
                    // Session status is checked before the update status. Only when both are
                    // "true" (case-insensitive) does the update count as successful.
                    if (response.body().getSessionStatus().equalsIgnoreCase("true")) {
                        if (response.body().getStatus().equalsIgnoreCase("true")) {
                            String firstName = firstNameField.getText().toString().trim();
                            String lastName = lastNameField.getText().toString().trim();
                            String emailId = emailField.getText().toString().trim();
                            String phoneNo = phoneField.getText().toString().trim();
                            // The local row changes only after the server confirms. The fields are
                            // re-read here, which is safe because they were disabled while the
                            // request was pending.
                            db.updatePatientDetails(firstName, lastName, emailId, phoneNo, street, city, country, zipCode, patientId);
                            CommonUtils.showMessage("Profile Updated Successfully.", Edit_Profile_Screen.this);
                            closeScreen();
                        } else {
                            SnackbarHelper.show(Snackbar.with(Edit_Profile_Screen.this).text("Update Profile failed. Please try again."));
                            restoreFormState();
                        }
                    } else {
                        // An expired session only shows the message.
                        CommonUtils.showMessage("Your session has expired.", Edit_Profile_Screen.this);
                    }
                } else {
                    // A non-2xx HTTP reply and the network failure in onFailure both unlock the
                    // form without a message.
                    restoreFormState();
                }
            }

            @Override
            public void onFailure(Call<UpdateProfileResponse> call, Throwable t) {
                restoreFormState();
            }
        });


    }

    // function to close view
    private void closeScreen() {

        // Re-enables the controls before finish, then plays the slide-out transition.
        saveButton.setEnabled(true);
        firstNameField.setEnabled(true);
        lastNameField.setEnabled(true);
        emailField.setEnabled(true);
        phoneField.setEnabled(true);
        phoneEditLayout.setEnabled(true);

        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    // function to restore form
    private void restoreFormState() {
        // setProgress(1) in onClick starts the endless animation. Setting 100 ends it, and the
        // label returns to "Save".
        saveButton.setEnabled(true);
        saveButton.setProgress(100);
        saveButton.setText("Save");
        firstNameField.setEnabled(true);
        lastNameField.setEnabled(true);
        emailField.setEnabled(true);
        phoneField.setEnabled(true);
        phoneEditLayout.setEnabled(true);
    }
    // method to set click listeners
    private void setClickListeners() {
        backLayout.setOnClickListener(this);
        phoneEditLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    // function to get patient details
    private void loadPatientDetails() {

        // Quotes in the id are doubled so the value stays inside the SQL literal
        List<PatientRecord> patientRecords = db.queryPatientRecords("SELECT * FROM org_patient_master where patient_id='"
                + String.valueOf(patientId).replace("'", "''") + "'");

        // With no matching row the form stays empty, and the address fields keep their ""
        // defaults.
        if (patientRecords.size() > 0) {
            String firstName = patientRecords.get(0).getFirstName();
            String lastName = patientRecords.get(0).getLastName();
            String emailId = patientRecords.get(0).getEmail();
            String phoneNo = patientRecords.get(0).getPhone();

            // Remove + sign from phone no
            if (phoneNo.contains("+")) {
                phoneNo = phoneNo.replace("+", "");
            }

            patientRecords.get(0).getText2();
            // Loads the address parts into the shared fields, so a later save resends them even if
            // the popup is never opened.
            street = patientRecords.get(0).getAddress();
            city = patientRecords.get(0).getCity();
            state = patientRecords.get(0).getState();
            country = patientRecords.get(0).getCountry();
            zipCode = patientRecords.get(0).getZipcode();

            firstNameField.setText(firstName);
            lastNameField.setText(lastName);
            emailField.setText(emailId);
            phoneField.setText(phoneNo);

            // The summary is filled only when a street exists. Otherwise it stays empty, and
            // saving is blocked until the popup supplies an address.
            if (street.length() > 0) {
                // Set address text
                addressText.setText(street + ", " + city + ", " + zipCode + ", " + country);
            }
        }

    }

    // method to initialize XML elements
    private void init() {

        // Layout elements initialization
        backLayout = (LinearLayout) findViewById(R.id.LinearLayout_Back);
        phoneEditLayout = (LinearLayout) findViewById(R.id.LinearLayout_PhoneEditLay);

        // Regular EditText elements initialization
        firstNameField = (EditText) findViewById(R.id.EditText_FirstName);
        lastNameField = (EditText) findViewById(R.id.EditText_Last_name);
        emailField = (EditText) findViewById(R.id.EditText_EmailId);
        phoneField = (EditText) findViewById(R.id.EditText_Phone);
        addressText = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_Address);
        saveButton = (ActionProcessButton) findViewById(R.id.ActionProcessButton_Save);
        // ENDLESS mode shows indeterminate progress rather than a percentage.
        saveButton.setMode(ActionProcessButton.Mode.ENDLESS);

        try{
            // getStringExtra returns null when "PID" is absent. The query in loadPatientDetails
            // then uses the text "null" via String.valueOf.
            patientId = getIntent().getStringExtra("PID");
        }catch(Exception e){}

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

        // The back row leaves with the same animation as onBackPressed.
        if (view == backLayout) {
            finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (view == phoneEditLayout) {

            // Show change address dialog
            showAddressDialog();

        } else if (view == saveButton) {

            // Checks stop at the first failure, in this order: first name, last name, an empty
            // email, an invalid email, phone, and the address summary.
            if (firstNameField.getText().toString().trim().length() == 0) {
                CommonUtils.showMessage("First Name cannot be blank.", Edit_Profile_Screen.this);
            } else if (lastNameField.getText().toString().trim().length() == 0) {
                CommonUtils.showMessage("Last Name cannot be blank.", Edit_Profile_Screen.this);
            } else if (emailField.getText().toString().trim().length() == 0) {
                CommonUtils.showMessage("Email Id cannot be blank.", Edit_Profile_Screen.this);
            } else if (CommonUtils.isInvalidEmail(emailField.getText().toString().trim())) {
                CommonUtils.showMessage("Enter valid Email Id.", Edit_Profile_Screen.this);
            } else if (phoneField.getText().toString().trim().length() == 0) {
                CommonUtils.showMessage("Phone no. cannot be blank.", Edit_Profile_Screen.this);
            } else if (addressText.getText().toString().trim().length() == 0) {
                CommonUtils.showMessage("Address cannot be blank.", Edit_Profile_Screen.this);
            }  else if (CommonUtils.isNetworkAvailable(Edit_Profile_Screen.this)) {

                // Hide keyboard
                CommonUtils.hideKeyboard(Edit_Profile_Screen.this, firstNameField);

                // Start processing
                updateProfile();


                // Start progress
                saveButton.setProgress(1);
                // The request is enqueued before the lock. Its callback cannot run until this
                // handler returns, so the lock always comes first and the callback can then
                // release it.
                saveButton.setText("Saving...");
                saveButton.setEnabled(false);
                firstNameField.setEnabled(false);
                lastNameField.setEnabled(false);
                emailField.setEnabled(false);
                phoneField.setEnabled(false);
                phoneEditLayout.setEnabled(false);

            } else {
                // When offline, nothing is sent and the form stays editable.
                SnackbarHelper.show(Snackbar.with(Edit_Profile_Screen.this).text(R.string.Internet_error));
            }
        }

    }

    // Initialize view on screen create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run first, because the listeners and loadPatientDetails use the views and the
        // patientId it sets.
        super.onCreate(savedInstanceState);
        init();
        setClickListeners();
        CommonUtils.hideKeyboard(Edit_Profile_Screen.this);
        loadPatientDetails();
    }

    // Return layout to be inflated
    @Override
    protected int getLayoutId() {
        // Layout resource for this screen, supplied to the base activity.
        return R.layout.edit__profile__screen;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        progressDialog.dismiss();
    }
}
