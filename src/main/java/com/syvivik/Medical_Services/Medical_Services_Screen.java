/*
 * Shows a single-column list of Services panels loaded from the server when the screen opens.
 * onCreate binds the views and runs init for the layout and the click handler. If a network is
 * available, loadServices then posts a get_panel_master request with category "Services" and the
 * stored token and user id. The Retrofit callback puts the reply's panels in mList_AllServices and
 * hands them to setupAdapter, and pd is dismissed on every path. Tapping a service opens
 * Dynamic_Detail_Screen with its id.
 */
package com.syvivik.Medical_Services;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.database.Prefs;
import app.network.ApiClient;

import Common.CommonUtils;

import com.syvivik.Dynamic_Detail_Screen.Dynamic_Detail_Screen;
import com.syvivik.R;

import adapters.ServicesAdapter;

import panel.InsuranceItem;
import panel.PanelParams;
import panel.PanelRequest;
import panel.PanelResponse;
import dialogs.LoadingDialog;

import helpers.SnackbarHelper;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import listeners.InsuranceClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnCancelListener so it can be passed as the loading dialog's cancel listener in
 * loadServices.
 */
public class Medical_Services_Screen extends AppCompatActivity implements DialogInterface.OnCancelListener  {
    @BindView(R.id.LinearLayout_Back) LinearLayout mLinearLayout_Back;
    @BindView(R.id.RecyclerView_Services) RecyclerView mRecyclerView_Services;

    // Declare Instances and Vars
    private LoadingDialog pd;
    /**
     * Declared as LinearLayoutManager but holds the GridLayoutManager subclass created in init.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Reuses the InsuranceItem type for services, since the same panel endpoint returns both; each
     * good reply replaces the list.
     */
    private List<InsuranceItem> mList_AllServices = new ArrayList<>();
    private ServicesAdapter adapter;
    private ServiceClickHandler clickHandler;

    /**
     * Creates a new ServicesAdapter over Items, wired to clickHandler, and sets it on the
     * RecyclerView, replacing any adapter already there; init must run first so the handler
     * exists.
     */
    private void setupAdapter(List<InsuranceItem> Items) {
        if ( Items.size()>0 ){
            adapter = new ServicesAdapter(Medical_Services_Screen.this, Items, clickHandler);
            mRecyclerView_Services.setAdapter(adapter);
        } else {
            adapter= new ServicesAdapter(Medical_Services_Screen.this, Items, clickHandler);
            mRecyclerView_Services.setAdapter(adapter);
        }
    }

    private void loadServices()
    {
        // Passing this makes onCancel below the handler for cancelling the dialog.
        pd = LoadingDialog.show(this, true, false, this);

        String sessionId = Prefs.getToken(this);
        String userId = Prefs.getUserId(this);

        // Same endpoint and request shape as the insurance screen; only the category string set
        // below differs.
        PanelRequest request = new PanelRequest();
        request.setApiKey(CommonUtils.apiKey);
        request.setMethod("get_panel_master");

        PanelParams params = new PanelParams();
        params.setUserId(userId);
        params.setCategory("Services");
        request.setParams(params);

        Call<PanelResponse> call = ApiClient.getService().fetchPanels(request, sessionId);

        // Runs asynchronously; Retrofit on Android calls back on the main thread, where setting
        // the adapter is allowed.
        call.enqueue(new Callback<PanelResponse>() {
            @Override
            public void onResponse(Call<PanelResponse> call, Response<PanelResponse> response) {
                // The list is shown only after an HTTP 2xx code and both status and success equal
                // "true" ignoring case; each branch closes pd.
                if (response.isSuccessful()) {
                    String status = response.body().getStatus();

                    if (status.equalsIgnoreCase("true"))
                    {
                        String success = response.body().getSuccess();

                        if (success.equalsIgnoreCase("true"))
                        {
                            mList_AllServices = response.body().getPanels();

                            // With zero services no adapter is set, so the screen stays blank.
                            if ( mList_AllServices.size()>0 ){
                                setupAdapter(mList_AllServices);
                            }
                            pd.dismiss();
                        }
                        else
                        {
                            pd.dismiss();
                        }
                    }

                    else
                    {
                        pd.dismiss();
                        // A status that is not "true" means an expired session, and a message says
                        // so.
                        CommonUtils.showMessage( "Your session has expired.", Medical_Services_Screen.this);
                    }
                } else {
                    // Non-2xx replies and network failures in onFailure close the dialog silently.
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(Call<PanelResponse> call, Throwable t) {
                pd.dismiss();
            }
        });
    }

    private void init () {
        // Span count 1 makes the grid one item per row, like a plain vertical list.
        layoutManager = new GridLayoutManager(this, 1);
        mRecyclerView_Services.setLayoutManager(layoutManager);
        clickHandler = new ServiceClickHandler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical__services__screen);
        // Runs after setContentView so the views can be found, and before init, which configures
        // mRecyclerView_Services.
        ButterKnife.bind(this);
        init();

        // Offline, the request is skipped and an Internet_error snackbar is the only feedback.
        if( CommonUtils.isNetworkAvailable(this) ) {
            loadServices();
        } else {
            com.nispok.snackbar.Snackbar SnackBar;
            SnackBar = com.nispok.snackbar.Snackbar.with(this).text(R.string.Internet_error);
            SnackbarHelper.show(SnackBar);
        }
    }

    // OnClick Event
    @OnClick
    void Back() {
        // Reached through the click listener that the binding class sets on LinearLayout_Back.
        finish();
    }

    /**
     * Clicking Service data item
     * starts Dynamic_Detail_Screen
     */
    private class ServiceClickHandler implements InsuranceClickListener
    {
        @Override
        public void onPanelSelected(String ServiceID)
        {
            // Sends the service id under the "Panel_ID" key, the key the insurance screen also
            // uses, so one detail screen serves both lists.
            Intent intent = new Intent(Medical_Services_Screen.this, Dynamic_Detail_Screen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("Panel_ID", ServiceID);
            startActivity(intent);
            // Must follow startActivity to replace the default animation for this transition.
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Called when the loading dialog is cancelled; closes pd.
        pd.dismiss();
    }
}
