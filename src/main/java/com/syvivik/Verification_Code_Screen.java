/*
 * The screen checks the typed code locally for blankness and length, then, if a network is
 * present, locks the form and posts a verifyToken request carrying the user id from the launching
 * intent. The Retrofit callback unlocks the form on every outcome and then picks one of four
 * results: an HTTP error, a lapsed session, a rejected code with the server's message, or success.
 * The form stays locked between send and reply, so only one request runs at a time.
 */
package com.syvivik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dd.processbutton.iml.ActionProcessButton;
import com.nispok.snackbar.Snackbar;

import Common.CommonUtils;
import app.database.Prefs;
import app.network.ApiClient;
import base.BaseActivity;
import helpers.SnackbarHelper;
import otp.OtpData;
import otp.OtpRequest;
import otp.OtpResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The code sent to the patient during the first-time set-up. The server checks it; a right code
 * keeps the login id ("UserID") for the new password and opens Enter_New_Password_Screen.
 */
public class Verification_Code_Screen extends BaseActivity implements View.OnClickListener {

    private EditText codeField;
    private ActionProcessButton submitButton;
    /**
     * Read once in onCreate from the "UserID" extra; it is null if the launching intent lacks that
     * extra, and it is both sent with the code and later stored as the login id.
     */
    private String userId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.verification__code__screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codeField = (EditText) findViewById(R.id.EditText_Code);
        submitButton = (ActionProcessButton) findViewById(R.id.ActionProcessButton_Submit);
        submitButton.setMode(ActionProcessButton.Mode.ENDLESS);
        submitButton.setOnClickListener(this);
        userId = getIntent().getStringExtra("UserID");
    }

    @Override
    public void onClick(View view) {
        if (view == submitButton) {
            String code = codeField.getText().toString().trim();
            if (code.length() == 0) {
                SnackbarHelper.show(Snackbar.with(this).text("Verification Code cannot be blank."));
                CommonUtils.focusField(this, codeField);
            } else if (code.length() < 6) {
                SnackbarHelper.show(Snackbar.with(this).text("Verification Code must of 6 digits."));
                CommonUtils.focusField(this, codeField);
            } else if (CommonUtils.isNetworkAvailable(this)) {
                CommonUtils.hideKeyboard(this, codeField);
                // Disabling first keeps a second tap from sending another request while this one
                // is pending.
                setFormEnabled(false);
                submitCode(code);
            } else {
                SnackbarHelper.show(Snackbar.with(this).text(R.string.Internet_error));
            }
        }
    }

    private void submitCode(String code) {
        OtpRequest request = new OtpRequest();
        request.setAppKey(CommonUtils.apiKey);
        request.setMethod("verifyToken");
        OtpData data = new OtpData();
        data.setUserId(userId);
        data.setCode(code);
        request.setData(data);
        // The session token from Prefs goes alongside the body, and Retrofit delivers the callback
        // on the main thread, so the views can be touched there.
        ApiClient.getService().submitOtp(request, Prefs.getToken(this)).enqueue(new Callback<OtpResponse>() {
            @Override
            public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                // Re-enabled before branching so that each outcome, including the error ones,
                // leaves the form usable again.
                setFormEnabled(true);
                if (!response.isSuccessful()) {
                    SnackbarHelper.show(Snackbar.with(Verification_Code_Screen.this).text("Server is not responding. Please try again."));
                } else if (!response.body().getStatus().equalsIgnoreCase("true")) {
                    CommonUtils.showMessage("Your session has expired.", Verification_Code_Screen.this);
                } else if (!response.body().getSuccess().equalsIgnoreCase("true")) {
                    SnackbarHelper.show(Snackbar.with(Verification_Code_Screen.this).text(response.body().getMessage()));
                } else {
                    Prefs.saveLoginId(Verification_Code_Screen.this, userId);
                    startActivity(new Intent(Verification_Code_Screen.this, Enter_New_Password_Screen.class));
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
            }

            @Override
            public void onFailure(Call<OtpResponse> call, Throwable t) {
                setFormEnabled(true);
                SnackbarHelper.show(Snackbar.with(Verification_Code_Screen.this).text("Server is not responding. Please try again."));
            }
        });
    }

    private void setFormEnabled(boolean enabled) {
        // Progress 1 puts the button in its busy state and 0 returns it to normal; the text and
        // both enabled flags follow the same switch.
        submitButton.setProgress(enabled ? 0 : 1);
        submitButton.setText(enabled ? "Submit" : "Verifying...");
        submitButton.setEnabled(enabled);
        codeField.setEnabled(enabled);
    }
}
