/*
 * Takes a verification code and then either registers the family patient with the details from the
 * previous screen, when the flag is "Register", or logs them in with the user ID and password.
 * init reads the flag and the extras. onClick checks the code, disables the input and calls
 * registerPatient or loginPatient according to the flag. Both requests carry the app key, an
 * action string, the mobile number and token from Prefs, and the device ID. A success finishes
 * with RESULT_OK, and every failure path calls resetSubmitButton so the user can try again.
 */
package com.syvivik;

import Common.CommonUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.database.Prefs;
import app.network.ApiClient;

import com.dd.processbutton.iml.ActionProcessButton;
import com.nispok.snackbar.Snackbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import login.LoginRequest;
import login.LoginData;
import login.LoginResponse;

import register.RegisterRequest;
import register.RegisterData;
import register.RegisterResponse;

import base.BaseActivity;
import dialogs.LoadingDialog;
import helpers.SnackbarHelper;

public class Add_Member_code_Screen extends BaseActivity implements View.OnClickListener {


    private LoadingDialog progressDialog;
    private EditText codeField;
    private ActionProcessButton submitButton;
    private String firstName = "", lastName = "", email = "", photoUrl = "", phone = "", user_id = "", password = "", flag = "";


    /**
     * Sends action "loginFamilyPatient" with the user_id and password taken from the extras. The
     * token from Prefs goes as the separate session argument.
     */
    private void loginPatient() {

        String sessionId = Prefs.getToken(Add_Member_code_Screen.this);
        String mobile = Prefs.getMobile(Add_Member_code_Screen.this);
        String device_id = CommonUtils.getDeviceId(Add_Member_code_Screen.this);

        LoginRequest request = new LoginRequest();
        request.setAppKey(CommonUtils.apiKey);
        request.setAction("loginFamilyPatient");


        LoginData data = new LoginData();
        data.setUserId(user_id);
        data.setMobile(mobile);
        data.setDeviceId(device_id);
        data.setPassword(password);


        request.setData(data);


        Call<LoginResponse> call = ApiClient.getService().login(request, sessionId);
        call.enqueue(new Callback<LoginResponse>() {

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                if (response.isSuccessful()) {


                    // The status is compared with "true" ignoring case. Any other value shows the
                    // server's own message after the button is reset.
                    if (response.body().getStatus().equalsIgnoreCase("true")) {

                        CommonUtils.showMessage("User Logged in Successfully.", Add_Member_code_Screen.this);
                        finishWithSuccess();
                    } else {
                        resetSubmitButton();

                        String message = response.body().getMessage();


                        SnackbarHelper.show(Snackbar.with(Add_Member_code_Screen.this).text(message));
                    }
                } else {
                    resetSubmitButton();


                    SnackbarHelper.show(Snackbar.with(Add_Member_code_Screen.this).text("Server is not responding. Please try again."));
                }
            }


            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {

                resetSubmitButton();

                SnackbarHelper.show(Snackbar.with(Add_Member_code_Screen.this).text("Server is not responding. Please try again."));

            }

        });

    }

    /**
     * Sends action "addFamilyPatient" with every field copied from the extras in init. The mobile
     * number comes from Prefs, not from the phone field, and photoUrl may be "".
     */
    private void registerPatient() {

        String mobile = Prefs.getMobile(Add_Member_code_Screen.this);
        String device_id = CommonUtils.getDeviceId(Add_Member_code_Screen.this);
        String sessionId = Prefs.getToken(Add_Member_code_Screen.this);


        RegisterRequest request = new RegisterRequest();
        request.setAppKey(CommonUtils.apiKey);
        request.setAction("addFamilyPatient");


        RegisterData data = new RegisterData();
        data.setMobile(mobile);
        data.setUserId(user_id);
        data.setFirstName(firstName);
        data.setLastName(lastName);
        data.setPhone(phone);
        data.setPassword(password);
        data.setDeviceId(device_id);
        data.setEmail(email);
        data.setPhotoUrl(photoUrl);


        request.setData(data);


        Call<RegisterResponse> call = ApiClient.getService().register(request, sessionId);
        call.enqueue(new Callback<RegisterResponse>() {

            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {

                if (response.isSuccessful()) {

                    // The session status is checked before the result status. A session status
                    // other than "true" shows the expiry message whatever the result status is.
                    String sessionStatus = response.body().getSessionStatus();
                    if (sessionStatus.equalsIgnoreCase("true")) {
                        if (response.body().getStatus().equalsIgnoreCase("true")) {


                            // The message is read from the first element of items, so a reply with
                            // status "true" must contain at least one item.
                            CommonUtils.showMessage(response.body().getItems().get(0).getMessage(), Add_Member_code_Screen.this);
                            finishWithSuccess();
                        } else {

                            String message = response.body().getItems().get(0).getMessage();
                            SnackbarHelper.show(Snackbar.with(Add_Member_code_Screen.this).text(message));
                            resetSubmitButton();

                        }
                    } else {
                        resetSubmitButton();
                        CommonUtils.showMessage("Your session has expired.", Add_Member_code_Screen.this);
                    }
                } else {
                    resetSubmitButton();
                    SnackbarHelper.show(Snackbar.with(Add_Member_code_Screen.this).text("Server is not responding. Please try again."));
                }
            }


            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {

                // On a network failure the input is re-enabled, with no message shown.
                resetSubmitButton();

            }

        });

    }

    /**
     * Re-enables the input, returns RESULT_OK with an empty intent and closes the screen.
     */
    private void finishWithSuccess() {
        submitButton.setEnabled(true);
        codeField.setEnabled(true);


        Intent intent = new Intent();

        setResult(Activity.RESULT_OK, intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    /**
     * setProgress(100) ends the progress that onClick started with setProgress(1), and the label
     * goes back to "Add".
     */
    private void resetSubmitButton() {
        submitButton.setEnabled(true);

        submitButton.setProgress(100);
        submitButton.setText("Add");
        codeField.setEnabled(true);

    }

    /**
     * Trims, then rejects a blank code and then a code shorter than 6 characters. Only a minimum
     * length is checked: "12345" fails, while "1234567" passes.
     */
    private boolean validateCode() {
        if (codeField.getText().toString().trim().length() == 0) {

            SnackbarHelper.show(Snackbar.with(Add_Member_code_Screen.this).text("Verification Code cannot be blank."));
            CommonUtils.focusField(Add_Member_code_Screen.this, codeField);
            return false;
        } else if (codeField.getText().toString().trim().length() < 6) {

            SnackbarHelper.show(Snackbar.with(Add_Member_code_Screen.this).text("Verification Code must of 6 digits."));
            CommonUtils.focusField(Add_Member_code_Screen.this, codeField);
            return false;
        } else {

            return true;
        }
    }

    private void init() {
        codeField = (EditText) findViewById(R.id.EditText_Code);
        codeField.setTypeface(CommonUtils.getTypeface(Add_Member_code_Screen.this, CommonUtils.FontType.FONT_REGULAR));

        submitButton = (ActionProcessButton) findViewById(R.id.ActionProcessButton_Submit);
        submitButton.setMode(ActionProcessButton.Mode.ENDLESS);

        Intent intent = getIntent();
        // The caller must supply "flag". A value of "Register" (any case) copies all seven fields.
        // Any other value copies only user_id and password, and the rest stay "".
        flag = intent.getStringExtra("flag");
        if (flag.equalsIgnoreCase("Register")) {

            firstName = intent.getStringExtra("firstName");
            lastName = intent.getStringExtra("lastName");
            email = intent.getStringExtra("Email");
            phone = intent.getStringExtra("phone");
            photoUrl = intent.getStringExtra("photo");
            user_id = intent.getStringExtra("user_id");
            password = intent.getStringExtra("password");
        } else {


            user_id = intent.getStringExtra("user_id");
            password = intent.getStringExtra("password");

        }

    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_CANCELED with an empty intent and plays the reverse slide animation.
        super.onBackPressed();
        Intent intent = new Intent();

        setResult(Activity.RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

    }

    @Override
    public void onClick(View v) {

        // Focuses the field, starts the button's progress, disables both views so a second tap
        // cannot send another request, then dispatches on the flag.
        if (v == submitButton) {

            if (validateCode()) {
                if (CommonUtils.isNetworkAvailable(this)) {


                    CommonUtils.focusField(Add_Member_code_Screen.this, codeField);
                    submitButton.setProgress(1);
                    submitButton.setText("Authenticating...");
                    submitButton.setEnabled(false);
                    codeField.setEnabled(false);
                    if (flag.equalsIgnoreCase("Register")) {

                        registerPatient();
                    } else {
                        loginPatient();
                    }
                } else {

                    // With no network nothing is disabled; only the message is shown.
                    SnackbarHelper.show(Snackbar.with(Add_Member_code_Screen.this).text(R.string.Internet_error));
                }

            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        init();

        setListeners();


    }

    private void setListeners() {


        submitButton.setOnClickListener(this);


    }

    @Override
    public void onCancel(DialogInterface dialog) {
        progressDialog.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add__member_code__screen;
    }


}
