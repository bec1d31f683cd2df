/*
 * Shows the stored organisations in a single-column list and, once saveSessionAndFetchBanners is
 * called, saves two session values and runs three network calls in sequence that refresh local
 * tables before leaving the screen. Banners are fetched first, then contact numbers, then
 * specialities, and each call is started only from the previous call's callback. The shared
 * progressDialog field holds the loading dialog of whichever step is running. A step whose status
 * is not "true" stops the chain with a session-expired message. Every other outcome, including a
 * transport failure, moves on to the next step, and the "Flag" extra decides where the chain ends.
 */
package com.syvivik;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvivik.Terms_Conditions.Terms_Conditions_Screen;

import adapters.OrgAdapter;
import app.database.Prefs;
import app.network.ApiClient.ApiService;
import app.network.ApiClient;
import Common.CommonUtils;
import organization.OrgItem;
import dialogs.LoadingDialog;
import contacts.ContactParams;
import contacts.ContactRequest;
import contacts.ContactResponse;
import emergency.EmergencyContact;
import speciality.FilterItem;
import speciality.SpecialityParams;
import speciality.SpecialityRequest;
import speciality.SpecialityResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import banner.Banner;
import banners.BannerParams;
import banners.BannerRequest;
import banners.BannerResponse;
import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class Select_Org_Screen extends BaseActivity implements View.OnClickListener {

    /**
     * Navigation source read from the "Flag" intent extra in init; compared case-insensitively
     * with "Splash" in openNextScreen and "Home" in onBackPressed.
     */
    private String flag = "";
    private RecyclerView orgRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter orgAdapter;
    private List<OrgItem> orgList = new ArrayList<>();
    private String firstValue = "";
    private String secondValue = "";
    private LoadingDialog progressDialog;
    /**
     * Static handle to the most recently created instance, set in init; each new creation of this
     * activity replaces it.
     */
    public static Select_Org_Screen currentInstance;

    /**
     * Last step of the chain. With flag "Splash" (any letter case) it opens the terms screen and
     * leaves this activity on the back stack. Any other value opens Home with a slide animation,
     * and finishAffinity closes this activity together with the activities below it in the task.
     */
    private void openNextScreen() {

        if (flag.equalsIgnoreCase("Splash")) {
            startActivity(new Intent(this, Terms_Conditions_Screen.class));
        } else {
            startActivity(new Intent(Select_Org_Screen.this, Home_Screen.class));
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finishAffinity();
        }
    }

    /**
     * Second step: refreshes org_emergency_contacts, then calls fetchSpeciality. It puts a new
     * dialog in the shared field, so the banner callback dismisses its own dialog before calling
     * here.
     */
    private void fetchContactNos() {
        progressDialog = LoadingDialog.show(
                Select_Org_Screen.this,
                true,
                false,
                Select_Org_Screen.this
        );

        String mUser = Prefs.getUserId(Select_Org_Screen.this);
        String mToken = Prefs.getToken(Select_Org_Screen.this);

        // Build request body.
        ContactRequest request = new ContactRequest();
        request.setAppKey(CommonUtils.apiKey);
        request.setMethod("getContactNos");
        ContactParams params = new ContactParams();
        params.setUserId(mUser);
        request.setParams(params);

        // Fire service and queue the request.
        ApiService service = ApiClient.getService();
        Call<ContactResponse> call = service.getContactNos(request, mToken);
        call.enqueue(new Callback<ContactResponse>() {
            @Override
            public void onResponse(Call<ContactResponse> call, Response<ContactResponse> response) {

                // Check whether response is available or not.
                if (response.isSuccessful()) {
                    String mStatus = response.body().getStatus();
                    // A status other than "true" ends the whole chain here with the
                    // session-expired message, and the user stays on this screen.
                    if (mStatus.equalsIgnoreCase("true")) {
                        String mSuccess = response.body().getSuccess();
                        // Check whether service response is success or not.
                        if (mSuccess.equalsIgnoreCase("true")) {

                            List<EmergencyContact> mResultList = response.body().getContacts();

                            // The table is cleared only when the server returned at least one
                            // contact, so an empty list keeps the previously stored rows. Deleting
                            // before inserting replaces the rows rather than duplicating them.
                            if (mResultList.size() > 0) {
                                db.runSql("delete from org_emergency_contacts");
                                db.insertEmergencyContacts(mResultList);
                            }

                            progressDialog.dismiss();

                            fetchSpeciality();

                        } else {
                            progressDialog.dismiss();
                            fetchSpeciality();
                        }
                    } else {
                        progressDialog.dismiss();
                        CommonUtils.showMessage("Your session has expired.",
                                Select_Org_Screen.this);
                    }
                } else {
                    // An unsuccessful HTTP code skips this step's data but still continues the
                    // chain.
                    progressDialog.dismiss();
                    fetchSpeciality();
                }
            }

            @Override
            public void onFailure(Call<ContactResponse> call, Throwable t) {
                // A network failure also continues, so the old local data is kept and navigation
                // still happens.
                progressDialog.dismiss();
                fetchSpeciality();
            }
        });
    }

    // Send service call to fetch Organisation specific banners.
    private void fetchOrgBanners() {
        // First step of the chain: refreshes org_banners, then hands over to fetchContactNos. It
        // uses the same token and user id pattern as the other two steps.
        progressDialog = LoadingDialog.show(
                Select_Org_Screen.this,
                true,
                false,
                Select_Org_Screen.this
        );

        String mToken = Prefs.getToken(Select_Org_Screen.this);
        String mUserId = Prefs.getUserId(Select_Org_Screen.this);

        // Build request body.
        BannerRequest request = new BannerRequest();
        request.setAppKey(CommonUtils.apiKey);
        request.setMethod("getOrgBanner");
        BannerParams params = new BannerParams();
        params.setUserId(mUserId);
        request.setParams(params);

        // Fire service and queue the request.
        ApiService service = ApiClient.getService();
        Call<BannerResponse> call = service.getOrgBanners(request, mToken);
        call.enqueue(new Callback<BannerResponse>() {
            @Override
            public void onResponse(Call<BannerResponse> call, Response<BannerResponse> response) {

                // Check whether response is available or not.
                if (response.isSuccessful()) {
                    String mStatus = response.body().getStatus();
                    if (mStatus.equalsIgnoreCase("true")) {
                        String mSuccess = response.body().getSuccess();
                        // Check whether service response is success or not.
                        if (mSuccess.equalsIgnoreCase("true")) {

                            List<Banner> mBannersList = response.body().getBanners();

                            // Same rule as the other steps: an empty banner list leaves the stored
                            // banners untouched.
                            if (mBannersList.size() > 0) {
                                db.runSql("delete from org_banners");
                                db.insertBanners(mBannersList);
                            }

                            // The dismiss must come before fetchContactNos, because that method
                            // overwrites progressDialog; reversing the order would leave this
                            // dialog on screen with no reference to it.
                            progressDialog.dismiss();
                            fetchContactNos();

                        } else {
                            progressDialog.dismiss();
                            fetchContactNos();
                        }
                    } else {
                        progressDialog.dismiss();
                        CommonUtils.showMessage("Your session has expired.",
                                Select_Org_Screen.this);
                    }
                } else {
                    progressDialog.dismiss();
                    fetchContactNos();
                }
            }

            @Override
            public void onFailure(Call<BannerResponse> call, Throwable t) {
                progressDialog.dismiss();
                fetchContactNos();
            }
        });

    }

    // send the service to get list of specialities.
    private void fetchSpeciality() {
        // Third step. Every outcome except a non-"true" status ends in openNextScreen, so a failed
        // speciality fetch still leaves the screen.
        progressDialog = LoadingDialog.show(
                Select_Org_Screen.this,
                true,
                false,
                Select_Org_Screen.this
        );

        String mUser = Prefs.getUserId(Select_Org_Screen.this);
        String mToken = Prefs.getToken(Select_Org_Screen.this);

        // Build request body.
        SpecialityRequest request = new SpecialityRequest();
        request.setAppKey(CommonUtils.apiKey);
        request.setMethod("getSpeciality");
        SpecialityParams params = new SpecialityParams();
        params.setUserId(mUser);
        request.setParams(params);

        // Fire service and queue the request.
        ApiService service = ApiClient.getService();
        Call<SpecialityResponse> call = service.getSpeciality(request, mToken);
        call.enqueue(new Callback<SpecialityResponse>() {
            @Override
            public void onResponse(Call<SpecialityResponse> call, Response<SpecialityResponse> response) {

                // Check whether response is available or not.
                if (response.isSuccessful()) {
                    String mStatus = response.body().getStatus();
                    if (mStatus.equalsIgnoreCase("true")) {
                        String mSuccess = response.body().getSuccess();
                        // Check whether service response is success or not.
                        if (mSuccess.equalsIgnoreCase("true")) {

                            List<FilterItem> mResultList = response.body().getItems();

                            // Specialities are replaced only when at least one item comes back,
                            // the same as banners and contacts.
                            if (mResultList.size() > 0) {
                                db.runSql("delete from org_speciality");
                                db.insertSpecialities(mResultList);
                            }

                            progressDialog.dismiss();

                            openNextScreen();

                        } else {
                            progressDialog.dismiss();
                            openNextScreen();
                        }
                    } else {
                        progressDialog.dismiss();
                        CommonUtils.showMessage("Your session has expired.",
                                Select_Org_Screen.this);
                    }
                } else {
                    progressDialog.dismiss();
                    openNextScreen();
                }
            }

            @Override
            public void onFailure(Call<SpecialityResponse> call, Throwable t) {
                progressDialog.dismiss();
                openNextScreen();
            }
        });
    }

    // Load the list of organisations to display in the grid.
    private void loadOrgList() {
        // Reads every org_master row. If the table is empty, no adapter is attached and the list
        // stays blank.
        orgList = db.queryOrganizations(
                "SELECT * FROM org_master"
        );
        if (orgList.size() > 0) {
            orgAdapter = new OrgAdapter(Select_Org_Screen.this, orgList);
            orgRecyclerView.setAdapter(orgAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only when it was opened from Home. For any other flag the press
        // does nothing, because super is not called.
        if (flag.equalsIgnoreCase("Home")) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {

    }

    // Initialise overall views in the screen.
    private void init() {
        currentInstance = this;
        // Initialise recyclerview components.
        orgRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView_Org);
        orgRecyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid a single vertical column.
        layoutManager = new GridLayoutManager(Select_Org_Screen.this, 1);
        orgRecyclerView.setLayoutManager(layoutManager);
        // Get the flag value from the intent and check for the screen navigation.
        Intent mIntent = getIntent();
        // Read here so openNextScreen and onBackPressed can branch on it later; loadOrgList does
        // not depend on it.
        flag = mIntent.getStringExtra("Flag");
    }

    // Initialise components and load the organisations.
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before loadOrgList, because loadOrgList sets the adapter on the
        // RecyclerView that init looks up.
        init();
        loadOrgList();
        CommonUtils.hideKeyboard(this);
    }

    // Save the session details and fetch the organisation banners.
    public void saveSessionAndFetchBanners(String mUserId, String mToken) {
        // Stores the first argument through saveOrgId and the second through saveOrgName, then
        // starts the banner, contact and speciality chain.
        Prefs.saveOrgId(this, mUserId);
        Prefs.saveOrgName(this, mToken);
        fetchOrgBanners();
    }

    @Override
    protected int getLayoutId() {
        // Layout resource returned to the base class for this screen.
        return R.layout.select__org__screen;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling dismisses only the dialog of the current step. The pending request is not
        // cancelled here, so its callback still runs and continues the chain.
        progressDialog.dismiss();
    }

}
