/*
 * Lists a patient's investigations in a sticky-header list. init reads the patient ID and name
 * from the launching Intent, and onCreate fetches the list for that ID when a network is
 * available. A successful non-empty response builds a new InvestigationAdapter, while an empty
 * list or a false status shows errorMessageView instead. The upload button starts
 * Upload_User_Report for a result, and an OK result runs the same fetch again.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.MyTextView_Regular;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import adapters.InvestigationAdapter;

import app.network.ApiClient;
import base.BaseActivity;
import com.nispok.snackbar.Snackbar;
import dialogs.LoadingDialog;
import app.database.Prefs;
import helpers.SnackbarHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import investigationlist.InvestigationItem;
import investigationlist.InvestigationParams;
import investigationlist.InvestigationRequest;
import investigationlist.InvestigationResponse;

public class Investigations_Screen extends BaseActivity implements View.OnClickListener {

    private StickyListHeadersListView listView;
    private LinearLayout backLayout,uploadLayout;
    private LoadingDialog progressDialog;
    private MyTextView_Regular docNameTitleView,errorMessageView;
    
    private String patientId="",patientName="";
    
    private List<InvestigationItem> investigations=new ArrayList<InvestigationItem>();
    
    /**
     * Request code for the upload screen; onActivityResult reloads only for results that carry
     * this same value.
     */
    private int requestCode=1111;
    
    private InvestigationAdapter adapter;
    
    /**
     * Only a non-empty list replaces the adapter and hides the error text. An empty list changes
     * neither the list view nor the error view here, so the caller sets the error view itself.
     */
    private void showList(List<InvestigationItem> list)
    {
        if(list.size()>0)
        {
            adapter=new InvestigationAdapter(Investigations_Screen.this, list);
            listView.setAdapter(adapter);
            errorMessageView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Posts getPatientInvestigations for patientId with the stored token. Success needs an HTTP
     * success, then sessionStatus and status each equal to "true" ignoring case. A false status
     * shows the server's message and the error text, and a false session shows the expiry message.
     * HTTP errors and network failures only close the dialog and leave the list as it was.
     */
    private void loadInvestigations()
    {
        progressDialog = LoadingDialog.show(this, true, false, this);
        
        InvestigationRequest getInvestigationsRequest=new InvestigationRequest();
        
        String token = Prefs.getToken(Investigations_Screen.this);
        
        getInvestigationsRequest.setAppKey(CommonUtils.apiKey);
        getInvestigationsRequest.setMethod("getPatientInvestigations");
        
        InvestigationParams params=new InvestigationParams();
        params.setPatientId(patientId);
        
        getInvestigationsRequest.setParams(params);
        
        ApiClient.getService().getInvestigations(getInvestigationsRequest, token).enqueue(new Callback<InvestigationResponse>() {
            @Override
            public void onResponse(Call<InvestigationResponse> call, Response<InvestigationResponse> response) {
                if(response.isSuccessful())
                {
                    if(response.body().getSessionStatus().equalsIgnoreCase("true"))
                    {
                        if(response.body().getStatus().equalsIgnoreCase("true"))
                        {
                            investigations=response.body().getInvestigations();
                            if(investigations.size()>0)
                            {
                                errorMessageView.setVisibility(View.GONE);
                                showList(investigations);
                            }
                            else
                            {
                                errorMessageView.setVisibility(View.VISIBLE);
                            }
                            progressDialog.dismiss();
                        }
                        else
                        {
                            CommonUtils.showMessage(response.body().getMessage(), Investigations_Screen.this);
                            errorMessageView.setVisibility(View.VISIBLE);
                            progressDialog.dismiss();
                        }
                    }
                    else
                    {
                        progressDialog.dismiss();
                        CommonUtils.showMessage("Your session has expired.", Investigations_Screen.this);
                    }
                }
                else
                {
                    progressDialog.dismiss();
                }
            }
            
            @Override
            public void onFailure(Call<InvestigationResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }
    
    private void init() {
        backLayout=(LinearLayout) findViewById(R.id.LinearLayout_Back);
        uploadLayout=(LinearLayout) findViewById(R.id.LinearLayout_Upload);
        errorMessageView=(MyTextView_Regular) findViewById(R.id.MyTextView_Regular_ErrorMsg);
        docNameTitleView=(MyTextView_Regular) findViewById(R.id.MyTextView_Regular_DocNameTitle);
        listView=(StickyListHeadersListView) findViewById(R.id.StickyListHeadersListView);
        
        Intent intent=getIntent();
        // The extras use the keys "ID" and "Name".
        patientId=intent.getStringExtra("ID");
        patientName=intent.getStringExtra("Name");
        
        docNameTitleView.setText(patientName);
    }

    /**
     * A resultCode of -1 is Activity.RESULT_OK. The list reloads only for that result with this
     * screen's request code, and only when a network is available. Any exception on this path is
     * printed and otherwise ignored.
     */
    @Override
    public void onActivityResult(int requestCodeOfActivity, int resultCode, Intent data) {
        try
        {
            super.onActivityResult(requestCodeOfActivity, resultCode, data);
            
            if(requestCodeOfActivity==requestCode)
            {
                if(resultCode==(-1))
                {
                    if(CommonUtils.isNetworkAvailable(Investigations_Screen.this))
                    {
                        loadInvestigations();
                    }
                    else
                    {
                        Snackbar snackbar=Snackbar.with(Investigations_Screen.this).text(R.string.Internet_error);
                        SnackbarHelper.show(snackbar);
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * super.onBackPressed closes the screen and the reverse animation is then applied, matching
     * the back button in onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        progressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        if(v==backLayout)
        {
            finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
        else if(v==uploadLayout)
        {
            // Passing requestCode here is what lets onActivityResult recognise the result of this
            // launch.
            startActivityForResult(new Intent(this, Upload_User_Report.class), requestCode);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setListeners();
        CommonUtils.hideKeyboard(Investigations_Screen.this);

        if(CommonUtils.isNetworkAvailable(Investigations_Screen.this))
        {
            loadInvestigations();
        }
        else
        {
            Snackbar snackbar=Snackbar.with(Investigations_Screen.this).text(R.string.Internet_error);
            SnackbarHelper.show(snackbar);
        }
    }

    private void setListeners() {
      backLayout.setOnClickListener(this);
      uploadLayout.setOnClickListener(this);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.investigations__sreen;
    }
}
