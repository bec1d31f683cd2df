/*
 * Asks the server to reset the password for a typed patient ID, then routes the user based on the
 * reply. onCreate wires the views in init and then attaches listeners in setListeners, which needs
 * the fields that init assigns. A tap on the container runs validatePatientId and, if it passes,
 * requestPasswordReset. That method shows a LoadingDialog, sends the stored user ID and token with
 * the patient ID, and handles the reply in the callback. The loadingDialog field is shared by the
 * request, its callbacks and onCancel, and all of them dismiss it.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.MyTextView_Regular;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.database.Prefs;
import app.network.ApiClient;
import com.nispok.snackbar.Snackbar;
import dialogs.LoadingDialog;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import base.BaseActivity;
import forgotpassword.ApiRequest;
import forgotpassword.ApiResponse;
import forgotpassword.RequestData;
import helpers.SnackbarHelper;

public class Forgot_Password_Screen extends BaseActivity implements View.OnClickListener {

    private EditText patientIdField;
    private MyTextView_Regular signInLink;
    private LinearLayout container;

    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.forgot__password__screen;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setListeners();
        CommonUtils.hideKeyboard(this);
    }

    /**
     * The request pairs the patient ID with the user ID and token already held in Prefs, so a
     * signed-in session must exist. The token goes to forgotPassword as a separate argument, not
     * inside the request body.
     */
    private void requestPasswordReset(String patientId) {
        loadingDialog = LoadingDialog.show(this, true, false, this);

        String userId = Prefs.getUserId(this);
        String token = Prefs.getToken(this);

        ApiRequest request = new ApiRequest();
        request.setApiKey(CommonUtils.apiKey);
        request.setMethod("forgot_password");
        RequestData data = new RequestData();
        data.setUserId(userId);
        data.setPatientId(patientId);
        request.setData(data);

        ApiClient.getService().forgotPassword(request, token)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // Replies are split three ways. A non-2xx reply shows a retry snackbar. A
                        // status other than "true" is treated as an expired session. Otherwise the
                        // success flag decides whether the user leaves the screen or stays on it.
                        if (response.isSuccessful()) {

                            if (response.body().getStatus().equalsIgnoreCase("true")) {
                                if (response.body().getSuccess().equalsIgnoreCase("true")) {
                                    // The token returned by the server replaces the saved session
                                    // token before navigation, so Login_Screen reads the refreshed
                                    // value.
                                    Prefs.saveSessionToken(Forgot_Password_Screen.this, response.body().getToken());
                                    Intent i = new Intent(Forgot_Password_Screen.this, Login_Screen.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                    // finishAffinity closes this activity and those below it in
                                    // the task, so pressing back from Login_Screen does not return
                                    // here.
                                    finishAffinity();
                                } else {
                                    // When success is not "true", the new token is still saved,
                                    // but the dialog is only dismissed and no message is shown,
                                    // leaving the user on this screen.
                                    Prefs.saveSessionToken(Forgot_Password_Screen.this, response.body().getToken());
                                    loadingDialog.dismiss();
                                }
                            } else {
                                loadingDialog.dismiss();
                                CommonUtils.showMessage("Your session has expired.", Forgot_Password_Screen.this);
                            }

                        } else {
                            loadingDialog.dismiss();
                            SnackbarHelper.show(
                                    Snackbar.with(Forgot_Password_Screen.this).text("Server is not responding. Please try again.")
                            );
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // Network errors and replies that cannot be parsed both land here and show
                        // the same retry message as a non-2xx reply.
                        loadingDialog.dismiss();
                        SnackbarHelper.show(
                                Snackbar.with(Forgot_Password_Screen.this).text("Server is not responding. Please try again.")
                        );
                    }
                });
    }

    private void setListeners() {
        container.setOnClickListener(this);
        signInLink.setOnClickListener(this);
    }

    private boolean validatePatientId() {
        // Because the text is trimmed, an ID made only of spaces, such as "   ", counts as empty
        // and is rejected before any request is made.
        if (patientIdField.getText().toString().trim().length() == 0) {
            SnackbarHelper.show(
                    Snackbar.with(this).text("Please enter Patient ID.")
            );
            CommonUtils.focusField(this, patientIdField);
            return false;
        }
        return true;
    }

    private void init() {
        patientIdField = (EditText) findViewById(R.id.EditText_Patient_ID);
        patientIdField.setTypeface(CommonUtils.getTypeface(this, CommonUtils.FontType.FONT_REGULAR));

        container = (LinearLayout) findViewById(R.id.LinearLayout_ForgotPassword);
        signInLink = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_SignIn);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields set in init; any other view passed in
        // is ignored.
        if (view == container) {
            if (validatePatientId()) {
                // The trimmed value is sent, so " P123 " goes out as "P123".
                requestPasswordReset(patientIdField.getText().toString().trim());
            }
        } else if (view == signInLink) {
            Intent i = new Intent(this, SetUp_Screen.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancelling the dialog only dismisses it; the enqueued call is not cancelled, so its
        // callback still runs later.
        loadingDialog.dismiss();
    }
}
