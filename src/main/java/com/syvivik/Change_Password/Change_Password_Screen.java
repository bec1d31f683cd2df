/*
 * Lets the signed-in user set a new password through two fields, a show-password checkbox and a
 * submit row. A tap on the submit row runs validateInputs, then reads the patient user id from the
 * local database and, when a network is available, calls changePassword, which sends the request
 * asynchronously through the Retrofit service. The loadingDialog field is shared by
 * changePassword, its callback and onCancel. The callback dismisses the dialog on each failure
 * path and finishes the screen on success. ButterKnife must bind the views in onCreate before init
 * or any click handler runs, since all of them read the bound fields.
 */
package com.syvivik.Change_Password;

import javax.inject.Inject;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvivik.MyApplication;
import com.syvivik.R;

import app.database.DatabaseHelper;
import app.database.Prefs;
import app.network.ApiClient;

import Common.CommonUtils;

import password.ChangePasswordData;
import password.ChangePasswordRequest;
import password.ChangePasswordResponse;

import dialogs.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import components.AppComponent;
import components.DaggerAppComponent;

import modules.AppModule;

import helpers.SnackbarHelper;

import androidx.appcompat.app.AppCompatActivity;

public class Change_Password_Screen extends AppCompatActivity implements DialogInterface.OnCancelListener
{
    /**
     * Assigned by changePassword, then dismissed by its response callback or by onCancel.
     */
    private LoadingDialog loadingDialog;
    @BindView(R.id.LinearLayout_Back)
    LinearLayout mLinearLayout_Back;

    @BindView(R.id.EditText_NewPassword)
    EditText mEditText_NewPassword;

    @BindView(R.id.EditText_ConfirmPassword)
    EditText mEditText_ConfirmPassword;

    @BindView(R.id.LinearLayout_Change_Password)
    LinearLayout mLinearLayout_Change_Password;

    @BindView(R.id.CheckBox_Show_Password)
    CheckBox mCheckBox_Show_Password;

    /**
     * Supplied by the Dagger component in onCreate, and used by Change_Password to read the
     * patient user id.
     */
    @Inject
    public DatabaseHelper db;

    /**
     * The checks run in order and stop at the first failure, so one tap shows at most one
     * snackbar. Both fields are trimmed first: whitespace-only input counts as empty, and "abc "
     * matches "abc". The match check is case-sensitive.
     */
    private boolean validateInputs() {
        if (mEditText_NewPassword.getText().toString().trim().length() == 0) {
            SnackbarHelper.show(com.nispok.snackbar.Snackbar.with(this)
                    .text("Please enter New Password."));
            CommonUtils.focusField(this,mEditText_NewPassword);
            return false;
        } else if (mEditText_ConfirmPassword.getText().toString().trim().length() == 0) {
            SnackbarHelper.show(com.nispok.snackbar.Snackbar.with(this)
                    .text("Please enter Confirm Password."));
            CommonUtils.focusField(this,mEditText_NewPassword);
            return false;
        } else if (!mEditText_NewPassword.getText().toString().trim()
                .equals(mEditText_ConfirmPassword.getText().toString().trim()))
        {
            SnackbarHelper.show(com.nispok.snackbar.Snackbar.with(this)
                    .text("Both New password and Confirm password does not match."));
            CommonUtils.focusField(this,mEditText_NewPassword);
            return false;
        } else
        return true;
    }

    /**
     * Closes the screen; nothing typed is sent or stored.
     */
    @OnClick(R.id.LinearLayout_Back)
    void Back() {
        finish();
    }

