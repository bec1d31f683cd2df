/*
 * Loads the reminders through requestReminders, which Reminder_New shares, and hands them with db
 * and this listener to MedicationReminderAdapter. A toggle from the adapter reaches onToggle,
 * whose disablePatientMedication call reloads the list on success. CommonUtils.dataChanged is a
 * static flag checked and cleared in onResume, so a change made on another screen reloads the list
 * once on return. Each load or toggle puts a new LoadingDialog in progressDialog, and each of
 * their callbacks dismisses it.
 */
package com.syvivik;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nispok.snackbar.Snackbar;

import java.util.List;

import Common.CommonUtils;
import Common.MyTextView_Regular;
import adapters.MedicationReminderAdapter;
import app.database.Prefs;
import app.network.ApiClient;
import base.BaseActivity;
import dialogs.LoadingDialog;
import disablemedication.DisableMedicationParams;
import disablemedication.DisableMedicationRequest;
import disablemedication.DisableMedicationResponse;
import helpers.SnackbarHelper;
import listeners.MedicationActionListener;
import patientmedications.GetPatientMedicationsParams;
import patientmedications.GetPatientMedicationsRequest;
import patientmedications.GetPatientMedicationsResponse;
import reminder.MedicationReminder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The patient's ("ID") medication reminders, current and discontinued. A reminder is disabled
 * or enabled again from its row, edited in Add_Reminder_Screen, and Add opens that screen for a
 * new one; the list reloads when a reminder was changed.
 */
public class Medications_Screen extends BaseActivity implements View.OnClickListener, MedicationActionListener {

    private LinearLayout backLayout, addLayout;
    private ListView medicationList;
    private MyTextView_Regular errorMessage;
    /**
     * Holds the dialog of the latest load or toggle. The callbacks and onCancel dismiss whichever
     * dialog it holds.
     */
    private LoadingDialog progressDialog;
    /**
     * Replaced in onCreate by the "ID" extra, which getStringExtra returns as null when the intent
     * lacks it.
     */
    private String patientId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.medications__screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backLayout = (LinearLayout) findViewById(R.id.LinearLayout_Back);
        addLayout = (LinearLayout) findViewById(R.id.LinearLayout_Add);
        medicationList = (ListView) findViewById(R.id.ListView_Medications);
        errorMessage = (MyTextView_Regular) findViewById(R.id.MyTextView_ErrorMsg);
        backLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        // Must be set before loadMedications, because requestReminders sends it as the patient id.
        patientId = getIntent().getStringExtra("ID");
        // onCreate loads once by itself. onResume reloads only when dataChanged is set, so the
        // first resume does not load a second time.
        loadMedications();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one change causes one reload. Being static, it
        // is shared by every screen that sets or reads it.
        if (CommonUtils.dataChanged) {
            CommonUtils.dataChanged = false;
            loadMedications();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backLayout) {
            finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (view == addLayout) {
            Intent intent = new Intent(this, Add_Reminder_Screen.class);
            // "Add" in the "Flag" extra opens Add_Reminder_Screen for a new reminder, as opposed
            // to the edit opened from a row.
            intent.putExtra("Flag", "Add");
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

    private void loadMedications() {
        // Without a connection nothing is requested, and the list on screen stays as it was.
        if (!CommonUtils.isNetworkAvailable(this)) {
            SnackbarHelper.show(Snackbar.with(this).text(R.string.Internet_error));
            return;
        }
        // This screen is passed as the cancel listener, so cancelling the dialog reaches onCancel
        // below.
        progressDialog = LoadingDialog.show(this, true, false, this);
        requestReminders(this, patientId).enqueue(new Callback<GetPatientMedicationsResponse>() {
            @Override
            public void onResponse(Call<GetPatientMedicationsResponse> call,
                                   Response<GetPatientMedicationsResponse> response) {
                // The dialog is dismissed first, so every outcome closes it, including an HTTP
                // error that shows nothing.
                progressDialog.dismiss();
                if (!response.isSuccessful()) {
                    return;
                }
                // An invalid session stops here and leaves the previous list on screen.
                if (!response.body().getValidSession().equalsIgnoreCase("true")) {
                    CommonUtils.showMessage("Your session has expired.", Medications_Screen.this);
                    return;
                }
                List<MedicationReminder> reminders = response.body().getData();
                // The list shows only when status is "true" and there is at least one reminder.
                // For example, status "TRUE" with two reminders shows the list. Status "false"
                // hides it without reading the list's size, because && stops early.
                boolean any = response.body().getStatus().equalsIgnoreCase("true") && reminders.size() > 0;
                errorMessage.setVisibility(any ? View.GONE : View.VISIBLE);
                if (any) {
                    // The adapter gets db and this screen as its MedicationActionListener, so a
                    // row's toggle calls onToggle.
                    medicationList.setAdapter(new MedicationReminderAdapter(Medications_Screen.this,
                            reminders, db, Medications_Screen.this));
                } else {
                    // A null adapter empties the ListView, so old rows do not remain beneath the
                    // error text.
                    medicationList.setAdapter(null);
                }
            }

            @Override
            public void onFailure(Call<GetPatientMedicationsResponse> call, Throwable t) {
                // A network failure only closes the dialog; no message is shown.
                progressDialog.dismiss();
            }
        });
    }

    /** The patient's medication reminders, current and discontinued; Reminder_New reads them too. */
    static Call<GetPatientMedicationsResponse> requestReminders(Context context, String patientId) {
        // Static and package-private, so it needs only a Context for the token. The caller
        // enqueues the returned call.
        GetPatientMedicationsRequest request = new GetPatientMedicationsRequest();
        request.setApiKey(CommonUtils.apiKey);
        request.setMethod("getPatientMedications");
        GetPatientMedicationsParams params = new GetPatientMedicationsParams();
        params.setPatientId(patientId);
        request.setParams(params);
        return ApiClient.getService().getPatientMedications(request, Prefs.getToken(context));
    }

    /** Disables a current reminder or enables a discontinued one, then reloads the list. */
    @Override
    public void onToggle(String reminderId, String action) {
        // A new dialog replaces the one in the field. The toggle's callback or onCancel dismisses
        // it.
        progressDialog = LoadingDialog.show(this, true, false, this);
        DisableMedicationRequest request = new DisableMedicationRequest();
        request.setApiKey(CommonUtils.apiKey);
        request.setMethod("disablePatientMedication");
        DisableMedicationParams params = new DisableMedicationParams();
        params.setReminderId(reminderId);
        // action is passed through exactly as the adapter gave it. This method does not choose
        // between disable and enable.
        params.setAction(action);
        request.setParams(params);
        ApiClient.getService().disableMedication(request, Prefs.getToken(this))
                .enqueue(new Callback<DisableMedicationResponse>() {
                    @Override
                    public void onResponse(Call<DisableMedicationResponse> call,
                                           Response<DisableMedicationResponse> response) {
                        progressDialog.dismiss();
                        if (!response.isSuccessful()) {
                            return;
                        }
                        if (!response.body().getValidSession().equalsIgnoreCase("true")) {
                            CommonUtils.showMessage("Your session has expired.", Medications_Screen.this);
                        } else if (response.body().getStatus().equalsIgnoreCase("true")) {
                            loadMedications();
                        } else {
                            CommonUtils.showMessage(response.body().getMessage(), Medications_Screen.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<DisableMedicationResponse> call, Throwable t) {
                        // As with loading, a failed call only closes the dialog.
                        progressDialog.dismiss();
                    }
                });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling dismisses the dialog but not the request. The request's callback still runs
        // and dismisses the dialog again.
        progressDialog.dismiss();
    }
}
