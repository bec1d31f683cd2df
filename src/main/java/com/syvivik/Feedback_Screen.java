/*
 * Collects a feedback form and posts it to the server as a reportFeedback request, with name,
 * email and phone prefilled from the first locally stored patient record. onCreate binds the
 * views, wires the listeners and prefills the fields. A submit click validates the fields in order
 * and checks connectivity, then starts the asynchronous call and locks the form. The Retrofit
 * callback either closes the screen on success or unlocks the form through resetSubmitButton, and
 * every path dismisses the loading dialog. The radio listeners keep feedbackType in step with the
 * chosen option, and that value is read when the request is built.
 */
package com.syvivik;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dd.processbutton.iml.ActionProcessButton;
import com.nispok.snackbar.Snackbar;
import com.rey.material.widget.RadioButton;

import Common.CommonUtils;

import app.network.ApiClient;

import dialogs.LoadingDialog;

import app.database.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import patient.PatientRecord;

import base.BaseActivity;

import feedback.FeedbackData;
import feedback.FeedbackRequest;
import feedback.FeedbackResponse;

import helpers.SnackbarHelper;

import java.util.List;

/**
 * The db used by fillPatientDetails is inherited from BaseActivity, and getLayoutId supplies this
 * screen's layout to it.
 */
public class Feedback_Screen extends BaseActivity implements View.OnClickListener {

    private LinearLayout feedbackLayoutBack;
    private EditText firstNameField, lastNameField, emailField, phoneField, feedbackField;
    private RadioButton complaintRadio, suggestionRadio;
    private ActionProcessButton submitButton;
    private ImageView googleReviewImage, facebookReviewImage;
    /**
     * Starts as Complaint, which matches the option in force before any radio change. Only the
     * radio listeners change it.
     */
    private String feedbackType = "Complaint";

    /**
     * Each submitFeedback call creates a new dialog here. onCancel and the response callbacks
     * dismiss whichever instance was made last.
     */
    private LoadingDialog loadingDialog;