    /**
     * Does nothing past validation unless all checks pass, because validateInputs shows its own
     * message. The password sent is the trimmed text, the same value validateInputs compared.
     */
    @OnClick(R.id.LinearLayout_Change_Password)
    void Change_Password()
    {
        if(validateInputs())
        {
            String temp_newPassword=mEditText_NewPassword.getText().toString().trim();
            // The query has no filter; the value it reads is sent as the patient user id, next to
            // the signed-in user id that changePassword takes from Prefs.
            String temp_patientUserId=db.queryValue("select patient_user_id from org_patient_master");

            // Connectivity is checked before any dialog is shown. An offline tap only produces the
            // snackbar and leaves the fields as typed.
            if(CommonUtils.isNetworkAvailable(this))
            {
                changePassword(temp_newPassword,temp_patientUserId);
            }
            else
            {
                SnackbarHelper.show(com.nispok.snackbar.Snackbar.with(this)
                        .text(R.string.Internet_error));
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Injection runs before super.onCreate so injected fields such as db are set
        // before the layout and bindings exist.
        getComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_screen);
        ButterKnife.bind(this);
        init();
    }
    /**
     * Built lazily by getComponent and then reused for the life of this activity instance.
     */
    private AppComponent component;

    /**
     * Builds the component once, combining an AppModule for this activity with the
     * application-wide component from MyApplication. onCreate calls it before super.onCreate.
     */
    public AppComponent getComponent() {
        if (component == null) {
            component = DaggerAppComponent.builder()
                    .appModule(new AppModule(this))
                    .appComponent(MyApplication.get(this).getComponent())
                    .build();
        }
        return component;
    }
    /**
     * Wires only the checkbox. The listener fires on changes, not on the initial state, so the
     * fields start with the input type the layout gives them.
     */
    private void init() {
        mCheckBox_Show_Password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {


                if (checked==false) {
                    // hide password
                    mEditText_NewPassword
                            .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Changing the input type can move the cursor, so each field's selection is
                    // set back to the end of its text after the type changes.
                    mEditText_NewPassword.setSelection(mEditText_NewPassword.getText().length());
                    mEditText_ConfirmPassword
                            .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEditText_ConfirmPassword.setSelection(mEditText_ConfirmPassword.getText().length());
                } else {
                    // show password
                    mEditText_NewPassword
                            .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEditText_NewPassword.setSelection(mEditText_NewPassword.getText().length());
                    mEditText_ConfirmPassword
                            .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEditText_ConfirmPassword.setSelection(mEditText_ConfirmPassword.getText().length());
                }

            }
        });
    }

    /**
     * Builds a two-level request. The outer ChangePasswordRequest carries the environment key and
     * the process id "change_password". The inner ChangePasswordData holds the Prefs user id, the
     * new password and the patient user id. The Prefs session token goes to the service call as a
     * separate argument. enqueue runs the call asynchronously, and Retrofit on Android delivers
     * the callbacks on the main thread, which is why they can show dialogs and finish the
     * activity.
     */
    private void changePassword(String newPassword,String patientUserId) {
        loadingDialog = LoadingDialog.show(this, true, false, this);
          String sessionIdentifier= Prefs.getToken(this);
          String userId= Prefs.getUserId(this);

        ChangePasswordRequest data = new ChangePasswordRequest();
        data.setEnvironment(CommonUtils.apiKey);
        data.setProcessId("change_password");

        ChangePasswordData mData=new ChangePasswordData();
        mData.setUserId(userId);
        mData.setNewPassword(newPassword);
        mData.setPatientUserId(patientUserId);

        data.setDataJson(mData);

        ApiClient.getService()
                .changePassword(data,sessionIdentifier)
                .enqueue(new Callback<ChangePasswordResponse>(){

                    @Override
                    public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                        // Only a 2xx reply reaches the status checks. Both status strings are
                        // compared to "true" ignoring case, so "TRUE" passes and any other text
                        // counts as failure.
                        if (response.isSuccessful()) {

                            if(response.body().getSessionStatus().equalsIgnoreCase("true"))
                            {
                                // The session is valid but the server reported failure, so the
                                // screen stays open and the user can retry with the same input.
                                if(response.body().getResultStatus().equalsIgnoreCase("true"))
                                {
                                    // On success the message is shown and the screen finishes,
                                    // returning to whatever launched it.
                                    CommonUtils.showMessage("Password changed successfully.",Change_Password_Screen.this);
                                    finish();
                                }
                                else
                                {
                                    CommonUtils.showMessage("Error occurred. Please try again. ",Change_Password_Screen.this);
                                    loadingDialog.dismiss();
                                }
                            }
                            else
                            {
                                // An expired session only shows a message; the screen stays open.
                                loadingDialog.dismiss();
                                CommonUtils.showMessage("Your session has expired.",Change_Password_Screen.this);
                            }
                        }
                        else
                        {
                            // Non-2xx replies and the transport failures in onFailure show the
                            // same "Server is not responding" snackbar, so the user cannot tell
                            // them apart.
                            loadingDialog.dismiss();
                            SnackbarHelper.show(com.nispok.snackbar.Snackbar.with(Change_Password_Screen.this)
                                    .text("Server is not responding. Please try again."));
                        }
                    }
                    @Override
                    public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                        loadingDialog.dismiss();
                        SnackbarHelper.show(com.nispok.snackbar.Snackbar.with(Change_Password_Screen.this)
                                .text("Server is not responding. Please try again."));
                    }
                });
    }

    /**
     * Cancelling only hides the dialog. The enqueued call is not cancelled, so its callback can
     * still show a message or finish the screen.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        loadingDialog.dismiss();
    }
}
