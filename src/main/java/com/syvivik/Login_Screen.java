/*
 * Validates the sign-in form, then posts a checkUser request with the stored token and walks the
 * reply's status, success and records in that order. A successful sign-in stores the patient
 * master rows and the login flags in Prefs, while a guest entry stores only the mobile number.
 * Both paths end in openHome, which starts Home_Screen and closes every activity beneath it.
 * setFormEnabled locks the form while a request is in flight and unlocks it on every branch except
 * success.
 */
package com.syvivik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dd.processbutton.iml.ActionProcessButton;
import com.nispok.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import Common.CommonUtils;
import Common.MyTextView_Regular;
import app.database.Prefs;
import app.network.ApiClient;
import base.BaseActivity;
import checkuser.CheckUserParams;
import checkuser.CheckUserRequest;
import checkuser.CheckUserResponse;
import helpers.SnackbarHelper;
import patient.PatientRecord;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs a patient in with a user id and password, as Registration_Screen does after a sign-up,
 * or lets the app be used as a guest, known by a mobile number. Leads to sign-up and to the
 * forgotten password.
 */
public class Login_Screen extends BaseActivity implements View.OnClickListener {

    private EditText userIdField, passwordField, mobileField;
    private ActionProcessButton signInButton;
    private MyTextView_Regular signUpText, forgotPasswordText;
    private LinearLayout guestLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.login__screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userIdField = (EditText) findViewById(R.id.EditText_UserId);
        passwordField = (EditText) findViewById(R.id.EditText_Password);
        mobileField = (EditText) findViewById(R.id.EditText_Mobile);
        signInButton = (ActionProcessButton) findViewById(R.id.ActionProcessButton_SignIn);
        // ENDLESS mode animates the progress state that setFormEnabled enters with setProgress(1)
        // and leaves with setProgress(0).
        signInButton.setMode(ActionProcessButton.Mode.ENDLESS);
        signUpText = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_SignUp);
        forgotPasswordText = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_ForgotPassword);
        guestLayout = (LinearLayout) findViewById(R.id.LinearLayout_Guest);
        signInButton.setOnClickListener(this);
        signUpText.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        guestLayout.setOnClickListener(this);
        CommonUtils.hideKeyboard(this);
    }

    @Override
    public void onClick(View view) {
        if (view == signInButton) {
            // Both fields are trimmed, so input made only of spaces counts as empty.
            String userId = userIdField.getText().toString().trim();
            String password = passwordField.getText().toString().trim();
            // Checks run in order: user id, then password, then network. Only the first failure is
            // reported, and focus moves to the field at fault.
            if (userId.length() == 0) {
                SnackbarHelper.show(Snackbar.with(this).text("Please enter User ID."));
                CommonUtils.focusField(this, userIdField);
            } else if (password.length() == 0) {
                SnackbarHelper.show(Snackbar.with(this).text("Please enter Password."));
                CommonUtils.focusField(this, passwordField);
            } else if (CommonUtils.isNetworkAvailable(this)) {
                CommonUtils.hideKeyboard(this, passwordField);
                // Locking the form before the call stops a second tap from sending a duplicate
                // request. Every callback branch except success unlocks it again.
                setFormEnabled(false);
                signIn(userId, password);
            } else {
                SnackbarHelper.show(Snackbar.with(this).text(R.string.Internet_error));
            }
        } else if (view == guestLayout) {
            String mobile = mobileField.getText().toString().trim();
            // Only length is checked, so any trimmed input of ten or more characters is accepted.
            // For example, "98765 43210" passes with eleven characters, the inner space included.
            if (mobile.length() < 10) {
                SnackbarHelper.show(Snackbar.with(this).text("Please enter valid Phone number."));
                CommonUtils.focusField(this, mobileField);
            } else {
                continueAsGuest(mobile);
            }
        } else if (view == signUpText) {
            startActivity(new Intent(this, Registration_Screen.class));
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (view == forgotPasswordText) {
            startActivity(new Intent(this, Forgot_Password_Screen.class));
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
    }

    private void signIn(String userId, String password) {
        CheckUserRequest request = new CheckUserRequest();
        // base_url carries the api key constant, and method_name picks the server action.
        request.setBaseUrl(CommonUtils.apiKey);
        request.setMethodName("checkUser");
        CheckUserParams params = new CheckUserParams();
        // session_id takes the user id stored in Prefs. A successful sign-in below stores the
        // patient id through saveUserId.
        params.setSessionId(Prefs.getUserId(this));
        params.setPassword(password);
        params.setUserId(userId);
        request.setBody(params);
        // The token from Prefs goes as the second argument of checkUser. Retrofit's enqueue runs
        // the call off the main thread and delivers the callbacks on it, so the views can be
        // touched directly.
        ApiClient.getService().checkUser(request, Prefs.getToken(this)).enqueue(new Callback<CheckUserResponse>() {
            @Override
            public void onResponse(Call<CheckUserResponse> call, Response<CheckUserResponse> response) {
                // A non-2xx HTTP reply is handled the same way as an unreachable server.
                if (!response.isSuccessful()) {
                    setFormEnabled(true);
                    SnackbarHelper.show(Snackbar.with(Login_Screen.this).text("Server is not responding. Please try again."));
                } else if (!response.body().getStatus().equalsIgnoreCase("true")) {
                    setFormEnabled(true);
                    CommonUtils.showMessage("Your session has expired.", Login_Screen.this);
                } else if (!response.body().isSuccess().equalsIgnoreCase("true")) {
                    setFormEnabled(true);
                    SnackbarHelper.show(Snackbar.with(Login_Screen.this).text(response.body().getError()));
                } else {
                    List<PatientRecord> records = response.body().getRecords();
                    // An empty records list still counts as a sign-in and stores an empty patient
                    // id. Otherwise the first record's id is used.
                    String patientId = records.size() > 0 ? records.get(0).getPatientId() : "";
                    // Every returned record goes into the local patient master table, not just the
                    // first.
                    db.insertPatientMaster(records);
                    // Login status 1 and a guest flag of false record a full sign-in before
                    // Home_Screen opens.
                    Prefs.setLoginStatus(Login_Screen.this, 1);
                    Prefs.saveUserId(Login_Screen.this, patientId);
                    Prefs.setPatientId(Login_Screen.this, patientId);
                    Prefs.setGuestLogin(Login_Screen.this, false);
                    openHome(new Intent(Login_Screen.this, Home_Screen.class));
                }
            }

            @Override
            public void onFailure(Call<CheckUserResponse> call, Throwable t) {
                setFormEnabled(true);
                SnackbarHelper.show(Snackbar.with(Login_Screen.this).text("Server is not responding. Please try again."));
            }
        });
    }

    /** A guest is known by the mobile number that the guest booking form sends. */
    private void continueAsGuest(String mobile) {
        // The patient id is cleared so that no earlier patient's id stays stored beside the guest
        // flag.
        Prefs.setPatientId(this, "");
        Prefs.setGuestLogin(this, true);
        Prefs.saveGuestLoginId(this, mobile);
        Prefs.setMobile(this, mobile);
        // Home_Screen receives the number inside a one-item ArrayList under "GuestLogindata".
        // putExtra stores the list as a Serializable.
        ArrayList<Object> guestLoginData = new ArrayList<>();
        guestLoginData.add(mobile);
        Intent intent = new Intent(this, Home_Screen.class);
        intent.putExtra("GuestLogindata", guestLoginData);
        openHome(intent);
    }

    private void openHome(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        // finishAffinity closes this screen and every screen beneath it in the task, so Back from
        // Home_Screen does not return to sign-in.
        finishAffinity();
    }

    private void setFormEnabled(boolean enabled) {
        signInButton.setProgress(enabled ? 0 : 1);
        // The button text follows the lock, showing "Authenticating..." while disabled and "Sign
        // In" once enabled again.
        signInButton.setText(enabled ? "Sign In" : "Authenticating...");
        signInButton.setEnabled(enabled);
        userIdField.setEnabled(enabled);
        passwordField.setEnabled(enabled);
    }
}