    /**
     * The activity passes itself to LoadingDialog.show, and this callback runs when that dialog is
     * cancelled. Only the dialog is dismissed: the enqueued call keeps running, so its callback
     * can still reset the form or close the screen afterwards.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        loadingDialog.dismiss();
    }

    /**
     * Reads the trimmed field values and the stored user id and token. It wraps them in a
     * FeedbackData inside a FeedbackRequest that carries the app key and the reportFeedback method
     * name, then enqueues the call with the token passed alongside. It returns at once, before any
     * response arrives.
     */
    private void submitFeedback() {

        loadingDialog = LoadingDialog.show(this, true, false, this);

        String firstName = firstNameField.getText().toString().trim();
        String lastName = lastNameField.getText().toString().trim();
        String emailId = emailField.getText().toString().trim();
        String phoneNo = phoneField.getText().toString().trim();
        String feedback = feedbackField.getText().toString().trim();
        String userId = Prefs.getUserId(this);
        String sessionToken = Prefs.getToken(this);

        FeedbackRequest request = new FeedbackRequest();
        request.setAppKey(CommonUtils.apiKey);
        request.setMethod("reportFeedback");

        FeedbackData data = new FeedbackData();
        data.setEmail(emailId);
        data.setFeedbackType(feedbackType);
        data.setFirstName(firstName);
        data.setLastName(lastName);
        data.setUserId(userId);
        data.setPhone(phoneNo);
        data.setMessage(feedback);

        request.setData(data);

        ApiClient.getService()
                .sendFeedback(request, sessionToken)
                .enqueue(new Callback<FeedbackResponse>() {
                    @Override
                    public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                        // Three outcomes come from the body. A sessionStatus other than true means
                        // an expired session, a result of true means the feedback was accepted,
                        // and anything else shows a generic error. The comparisons ignore case, so
                        // TRUE also counts. A non-2xx HTTP status only unlocks the form, with no
                        // message.
                        if (response.isSuccessful()) {
                            if (response.body().getSessionStatus().equalsIgnoreCase("true")) {
                                if (response.body().getResult().equalsIgnoreCase("true")) {
                                    // The form is left locked here because closeAfterSubmit
                                    // finishes the activity.
                                    loadingDialog.dismiss();
                                    CommonUtils.showMessage("Thanks for your feedback.", Feedback_Screen.this);
                                    closeAfterSubmit();
                                } else {
                                    CommonUtils.showMessage("Error occurred. Please try again.", Feedback_Screen.this);
                                    resetSubmitButton();
                                    loadingDialog.dismiss();
                                }
                            } else {
                                resetSubmitButton();
                                loadingDialog.dismiss();
                                CommonUtils.showMessage("Your session has expired.", Feedback_Screen.this);
                            }
                        } else {
                            resetSubmitButton();
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                        resetSubmitButton();
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Copies the first row of org_patient_master into the name, email and phone fields; with no
     * rows, the fields keep their layout defaults. The feedback text is never prefilled.
     */
    private void fillPatientDetails() {
        // Get the patient Detail from database
        String query = "SELECT * FROM org_patient_master";
        List<PatientRecord> patientDetailsRecord = db.queryPatientRecords(query);

        if (patientDetailsRecord.size() > 0) {
            String first_name = patientDetailsRecord.get(0).getFirstName();
            if (first_name.length() == 0) {
                first_name = "";
            }
            String last_name = patientDetailsRecord.get(0).getLastName();
            if (last_name.length() == 0) {
                last_name = "";
            }
            String email_id = patientDetailsRecord.get(0).getEmail();
            if (email_id.length() == 0) {
                email_id = "";
            }
            String phone_no = patientDetailsRecord.get(0).getPhone();
            if (phone_no.length() == 0) {
                phone_no = "";
            }

            // Fill the patient details
            firstNameField.setText(first_name);
            lastNameField.setText(last_name);
            emailField.setText(email_id);
            phoneField.setText(phone_no);
        }
    }

    /**
     * Re-enables the inputs, then finishes. It uses pull_in_left and push_out_right, the opposite
     * pairing to the one the back paths use.
     */
    private void closeAfterSubmit() {
        submitButton.setEnabled(true);
        firstNameField.setEnabled(true);
        lastNameField.setEnabled(true);
        emailField.setEnabled(true);
        phoneField.setEnabled(true);
        feedbackField.setEnabled(true);

        // Close the activity
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * Undoes the lock that onClick applies. Progress 100 ends the animation that setProgress(1)
     * started, and the label is set to Save.
     */
    private void resetSubmitButton() {
        submitButton.setEnabled(true);
        submitButton.setProgress(100);
        submitButton.setText("Save");
        firstNameField.setEnabled(true);
        lastNameField.setEnabled(true);
        emailField.setEnabled(true);
        phoneField.setEnabled(true);
        feedbackField.setEnabled(true);
    }

    private void openUrl(String urlId) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlId));
        startActivity(browserIntent);
    }

    private void setupListeners() {
        // Set the click listeners
        feedbackLayoutBack.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        googleReviewImage.setOnClickListener(this);
        facebookReviewImage.setOnClickListener(this);

        // The two radio buttons are kept mutually exclusive by hand. Checking one unchecks the
        // other, whose listener then sees isChecked false and does nothing, so the calls do not
        // loop. feedbackType changes only when an option is checked, never when one is unchecked.
        complaintRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    complaintRadio.setChecked(true);
                    suggestionRadio.setChecked(false);
                    feedbackType = "Complaint";
                }
            }
        });

        suggestionRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    complaintRadio.setChecked(false);
                    suggestionRadio.setChecked(true);
                    feedbackType = "Suggestion";
                }
            }
        });
    }

    /**
     * Tests the fields top to bottom and stops at the first problem, showing one snackbar and
     * moving focus to that field. Values are trimmed, so input of only spaces counts as empty.
     * Emptiness is tested before format, so an empty email gets the Please enter Email message
     * rather than Invalid Email.
     */
    private boolean validateForm() {
        if (firstNameField.getText().toString().trim().length() == 0) {
            SnackbarHelper.show(Snackbar.with(Feedback_Screen.this).text("Please enter First Name."));
            CommonUtils.focusField(this, firstNameField);
            return false;
        } else if (lastNameField.getText().toString().trim().length() == 0) {
            SnackbarHelper.show(Snackbar.with(Feedback_Screen.this).text("Please enter Last Name."));
            CommonUtils.focusField(this, lastNameField);
            return false;
        } else if (emailField.getText().toString().trim().length() == 0) {
            SnackbarHelper.show(Snackbar.with(Feedback_Screen.this).text("Please enter Email."));
            CommonUtils.focusField(this, emailField);
            return false;
        } else if (CommonUtils.isInvalidEmail(emailField.getText().toString().trim())) {
            SnackbarHelper.show(Snackbar.with(Feedback_Screen.this).text("Invalid Email."));
            CommonUtils.focusField(this, emailField);
            return false;
        } else if (phoneField.getText().toString().trim().length() == 0) {
            SnackbarHelper.show(Snackbar.with(Feedback_Screen.this).text("Please enter Phone No."));
            CommonUtils.focusField(this, phoneField);
            return false;
        } else if (feedbackField.getText().toString().trim().length() == 0) {
            SnackbarHelper.show(Snackbar.with(Feedback_Screen.this).text("Please enter your Feedback."));
            CommonUtils.focusField(this, feedbackField);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Binds the views and applies the regular typeface to the five text fields. ENDLESS mode gives
     * the submit button a running animation instead of a percentage, which is why only the values
     * 1 and 100 are set elsewhere.
     */
    private void init() {
        feedbackLayoutBack = (LinearLayout) findViewById(R.id.LinearLayout_Back);
        firstNameField = (EditText) findViewById(R.id.EditText_FirstName);
        firstNameField.setTypeface(CommonUtils.getTypeface(Feedback_Screen.this, CommonUtils.FontType.FONT_REGULAR));
        lastNameField = (EditText) findViewById(R.id.EditText_Last_name);
        lastNameField.setTypeface(CommonUtils.getTypeface(Feedback_Screen.this, CommonUtils.FontType.FONT_REGULAR));
        emailField = (EditText) findViewById(R.id.EditText_EmailId);
        emailField.setTypeface(CommonUtils.getTypeface(Feedback_Screen.this, CommonUtils.FontType.FONT_REGULAR));
        phoneField = (EditText) findViewById(R.id.EditText_Phone);
        phoneField.setTypeface(CommonUtils.getTypeface(Feedback_Screen.this, CommonUtils.FontType.FONT_REGULAR));
        feedbackField = (EditText) findViewById(R.id.EditText_Feedback);
        feedbackField.setTypeface(CommonUtils.getTypeface(Feedback_Screen.this, CommonUtils.FontType.FONT_REGULAR));
        complaintRadio = (RadioButton) findViewById(R.id.RadioButton_Complaint);
        suggestionRadio = (RadioButton) findViewById(R.id.RadioButton_Suggestion);
        submitButton = (ActionProcessButton) findViewById(R.id.ActionProcessButton_Submit);
        submitButton.setMode(ActionProcessButton.Mode.ENDLESS);

        googleReviewImage = (ImageView) findViewById(R.id.ImageView_ReviewGoogle);
        facebookReviewImage = (ImageView) findViewById(R.id.ImageView_ReviewFb);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feedback__screen;
    }

    /**
     * The hardware back key and the back layout in onClick leave with the same pull_in_right and
     * push_out_left pair.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

    }

    @Override
    public void onClick(View view) {
        if (view == feedbackLayoutBack) {
            finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (view == submitButton) {
            // Submission goes ahead only when every field passes and a network is available;
            // otherwise the form stays editable.
            if (validateForm()) {
                if (CommonUtils.isNetworkAvailable(this)) {
                    CommonUtils.focusField(this, firstNameField);
                    submitFeedback();
                    // These locking lines run after the call is enqueued but before any callback.
                    // Retrofit delivers Android callbacks on the main thread, which is busy in
                    // this method, so resetSubmitButton or closeAfterSubmit always runs after the
                    // lock.
                    submitButton.setProgress(1);
                    submitButton.setText("Submitting...");
                    submitButton.setEnabled(false);
                    firstNameField.setEnabled(false);
                    lastNameField.setEnabled(false);
                    emailField.setEnabled(false);
                    phoneField.setEnabled(false);
                    feedbackField.setEnabled(false);
                } else {
                    SnackbarHelper.show(Snackbar.with(Feedback_Screen.this).text(R.string.Internet_error));
                }
            }
        } else if (view == googleReviewImage) {
            // Both review images hand their URL to whatever app handles ACTION_VIEW, usually a
            // browser.
            openUrl("https://search.google.com/local/writereview?placeid=YOUR_PLACE_ID");
        } else if (view == facebookReviewImage) {
            openUrl("https://www.facebook.com/example.clinic/");
        }
    }

    /**
     * init has to run first, because setupListeners and fillPatientDetails use the views it
     * assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setupListeners();
        CommonUtils.hideKeyboard(Feedback_Screen.this);
        fillPatientDetails();
    }

}
